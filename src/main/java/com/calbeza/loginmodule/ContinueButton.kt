/*
 * Draws a 51-high button with a gradient background and a centred, autosized bold label bound to a
 * LoginModule text. The tap handler is assigned by the view that owns it. The label is positioned
 * by hand on each layout update.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

internal class ContinueButton(context: Context) : LayoutView(context) {

    /**
     * Gradient start at the left edge; endPoint pairs with it at the same y.
     */
    private val startPoint = Point2(0f, 1f)

    // Created from the width on first use.
    private val endPoint: Point2 by lazy { widthEndPoint(this) }
    private val label = StyledView(context).apply {
        autosizeToTextWidth = true
        autosizeToTextHeight = true
        textFormat = TextStyle(
            TypefaceCache.bold(15f),
            ThemeColours.colour4802889,
            Gravity.center,
        )
        observeValue(CONTINUE_TEXT, AppModule.LoginModule)
    }

    override fun onCreateChildren() {
        height = 51f
        makeTransparent()
        addSubview(label)
    }

    override fun onLayoutUpdate() {
        // Centres the label by hand. With height 51 and text height 17, y = 25.5 - 8.5 = 17. With
        // width 300 and text width 80, x = 110.
        label.y = height / 2f - label.textStyle.height / 2f
        label.x = (width - label.textStyle.width) / 2f
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        // The gradient runs from (0, 1) to (width, 1); because endPoint is lazy, it keeps the
        // width read on first use.
        graphics.fillGradientBackground(
            ThemeColours.colour12105912,
            1f,
            startPoint,
            endPoint,
        )
    }

    companion object {
        private const val CONTINUE_TEXT = "continue"

        private fun widthEndPoint(h: ContinueButton): Point2 = buildWidthEndPoint(h)

        private fun buildWidthEndPoint(h: ContinueButton): Point2 = Point2(h.width, 1f)
    }
}
