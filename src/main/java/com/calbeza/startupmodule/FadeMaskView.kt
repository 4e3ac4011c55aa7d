/*
 * A 110-unit filled circle that scales and fades in or out as one piece, holding a smaller view
 * with a two-stroke check mark and a sliding cover. runFadeIn grows the circle from 0.25 s to 0.75
 * s and starts the cover's slide, which runs from 0.65 s to 0.95 s and uncovers the mark. The
 * cover shares the circle's fill colour, so it blends in until it moves aside. runFadeOut only
 * shrinks and fades the circle and does not reset the cover.
 */
package com.calbeza.startupmodule

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Easing
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.RgbaColor
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.tween
import app.theme.ThemeColours

class FadeMaskView(context: Context) : LayoutView(context) {

    private val mask = MaskShapeView(context, ThemeColours.colour1207889)

    override fun onCreateChildren() {
        width = 110f
        height = 110f
        // With alpha at 0 the view stays invisible until runFadeIn. This also covers that tween's
        // 0.25 s delay, during which the scale is still 1.
        alpha = 0f
        addSubview(mask)
    }

    override fun onLayoutUpdate() {
        aligner.centerVertically(this, mask)
        aligner.centerHorizontally(this, mask)
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillOval(rect, ThemeColours.colour1207889)
    }

    fun runFadeIn() {
        // Scale and alpha share one progress value, so the circle grows from a point while it
        // turns opaque.
        tween(
            seconds = 0.5f,
            set = {
                scaleX = it
                scaleY = it
                alpha = it
            },
            from = { 0f },
            to = { 1f },
            ease = Easing.easeInFunction,
            delay = 0.25f
        )
        // This is called straight away, but its own 0.65 s delay makes the reveal overlap the last
        // 0.1 s of the circle's growth.
        mask.runShapeAnimation()
    }

    fun runFadeOut() {
        // There is no delay here. The tween ends at scale 0 and alpha 0, so the view is invisible
        // afterwards.
        tween(
            seconds = 0.6f,
            set = {
                scaleX = it
                scaleY = it
                alpha = it
            },
            from = { 1f },
            to = { 0f },
            ease = Easing.easeInFunction
        )
    }


    /**
     * Draws the check mark and lays a solid child view over it. Sliding that child to the right
     * exposes the strokes.
     */
    class MaskShapeView(
        context: Context,
        private val maskColor: RgbaColor
    ) : LayoutView(context) {
        private val shapeView = LayoutView(context)
        /**
         * Points 1 and 2 differ by 1.5 in x at the same y of 23. The two strokes therefore overlap
         * there and form the mark's bottom corner.
         */
        private val points = listOf(
            Point2(1.5f, 12f),
            Point2(12.5f, 23f),
            Point2(11f, 23f),
            Point2(31f, 2f)
        )

        override fun onPropertiesUpdate() {
            // maskColor is the same colour FadeMaskView uses to fill its circle, so the cover
            // matches the background behind the mark.
            shapeView.setBackgroundColor(maskColor.argb)
        }

        override fun onCreateChildren() {
            width = 32f
            height = 24f
            addSubview(shapeView)
        }

        override fun onLayoutUpdate() {
            // The cover matches this view's 32 by 24 size, so at x=0 it hides both strokes
            // completely.
            shapeView.width = width
            shapeView.height = height
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.drawLineWithCap(
                colour = ThemeColours.colour16777215Default,
                lineWidth = 3f,
                point1 = points[0],
                point2 = points[1]
            )
            graphics.drawLineWithCap(
                colour = ThemeColours.colour16777215Default,
                lineWidth = 3f,
                point1 = points[2],
                point2 = points[3]
            )
        }

        fun runShapeAnimation() {
            // Reading width at run time gives 32. The cover's left edge moves from 0 to 32, which
            // leaves it entirely to the right of the mark.
            tween(
                seconds = 0.3f,
                set = { shapeView.x = it },
                from = { 0f },
                to = { width },
                ease = Easing.easeInFunction,
                delay = 0.65f
            )
        }
    }
}
