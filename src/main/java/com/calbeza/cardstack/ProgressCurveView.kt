/*
 * Fills its rect with a theme colour and draws a V of two one-unit lines that start at the left
 * and right edges at a height set by progress and meet at the bottom middle. Setting progress
 * marks frame and graphics dirty, and updateFrame rebuilds the points that drawGraphics reads.
 */
package com.calbeza.cardstack

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.ScaledRect
import kotlin.math.max

class ProgressCurveView : LayoutView {

    constructor(context: Context) : super(context)

    constructor(context: Context, defStyle: Int) : this(context)

    /**
     * Assigned only in updateFrame, so a frame update must run before the first draw.
     */
    private lateinit var drawingPoints: Array<Point2>

    var progress: Float = 0f
        set(value) {
            markFrameDirty()
            markGraphicsDirty()
            field = value
        }

    override fun onCreateChildren() {
        makeTransparent()
    }

    override fun drawGraphics(rect: ScaledRect, g: CanvasDrawer) {
        g.fillRect(rect, ThemeColours.colour0)

        g.drawLine(ThemeColours.colour13421772, 1f, drawingPoints[0], drawingPoints[1])
        g.drawLine(ThemeColours.colour13421772, 1f, drawingPoints[2], drawingPoints[3])

    }

    override fun updateFrame() {
        // With height 40 and progress 0.5 the ends sit at y 20 and the vertex at y 39; max keeps
        // the vertex at least at 1.
        drawingPoints = arrayOf(
            Point2(0f, height * progress),
            Point2(width / 2f, max(height - 1f, 1f)),
            Point2(width / 2f, max(height - 1f, 1f)),
            Point2(width.toFloat(), height * progress)
        )

        super.updateFrame()
    }
}
