/*
 * A full-width, 45-unit-high styled button that shows the MainModule "deposit" value through the
 * formatQ text format on a transparent background, drawn as a bordered rounded rectangle in the
 * theme button colours.
 */
package com.calbeza.mainmodule

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

class DepositButton(context: Context) : StyledView(context) {

    override fun onCreateChildren() {
        super.onCreateChildren()
        makeTransparent()
        observeValue("deposit", AppModule.MainModule)
        textFormat = LastLoginFormats.formatQ()
        percentWidth = 1f
        height = 45f
    }

    override fun drawGraphics(drawRect: ScaledRect, g: CanvasDrawer) {
        g.drawBorderedRoundRect(drawRect, ThemeColours.buttonFill, ThemeColours.buttonBorder, 1f, 2f)
    }
}
