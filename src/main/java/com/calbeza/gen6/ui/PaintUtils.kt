/*
 * Configures a Paint in place for fill or stroke from an RgbaColor, returning it for chaining.
 */
package com.calbeza.gen6.ui

import android.graphics.Paint

val defaultColor = RgbaColor(0, 0.0f)

fun Paint.fillPaint(color: RgbaColor): Paint {
    style = Paint.Style.FILL
    this.color = color.argb
    return this
}

fun Paint.strokePaint(color: RgbaColor, width: Float): Paint {
    style = Paint.Style.STROKE
    strokeWidth = width
    this.color = color.argb
    return this
}
