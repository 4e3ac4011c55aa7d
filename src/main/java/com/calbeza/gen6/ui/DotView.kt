/*
 * Draws a 6 by 6 dot as a filled oval on a transparent background, in a color that can change
 * after creation.
 */
package com.calbeza.gen6.ui

import android.content.Context

internal class DotView(context: Context, color: RgbaColor) : LayoutView(context) {

    var color: RgbaColor = color
        set(value) {
            // Skipping equal colors avoids a needless redraw.
            if (value == field) { return }

            field = value

            markGraphicsDirty()
        }


    override fun onCreateChildren() {

        makeTransparent()
        width = 6F
        height = 6F
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {

        graphics.fillOval(rect, color)
    }
}
