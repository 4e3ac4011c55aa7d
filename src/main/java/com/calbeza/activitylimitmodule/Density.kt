package com.calbeza.activitylimitmodule

import com.calbeza.gen6.ui.LayoutView

/**
 * Layout units to pixels with the display density held in LayoutView.scale; for example density
 * 2.0 and value 8 give 16.
 */
fun LayoutView.Companion.multiplyByDensity(value: Float): Float = scale * value

/**
 * Inverse of multiplyByDensity. For example, density 2.0 and value 16 give 8.
 */
fun LayoutView.Companion.divideByDensity(value: Float): Float = value / scale
