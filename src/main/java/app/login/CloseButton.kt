/*
 * Draws a 45 by 45 transparent tap target with a 10 by 10 cross centred in it on each layout pass.
 * CloseCross sets the end points of its two diagonals from its own size in updateFrame, and
 * drawGraphics strokes them 1.5 wide in its own color, so the lines follow the latest size.
 */
package app.login

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.RgbaColor
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.ScaledRect

class CloseButton(context: Context) : LayoutView(context) {

    var color: RgbaColor = ThemeColours.colour4802889

    private val crossIcon = CloseCross(context)

    override fun onCreateChildren() {
        width = 45F
        height = 45F
        makeTransparent()

        crossIcon.height = 10F
        crossIcon.width = 10F
        crossIcon.makeTransparent()
        addSubview(crossIcon)
    }

    override fun onLayoutUpdate() {
        // Centres the cross horizontally and then vertically in the tap target.
        aligner.centerHorizontally(this, crossIcon)
        aligner.centerVertically(this, crossIcon)
    }

    class CloseCross(context: Context) : LayoutView(context) {

        var color: RgbaColor = ThemeColours.colour4802889

        /**
         * Four points are reused and changed in place each frame; points 0 to 1 and 2 to 3 make
         * the two strokes.
         */
        private val cornerPoints = Array(4) { Point2(0F, 0F) }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.drawLine(color, 1.5F, cornerPoints[0], cornerPoints[1])
            graphics.drawLine(color, 1.5F, cornerPoints[2], cornerPoints[3])
        }

        // End points of the two diagonals that form the cross.
        override fun updateFrame() {
            // At 10 by 10 this gives (0,0) to (10,10) and (0,10) to (10,0).
            cornerPoints[0].x = 0F
            cornerPoints[0].y = 0F
            cornerPoints[1].x = width
            cornerPoints[1].y = height

            cornerPoints[2].x = 0F
            cornerPoints[2].y = height
            cornerPoints[3].x = width
            cornerPoints[3].y = 0F
            super.updateFrame()
        }
    }
}
