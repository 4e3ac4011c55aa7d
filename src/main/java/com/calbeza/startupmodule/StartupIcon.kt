/*
 * Draws a 110 by 110 icon: a filled circle, a bordered rounded square centred in it, and a
 * diagonal stroke with capped ends, all in ThemeColours.
 */
package com.calbeza.startupmodule

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.ScaledRect
import app.theme.ThemeColours

internal class StartupIcon(context: Context) : LayoutView(context) {

    override fun onCreateChildren() {
        makeTransparent()
        width = 82f + 28f
        height = 82f + 28f
    }

    override fun drawGraphics(
        rect: ScaledRect,
        graphics: CanvasDrawer
    ) {
        // Draw the background circle
        graphics.fillOval(rect, ThemeColours.iconBackground)

        // Draw the inner rounded rectangle shape
        val shapeRect = ScaledRect(
            rect.width() / 2 - 20,
            rect.height() / 2 - 20,
            40f,
            40f
        )
        // At the 110 size the square's corner comes out at 55 - 20 = 35, which centres a 40 by 40
        // shape.
        graphics.drawBorderedRoundRect(shapeRect, ThemeColours.iconBackground, ThemeColours.iconForeground, 4.5f)
        ThemeColours.iconForeground

        // Draw the diagonal line with rounded ends
        val lineStart = Point2(42f, 69f)
        // These endpoints are absolute coordinates, so they stay inside the 35 to 75 square only
        // while the view keeps its 110 size.
        val lineEnd = Point2(67.5f, 43.5f)

        graphics.drawLineWithCap(
            colour = ThemeColours.iconForeground,
            lineWidth = 4.5f,
            point1 = lineStart,
            point2 = lineEnd
        )
    }
}
