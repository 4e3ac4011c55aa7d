/*
 * Builds a transparent 110 by 110 logo container. It fills an oval across its bounds in a theme
 * colour and adds a StartupIcon centred both ways inside it.
 */
package com.calbeza.startupmodule

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.ScaledRect
import app.theme.ThemeColours

class StartupLogoView(context: Context) : LayoutView(context) {

    override fun onCreateChildren() {
        height = 110f
        width = 110f

        makeTransparent()

        val icon = StartupIcon(context)
        addSubview(icon)
        aligner.centerHorizontally(this, icon)
        aligner.centerVertically(this, icon)
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillOval(rect, ThemeColours.colour2039583)
    }
}
