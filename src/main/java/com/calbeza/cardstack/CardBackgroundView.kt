/*
 * Fills the whole scaled rect of the view with a semi-transparent theme colour, drawing no
 * children or other content.
 */
package com.calbeza.cardstack

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.ScaledRect
import app.theme.ThemeColours

class CardBackgroundView(context: Context) : LayoutView(context) {

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.colour0Alpha60)
    }
}
