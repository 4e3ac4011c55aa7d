package com.calbeza.mainmodule

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.ScaledRect
import app.theme.ThemeColours

/**
 * A translucent panel view with rounded corners.
 * Renders at 25% alpha with the theme panel fill colour.
 * Its size is fixed at 160 x 180.
 */
class TranslucentPanel(context: Context) : LayoutView(context) {

    /**
     * The size is fixed here, so layout code that sets it first will be overridden.
     */
    override fun onCreateChildren() {
        height = 180f
        width = 160f
        // The alpha of 0.25 dims the whole panel, not only its fill colour.
        alpha = 0.25f
        makeTransparent()
    }

    override fun drawGraphics(drawRect: ScaledRect, g: CanvasDrawer) {
        g.fillRoundRect(drawRect, colour = ThemeColours.panelFill, radius = 5f)
    }
}
