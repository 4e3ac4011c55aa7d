/*
 * Draws a downward arrow resting on a baseline in one theme colour, using fixed coordinates inside
 * a 33 by 34 box.
 */
package com.calbeza.startupmodule

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.ScaledRect
import app.theme.ThemeColours

internal class DownloadArrowView(context: Context) : LayoutView(context) {

    override fun onCreateChildren() {
        // The size is fixed because every coordinate below is hard-coded. Points span x 0 to 33
        // and y 0 to 33.
        width = 33f
        height = 34f
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        val lineWidth = 3f
        // The two head strokes meet at (17, 25), the arrow's tip.
        graphics.drawLineWithCap(
            ThemeColours.colour2686907,
            lineWidth = lineWidth,
            Point2(6f, 15f),
            Point2(17f, 25f)
        )
        graphics.drawLineWithCap(
            ThemeColours.colour2686907,
            lineWidth = lineWidth,
            Point2(17f, 25f),
            Point2(27f, 15f)
        )

        // The shaft runs from y=23, just short of the tip at y=25, up to the top edge at y=0.
        graphics.drawLineWithCap(
            ThemeColours.colour2686907,
            lineWidth = lineWidth,
            Point2(17f, 23f),
            Point2(17f, 0f)
        )

        // The baseline uses a thicker 4-unit stroke along y=33, spanning the full width.
        graphics.drawLineWithCap(
            ThemeColours.colour2686907,
            lineWidth = 4f,
            Point2(0f, 33f),
            Point2(33f, 33f)
        )
    }
}
