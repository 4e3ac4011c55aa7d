package com.calbeza.gen6.ui

import android.graphics.Paint

val defaultColor = Color2(0, 0.0f)

/**
 * Both helpers change the receiver and return it, so calls can chain; a reused Paint keeps any
 * setting these do not overwrite.
 */
fun Paint.fillPaint(color: Color2): Paint {
    style = Paint.Style.FILL
    this.color = color.argb
    return this
}

fun Paint.strokePaint(color: Color2, width: Float): Paint {
    style = Paint.Style.STROKE
    strokeWidth = width
    this.color = color.argb
    return this
}
