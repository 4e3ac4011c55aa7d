/*
 * Holds a vertical margin and a horizontal gap as integers, both zero by default.
 */
package com.calbeza.gen6.ui

data class LayoutProperties (
    val verticalMargin: Int = 0,
    val horizontalGap: Int = 0)
