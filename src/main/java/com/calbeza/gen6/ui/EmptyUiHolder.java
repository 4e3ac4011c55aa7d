/*
 * An empty final class: no fields or methods, only the implicit constructor.
 */
package com.calbeza.gen6.ui;

public final class EmptyUiHolder {}
