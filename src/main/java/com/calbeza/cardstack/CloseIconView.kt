/*
 * Draws a fixed-size, transparent close mark made of two one-unit lines in the same theme colour
 * crossing as an X.
 */
package com.calbeza.cardstack

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.ScaledRect

class CloseIconView : LayoutView {

    constructor(context: Context) : super(context)

    override fun onCreateChildren() {
        width = 45f
        height = 45f
        makeTransparent()
    }

    /**
     * The endpoints span 17 to 29 on both axes, so the X is 12 units wide and centred at (23, 23)
     * in the 45-unit box.
     */
    private val diagonalStart = Point2(17f, 17f)
    private val diagonalEnd = Point2(29f, 29f)
    private val crossStart = Point2(17f, 29f)
    private val crossEnd = Point2(29f, 17f)

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.drawLine(ThemeColours.colour10987431, 1f, diagonalStart, diagonalEnd)
        graphics.drawLine(ThemeColours.colour10987431, 1f, crossStart, crossEnd)
    }
}
