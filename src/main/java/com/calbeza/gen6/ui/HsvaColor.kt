package com.calbeza.gen6.ui

/** HSV color with an alpha component. */
data class HsvaColor(
    val hue: Float,
    val saturation: Float,
    val value: Float,
    val alpha: Float,
)
