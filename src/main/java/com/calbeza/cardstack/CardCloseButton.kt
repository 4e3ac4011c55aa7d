/*
 * Lays out a full-width row 45 units tall with a 45 by 45 cross icon pinned to its right edge.
 * Tapping the icon asks the parent to notify its delegate, but only when that parent is a
 * WebPageCard. The icon draws a thin cross that redraws when its colour changes.
 */
package com.calbeza.cardstack

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.RgbaColor
import com.calbeza.gen6.ui.ScaledRect

internal class CardCloseButton(context: Context) : LayoutContainer(context) {

    private var crossIcon = CrossIcon(context)

    override fun onCreateChildren() {
        percentWidth = LayoutDefaults.fullWidth
        height = 45f
        crossIcon.tapHandler = { closeParentStack() }
        addSubview(crossIcon)
    }

    override fun onLayoutUpdate() {
        super.onLayoutUpdate()
        // Right-aligns the icon on every layout pass, since the width follows percentWidth; for
        // example, a width of 360 puts the icon at x 315.
        crossIcon.x = width - crossIcon.width
    }

    /**
     * The safe cast makes the tap do nothing when the parent is any other container.
     */
    private fun closeParentStack() {
        (parent as? WebPageCard)?.notifyDelegate()
    }

    class CrossIcon(context: Context) : LayoutView(context) {
        var crossColor: RgbaColor = ThemeColours.colour16777215Default
            set(value) {
                field = value
                // A redraw is needed because drawGraphics reads crossColor.
                markGraphicsDirty()
            }

        /**
         * Both lines span 17 to 29 on each axis, giving a 12-unit cross near the middle of the
         * 45-unit square.
         */
        private val firstLineStart = Point2(17f, 17f)
        private val firstLineEnd = Point2(29f, 29f)
        private val secondLineStart =  Point2(17f, 29f)
        private val secondLineEnd = Point2(29f, 17f)

        override fun onCreateChildren() {
            width = 45f
            height = 45f
            alpha = .7f
            makeTransparent()
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.drawLine(crossColor, 1f, firstLineStart, firstLineEnd)
            graphics.drawLine(crossColor, 1f, secondLineStart, secondLineEnd)
        }

    }
}
