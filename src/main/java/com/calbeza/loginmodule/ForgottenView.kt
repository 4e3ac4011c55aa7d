/*
 * Draws a 50-high row with a localised "forgotten" label and a one-unit divider line at y = 1,
 * running from x = 0 to the view's width. The label's text is bound with observeValue when the
 * label is constructed. Layout stretches the label to full width and centres it.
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
import lazyinit.LazyFactory
import lazyinit.LazyValue
import lazyinit.getValue
import app.theme.ThemeColours

internal class ForgottenView(
    context: Context
) : LayoutView(context) {

    companion object {
        private const val FORGOTTEN_KEY = "forgotten"
    }

    private val gradientStart = Point2(0.0f, 1.0f)
    private val endPointLazy: LazyValue<Point2> = LazyFactory.create(::createEndPoint)

    /**
     * createEndPoint reads width when this lazy value is first read, which happens in drawGraphics
     * rather than at construction.
     */
    private val endPoint: Point2 by endPointLazy

    private fun createEndPoint(): Point2 {
        return Point2(width, 1.0f)
    }

    private val label: StyledView = StyledView(context).apply {
        autosizeToTextHeight = true
        textFormat = TextStyle(
            font = TypefaceCache.regular(15.0f),
            color = ThemeColours.colour4802889,
            alignment = Gravity.center
        )
        observeValue(FORGOTTEN_KEY, AppModule.LoginModule)
    }

    override fun onCreateChildren() {
        height = 50.0f
        addSubview(label)
    }

    override fun onLayoutUpdate() {
        label.width = width
        // Centres the label vertically. For example, height 50 and text height 15 give y = 17.5.
        label.y = height / 2 - label.textStyle.height / 2
        LayoutView.aligner.centerHorizontally(this, label)
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.drawLine(ThemeColours.dividerColour, 1.0f, gradientStart, endPoint)
    }

}
