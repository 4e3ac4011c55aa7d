/*
 * Supplies a view's outline as a rounded rectangle whose position, size and corner radius are
 * stored as floats and scaled with LayoutView.multiplyByDensity when the outline is built, with
 * EdgeSide choosing which side keeps its rounded corners. Each setter stores its value and asks
 * the last view seen by getOutline to rebuild its outline; before the framework first calls
 * getOutline there is no view, so setters only store. To drop the rounding on one side, the
 * opposite edge of the rectangle is pushed out by the radius.
 */
package com.calbeza.gen6.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.calbeza.activitylimitmodule.multiplyByDensity

class RoundedOutlineProvider : ViewOutlineProvider() {

    /**
     * Captured in getOutline rather than passed in, so a provider shared by several views only
     * invalidates the most recent one.
     */
    private var targetView: View? = null
    private var clipShape = EdgeSide.All

    private var originX = 0f
    private var originY = 0f
    private var width = 0f
    private var height = 0f
    /**
     * Used unscaled as the push-out distance for one-sided shapes, then scaled along with the
     * other values.
     */
    private var cornerRadius = 0f

    fun getOriginX(): Float = originX

    fun getOriginY(): Float = originY

    fun getWidth(): Float = width

    fun getHeight(): Float = height

    fun getInsetCorner(): Float = cornerRadius

    fun getClipShape(): EdgeSide = clipShape

    fun setOriginX(value: Float) {
        originX = value
        targetView?.invalidateOutline()
    }

    fun setOriginY(value: Float) {
        originY = value
        targetView?.invalidateOutline()
    }

    fun setWidth(value: Float) {
        width = value
        targetView?.invalidateOutline()
    }

    fun setHeight(value: Float) {
        height = value
        targetView?.invalidateOutline()
    }

    fun setInsetCorner(value: Float) {
        cornerRadius = value
        targetView?.invalidateOutline()
    }

    fun setClipShape(value: EdgeSide) {
        clipShape = value
        targetView?.invalidateOutline()
    }

    /**
     * Scaled coordinates are truncated to Int, while the scaled radius stays a Float.
     */
    override fun getOutline(view: View, outline: Outline) {
        targetView = view

        when (clipShape) {
            // The bottom edge is pushed down by the radius: origin (0,0), size 100 by 40 and
            // radius 8 give a rectangle reaching y 48, so the lower rounded corners sit below the
            // 40 of real height.
            EdgeSide.Top -> outline.setRoundRect(
                LayoutView.multiplyByDensity(originX).toInt(),
                LayoutView.multiplyByDensity(originY).toInt(),
                LayoutView.multiplyByDensity(originX + width).toInt(),
                LayoutView.multiplyByDensity(originY + height + cornerRadius).toInt(),
                LayoutView.multiplyByDensity(cornerRadius)
            )
            // Moves the top edge up by the radius, so only the lower corners stay rounded.
            EdgeSide.Bottom -> outline.setRoundRect(
                LayoutView.multiplyByDensity(originX).toInt(),
                LayoutView.multiplyByDensity(originY - cornerRadius).toInt(),
                LayoutView.multiplyByDensity(originX + width).toInt(),
                LayoutView.multiplyByDensity(originY + height).toInt(),
                LayoutView.multiplyByDensity(cornerRadius)
            )
            // Widens to the right by the radius, so only the left corners stay rounded.
            EdgeSide.Left -> outline.setRoundRect(
                LayoutView.multiplyByDensity(originX).toInt(),
                LayoutView.multiplyByDensity(originY).toInt(),
                LayoutView.multiplyByDensity(originX + width + cornerRadius).toInt(),
                LayoutView.multiplyByDensity(originY + height).toInt(),
                LayoutView.multiplyByDensity(cornerRadius)
            )
            // Moves the left edge left by the radius, so only the right corners stay rounded.
            // Any other EdgeSide, including All, rounds all four corners.
            EdgeSide.Right -> outline.setRoundRect(
                LayoutView.multiplyByDensity(originX - cornerRadius).toInt(),
                LayoutView.multiplyByDensity(originY).toInt(),
                LayoutView.multiplyByDensity(originX + width).toInt(),
                LayoutView.multiplyByDensity(originY + height).toInt(),
                LayoutView.multiplyByDensity(cornerRadius)
            )
            else -> outline.setRoundRect(
                LayoutView.multiplyByDensity(originX).toInt(),
                LayoutView.multiplyByDensity(originY).toInt(),
                LayoutView.multiplyByDensity(originX + width).toInt(),
                LayoutView.multiplyByDensity(originY + height).toInt(),
                LayoutView.multiplyByDensity(cornerRadius)
            )
        }
    }
}
