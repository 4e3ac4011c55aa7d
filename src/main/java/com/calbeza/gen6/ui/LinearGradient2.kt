/*
 * A mutable gradient description with parallel color and stop arrays and optional endpoint
 * coordinates.
 */
package com.calbeza.gen6.ui

internal data class LinearGradient2(
    var colors: IntArray,
    var stops: FloatArray,
    var x1: Float? = null,
    var x2: Float? = null,
    var y1: Float? = null,
    var y2: Float? = null,
) {
    /**
     * Arrays print as identities, so contentToString is used to show their elements.
     */
    override fun toString(): String =
        "LinearGradient(colors=${colors.contentToString()}, stops=${stops.contentToString()}, x1=$x1, x2=$x2, y1=$y1, y2=$y2)"
}
