/*
 * Draws a round splash badge: a filled background disc, a hidden ring, a rotor holding the pin and
 * bulb shapes, a U-shaped stick and a bar, each a LayoutView child placed in onCreateChildren and
 * partly re-placed in onLayoutUpdate. playEntrance scales the whole view up from zero and then
 * fades the bar in, while playExit scales it back down. runSwing and runPulse each chain seven
 * short tweens through onComplete. They use their from/to fields and a step counter as shared
 * state, which keep their last values between calls.
 */
package com.calbeza.startupmodule

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Easing
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PathData
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.Tween
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.ui.tween

class SplashAnimationView(context: Context) : LayoutView(context) {

    /**
     * Start and end of the current swing tween; each completed step swaps them, so the rotor
     * alternates between 6 and -6.
     */
    private var swingAngle = 6f
    private var swingTarget = -6f
    /**
     * Counts completed swing tweens: at 5 the next target becomes 0, and once it passes 6 the
     * chain stops, giving seven tweens in all.
     */
    private var rotationStep = 0

    /**
     * Stick x positions for runPulse; the final value 51.5 is their midpoint and equals (110 − 9)
     * / 2 + 1, the centred x from onCreateChildren for a 9-wide stick.
     */
    private var pulseFrom = 65.75f
    private var pulseTo = 37.25f
    private var scaleStep = 0

    /**
     * Each holds the latest tween of its chain; every nested call replaces it before the chain's
     * final cancel reads it.
     */
    private var rotationAnimation: Tween? = null
    private var scaleAnimation: Tween? = null

    private val circle = CircleShape(context)
    private var pin = PinShape(context)
    private var bulb = BulbShape(context)
    private var stick = LineShape(context)
    private var rotor = LayoutView(context)
    private val bar = BarShape(context)

    /**
     * Sets the ring fully transparent on every property update, so it stays hidden.
     */
    override fun onPropertiesUpdate() {
        circle.setAlpha(0f)
    }

    override fun onCreateChildren() {
        width = 110f
        height = 110f

        addSubview(circle)

        rotor.height = 39f
        rotor.width = 36f
        // (110 − 36) / 2 + 1 = 38; the stick and bar use the same centre-plus-one offset.
        rotor.setX((width - rotor.width) / 2 + 1)
        rotor.setY(27f)
        rotor.setPivotX(0.5f)
        rotor.setPivotY(0f)
        addSubview(rotor)
        // Pin and bulb are children of the rotor, so rotating it in runSwing turns both together.
        rotor.addSubview(pin)
        rotor.addSubview(bulb)

        addSubview(stick)
        stick.setY(28f)

        addSubview(bar)

        aligner.centerHorizontally(rotor, pin)
        pin.setY(0f)
        aligner.centerHorizontally(rotor, bulb)
        bulb.setY(8f)

        stick.setX((width - stick.width) / 2 + 1)
        // With the stick at y 28 and height 46 this gives 80; onLayoutUpdate later moves the bar
        // to 83.
        bar.setY(stick.getY() + stick.height + 6)
        bar.setX((width - bar.width) / 2 + 1)
    }

    override fun onLayoutUpdate() {
        // Fixed coordinates follow the centring, so the bar ends at x 37, y 83 whatever the
        // centring produced.
        aligner.centerHorizontally(this, bar)
        bar.setY(83f)
        bar.setX(37f)
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillOval(
            rect,
            ThemeColours.backgroundColour
        )
    }

    fun playEntrance() {
        // Resets scale and bar alpha first, so the entrance starts from the same state whatever
        // ran before.
        setAlpha(1f)
        setScaleX(0f)
        setScaleY(0f)
        bar.setAlpha(0f)

        tween(
            set = { scale ->
                this.setScaleX(scale)
                this.setScaleY(scale)
            },
            from = { 0f },
            to = { 1f },
            seconds = 0.3f,
            delay = 0.2f
        )

        // 0.5 equals the scale tween's 0.2 delay plus 0.3 duration, so the bar fades in over 0.4
        // once the view is at full size.
        after(0.5f) {
            tween(
                set = { alpha ->
                    bar.setAlpha(alpha)
                },
                from = { 0f },
                to = { 1f },
                seconds = 0.4f
            )
        }
    }

    fun playExit() {
        tween(
            set = { scale ->
                this.setScaleX(scale)
                this.setScaleY(scale)
            },
            from = { 1f },
            to = { 0f },
            seconds = 0.25f,
            ease = Easing.easeInFunction
        )
    }

