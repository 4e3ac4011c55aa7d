/*
 * Keeps a RectF's float bounds in step with an integer Rect built through
 * LayoutView.multiplyByDensity. setScaledBounds fills pixelRect first, then updateFromPixelRect
 * sets the float bounds back through divideByDensity, so the float bounds snap to whole-pixel
 * values.
 */
package com.calbeza.gen6.ui

import android.graphics.Rect
import android.graphics.RectF
import com.calbeza.activitylimitmodule.divideByDensity
import com.calbeza.activitylimitmodule.multiplyByDensity

class ScaledRect(x:Float = 0f, y:Float = 0f, width:Float = 0f, height:Float = 0f) : RectF() {
    /**
     * The constructor sets only pixelRect; the RectF bounds stay zero until updateFromPixelRect or
     * setScaledBounds runs.
     */
    val pixelRect = Rect(LayoutView.multiplyByDensity(x).toInt(),
        LayoutView.multiplyByDensity(y).toInt(),
        LayoutView.multiplyByDensity(width + x).toInt(),
        LayoutView.multiplyByDensity(height + y).toInt())

    val scaledWidth: Float
        get() = width()

    val scaledHeight: Float
        get() = height()

    fun setScaledBounds(x: Float, y: Float, width: Float, height: Float) {
        // Right and bottom come from x + width and y + height before toInt truncates each edge, so
        // a value of 10.9 becomes 10.
        pixelRect.set(LayoutView.multiplyByDensity(x).toInt(),
            LayoutView.multiplyByDensity(y).toInt(),
            LayoutView.multiplyByDensity(x + width).toInt(),
            LayoutView.multiplyByDensity(y + height).toInt())
        updateFromPixelRect()
    }

    fun updateFromPixelRect() {
        set(LayoutView.divideByDensity(pixelRect.left.toFloat()), LayoutView.divideByDensity(pixelRect.top.toFloat()), LayoutView.divideByDensity(pixelRect.right.toFloat()),
            LayoutView.divideByDensity(pixelRect.bottom.toFloat()))
    }
}
