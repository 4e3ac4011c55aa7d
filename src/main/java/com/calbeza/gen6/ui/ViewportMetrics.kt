/*
 * Mutable viewport size and insets; height starts at 1.
 */
package com.calbeza.gen6.ui

class ViewportMetrics {
    var width = 0f
    var height = 1f
    var insetTop = 0f
    var insetLeft = 0f
    var insetRight = 0f
    var insetBottom = 0f
}