    // Rotates the rotor back and forth between the two angles, settling at 0 on the last step.
    fun runSwing() {
        val animation = tween(
            set = { angle ->
                rotor.setRotation(angle)
            },
            from = { swingAngle },
            to = { swingTarget },
            seconds = 0.133f
        )
        // Trace: six tweens alternate, starting 6→−6; completing the sixth at step 5 sets the
        // target to 0, so the seventh runs 6→0, after which the step is 7 and no tween follows.
        animation.onComplete {
            val previous = swingAngle
            swingAngle = swingTarget
            swingTarget = if (rotationStep == 5) 0f else previous
            rotationStep++
            if (rotationStep <= 6) runSwing() else rotationAnimation?.cancel()
        }
        rotationAnimation = animation
    }

    // Moves the stick horizontally back and forth, settling at 51.5 on the last step.
    fun runPulse() {
        // Each step waits 0.08 before its 0.133 move, so the seven steps take about 1.49 in total.
        val animation = tween(
            set = { x ->
                stick.setX(x)
            },
            from = { pulseFrom },
            to = { pulseTo },
            seconds = 0.133f,
            delay = 0.08f
        )
        animation.onComplete {
            val previous = pulseFrom
            pulseFrom = pulseTo
            // The sixth completion (step 5) leaves pulseFrom at 65.75 and targets 51.5, so the
            // last move ends at the stick's centred x.
            pulseTo = if (scaleStep == 5) 51.5f else previous
            scaleStep++
            if (scaleStep <= 6) runPulse() else scaleAnimation?.cancel()
        }
        scaleAnimation = animation
    }

    class CircleShape(context: Context) : LayoutView(context) {
        override fun onCreateChildren() {
            width = 110f
            height = 110f
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.drawGradientRing(
                rect,
                ThemeColours.ringColour,
                ThemeColours.accentColour,
                ThemeColours.ringEdgeColour
            )
        }
    }

    class PinShape(context: Context) : LayoutView(context) {
        /**
         * Closed outline inside the 7 × 8 box; the curve's control point at y −1 lies above the
         * box.
         */
        val path = PathData().apply {
            moveTo(0.5f, 7.25f)
            lineTo(6f, 7.25f)
            lineTo(6f, 2f)
            cubicTo(6.5f, -1f, 0.5f, 2f, 0.5f, 2f)
            lineTo(0.5f, 7.25f)
        }

        override fun onCreateChildren() {
            makeTransparent()
            width = 7f
            height = 8f
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.drawPath(path, ThemeColours.iconColour)
        }
    }

    class BulbShape(context: Context) : LayoutView(context) {
        /**
         * Starts at (18, 30) and ends at (4.25, 30) in a 33 × 31 box; control points outside the
         * box shape the curves without moving the ends.
         */
        val path = PathData().apply {
            moveTo(18f, 30f)
            lineTo(29f, 30f)
            cubicTo(37.5f, 29.75f, 30.75f, 30.5f, 30.5f, 24f)
            lineTo(30.5f, 13.5f)
            cubicTo(27.5f, -3f, 5.5f, -3f, 2.5f, 13.5f)
            lineTo(2.5f, 24f)
            cubicTo(2.25f, 30.5f, -4f, 29.75f, 4.25f, 30f)
        }

        override fun onCreateChildren() {
            makeTransparent()
            width = 33f
            height = 31f
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.drawPath(path, ThemeColours.iconColour)
        }
    }

    class LineShape(context: Context) : LayoutView(context) {
        val path = PathData().apply {
            // A single curve from x 0 to 8 at y 39.25 that dips toward 45.75, near the bottom of
            // the 46-high box.
            moveTo(0f, 39.25f)
            cubicTo(0f, 45.75f, 8f, 45.75f, 8f, 39.25f)
        }

        override fun onCreateChildren() {
            makeTransparent()
            width = 9f
            height = 46f
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.drawPath(path, ThemeColours.iconColour)
        }
    }

    class BarShape(context: Context) : LayoutView(context) {
        override fun onCreateChildren() {
            width = 36f
            height = 3f
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.fillOval(
                rect,
                ThemeColours.barColour
            )
        }
    }

    class CrossShape(context: Context) : LayoutView(context) {
        /**
         * Two 2-wide diagonals, inset by 1 from each edge of the 11 × 11 box, form an X; the view
         * starts fully transparent.
         */
        private val line1Start = Point2(1f, 1f)
        private val line1End = Point2(10f, 10f)
        private val line2Start = Point2(10f, 1f)
        private val line2End = Point2(1f, 10f)

        override fun onCreateChildren() {
            setAlpha(0f)
            width = 11f
            height = 11f
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.drawLine(ThemeColours.accentColour, 2f, line1Start, line1End)
            graphics.drawLine(ThemeColours.accentColour, 2f, line2Start, line2End)
        }
    }
}
