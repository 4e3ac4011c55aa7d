/*
 * Declares an empty class with no members or behavior.
 */
package com.calbeza.gen6.ui

class LayoutPlaceholder
