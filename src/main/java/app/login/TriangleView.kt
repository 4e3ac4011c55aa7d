/*
 * Draws a filled 10×8 triangle with its apex at top centre and its base along the bottom edge.
 */
package app.login

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.ScaledRect
import app.theme.ThemeColours

class TriangleView(context: Context) : LayoutView(context) {

    private val points = Array(3) { Point2(0f, 0f) }

    override fun onCreateChildren() {
        width = 10f
        height = 8f
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillPolygon(points, ThemeColours.deNovoLoginButtonTriangleColour)
    }

    /**
     * Recomputes the corners from the current size before the frame update draws, reusing the same
     * three points each time.
     */
    override fun updateFrame() {
        points[0].x = width / 2
        points[0].y = 0f
        points[1].x = width
        points[1].y = height
        points[2].x = 0f
        points[2].y = height

        super.updateFrame()
    }

}
