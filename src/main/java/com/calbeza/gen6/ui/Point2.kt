/*
 * Mutable 2D float point that prints as Point(x=…, y=…).
 */
package com.calbeza.gen6.ui

data class Point2(
    var x: Float,
    var y: Float
) {
    override fun toString(): String = "Point(x=$x, y=$y)"
}
