package app.login

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Color2
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2D
import com.calbeza.gen6.ui.ScaledRect

class CloseButton(context: Context) : LayoutView(context) {

    var color: Color2 = ThemeColours.getColour4802889()

    private val crossIcon = CloseCross(context)

    override fun onCreateChildren() {
        // A 45x45 tap target around a 10x10 cross, so the button is easier to hit than the icon
        // alone.
        setWidth(45F)
        setHeight(45F)
        makeTransparent()

        crossIcon.setHeight(10F)
        crossIcon.setWidth(10F)
        crossIcon.makeTransparent()
        addSubview(crossIcon)
    }

    override fun onLayoutUpdate() {
        // Calls alignStart and then alignEnd on the cross; the second call runs after the first.
        getAligner().alignStart(this, crossIcon)
        getAligner().alignEnd(this, crossIcon)
    }

    class CloseCross(context: Context) : LayoutView(context) {

        var color: Color2 = ThemeColours.getColour4802889()

        /**
         * Points 0-1 and 2-3 are the two line segments; drawGraphics depends on this pairing.
         */
        private val cornerPoints = Array(4) { Point2D(0F, 0F) }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.drawLine(color, 1.5F, cornerPoints[0], cornerPoints[1])
            graphics.drawLine(color, 1.5F, cornerPoints[2], cornerPoints[3])
        }

        // End points of the two diagonals that form the cross.
        override fun updateFrame() {
            cornerPoints[0].setX(0F)
            cornerPoints[0].setY(0F)
            cornerPoints[1].setX(width)
            cornerPoints[1].setY(height)

            cornerPoints[2].setX(0F)
            cornerPoints[2].setY(height)
            cornerPoints[3].setX(width)
            cornerPoints[3].setY(0F)
            // The points are set before super.updateFrame so they match the new width and height.
            super.updateFrame()
        }
    }
}
