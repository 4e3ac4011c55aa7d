/*
 * Colour-filled view that, on each layout pass, copies its superview's width and height before the
 * base layout runs, then fills its draw rect with the background colour.
 */
package com.calbeza.gen6.ui

import android.content.Context

class BackgroundView(
        context: Context
) : LayoutContainer(context) {
    var background: RgbaColor = RgbaColor(0, 0f)
        set(value) {
            field = value
            markGraphicsDirty()
        }

    override fun onCreateChildren() {
        // Kept out of layout; its size comes from the superview in onLayoutUpdate.
        includeInLayout = false
    }

    override fun onLayoutUpdate() {
        // With no superview, both the resize and the base layout update are skipped.
        superview?.let {
            width = it.width
            height = it.height
            super.onLayoutUpdate()
        }
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, this.background)
    }

    /**
     * Drops its subviews before detaching from the window, so a reused darkwash starts empty.
     */
    override fun onDetachedFromWindow() {
        clearSubviews()
        super.onDetachedFromWindow()
    }
}
