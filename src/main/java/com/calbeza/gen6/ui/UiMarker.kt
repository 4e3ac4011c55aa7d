/*
 * Declares an empty class with no members or state.
 */
package com.calbeza.gen6.ui

class UiMarker
