/*
 * A full-width view, 45 units tall, that shows the value stored under "continue" in the main
 * module's observer store. It paints a rounded, bordered background that uses the same theme
 * colour for both fill and border.
 */
package com.calbeza.mainmodule

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.util.AppModule

internal class ContinueButton(context: Context) : StyledView(context) {

    override fun onCreateChildren() {
        super.onCreateChildren()
        observeValue("continue", AppModule.MainModule)
        textFormat = LastLoginFormats.formatZ()
        percentWidth = 1f
        height = 45f
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        val bg = ThemeColours.colour1207889
        graphics.drawBorderedRoundRect(rect, bg, ThemeColours.colour1207889, 1f, 2f)
    }
}
