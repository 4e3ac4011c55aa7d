/*
 * Draws a 110-unit circular splash badge holding a gradient ring, a pin with a hidden cross, and a
 * small bar, and runs their animations. playIntroAnimation scales the badge in and hops the pin.
 * startBounceAnimation and playIntroPulse start loops that restart themselves from onComplete.
 * Each loop keeps its latest tween in a field, and cancelAnimations, playFadeOutAnimation and
 * playDismissAnimation use those fields to stop it.
 */
package com.calbeza.startupmodule

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.gen6.ui.BounceEasing
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Easing
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.RgbaColor
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.AnimationGroup
import com.calbeza.gen6.ui.Tween
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.ui.tween
import com.calbeza.gen6.ui.linear

class SplashView(context: Context) : LayoutView(context) {

    private val background = BackgroundView(context)
    private val pin = PinView(context)
    private val bar = BarView(context)

    /**
     * These are the ends of the bounce. They are swapped after every half-cycle, so neither field
     * keeps its starting value once bouncing has begun.
     */
    private var pinTopY: Float = 23f
    private var pinBottomY: Float = 20f

    /**
     * Each field holds only the latest tween of its loop, and every restart overwrites it, so
     * cancel reaches the tween that is running.
     */
    private var bounceAnimation: com.calbeza.gen6.ui.Tween? = null
    private var pulseAnimation: com.calbeza.gen6.ui.Tween? = null

    override fun onPropertiesUpdate() {
        // Keeps the gradient ring hidden until playIntroPulse fades it in.
        background.alpha = 0f
    }

    override fun onCreateChildren() {
        width = 110f
        height = 110f
        background.also { addSubview(it) }
        pin.also { addSubview(it) }
        bar.also { addSubview(it) }
    }

    fun playIntroAnimation() {
        alpha = 1f
        scaleX = 0f
        scaleY = 0f

        val pinTargetY = pinTopY
        // how far the pin hops up once it has dropped in
        val hopHeight = 10F / height * 100

        pin.y = pinTargetY
        pin.alpha = 0f

        bar.alpha = 0f

        // The badge grows from 0 to 1 over 0.3 s after a 0.2 s wait, so it reaches full size at
        // 0.5 s, when the after block fires.
        tween({ scaleX = it; scaleY = it }, { 0f }, { 1f }, 0.3f, delay = 0.2f)

        // once the view has scaled up, fade the pin in, let it hop and show the bar
        after(0.5f) {
            tween({ pin.alpha = it }, { 0f }, { 1f }, 0.2f, Easing.easeInFunction)
            tween({ pin.y = it }, { pinTargetY }, { pinTopY }, 0.1f, Easing.easeInFunction)
            // The pin rises by hopHeight starting 0.1 s in, then drops back at 0.2 s, so the hop
            // ends 0.3 s after the block starts.
            tween({ pin.y = it }, { pinTopY }, { pinTopY - hopHeight }, 0.1f, Easing.easeInFunction, 0.1f)
            tween({ pin.y = it }, { pinTopY - hopHeight }, { pinTopY }, 0.1f, Easing.easeInFunction, 0.2f)
            tween({ bar.alpha = it }, { 0f }, { 1f }, 0.4f)
        }
    }

    fun startBounceAnimation() {
        bounceAnimation = tween(
            { pin.y = it },
            { pinTopY },
            { pinBottomY },
            0.5f,
            BounceEasing.bounceInOut
        ).also { tween ->
            // swap the ends and bounce back the other way
            tween.onComplete {
                // For example, the first run goes from 23 to 20, and after the swap the next run
                // goes from 20 to 23.
                val temp = pinTopY
                pinTopY = pinBottomY
                pinBottomY = temp
                startBounceAnimation()
            }
        }
    }

    fun playIntroPulse() {
        tween({ background.alpha = it }, { 0f }, { 1f }, 0.3f)

        startPulseAnimation()
    }

    private fun startPulseAnimation() {
        // The ring turns once per second at constant speed and restarts on completion, so it loops
        // until it is cancelled.
        pulseAnimation = tween(
            { background.rotation = it },
            { 0f },
            { 360f },
            1f,
            linear
        ).also { tween -> tween.onComplete { startPulseAnimation() } }
    }

    fun cancelAnimations() {
        bounceAnimation?.cancel()
        pulseAnimation?.cancel()
    }

    fun playFadeOutAnimation() {
        // Stop the bounce from repeating, then cancel the rotation
        bounceAnimation?.onComplete { }
        bounceAnimation?.complete()
        pulseAnimation?.cancel()

        // shrink away
        tween({ scaleX = it; scaleY = it }, { 1f }, { 0f }, 0.25f, Easing.easeInFunction)
    }

    fun playDismissAnimation() {
        // Cancel any ongoing animations
        bounceAnimation?.cancel()
        pulseAnimation?.cancel()

        // Fade the background out
        tween({ background.alpha = it }, { background.alpha }, { 0f }, 0.3f)

        pin.playEntrance()
    }

    override fun onLayoutUpdate() {
        aligner.centerHorizontally(this, pin)
        aligner.centerHorizontally(this, bar)
        // Centring the 35-wide bar in 110 gives x 37.5, and the line below then fixes x at 37. The
        // y value puts the bar 83 units down, under the pin.
        bar.y = 83f
        bar.x = 37f
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillOval(rect, ThemeColours.colour2039583)
    }

    class BackgroundView(context: Context) : LayoutView(context) {
        override fun onCreateChildren() {
            width = 110f
            height = 110f
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.drawGradientRing(
                rect,
                ThemeColours.colour3881787,
                ThemeColours.colour16777215Default,
                ThemeColours.colour2631720
            )
        }
    }

    class CrossView(context: Context) : LayoutView(context) {
        override fun onCreateChildren() {
            this.alpha = 0f
            width = 11f
            height = 11f
        }

        /**
         * Two 2-unit lines run between opposite corners, inset 1 unit inside the 11-unit box.
         */
        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            // Draw X cross
            graphics.drawLine(
                ThemeColours.colour16777215Default,
                2f,
                Point2(1f,1f),
                Point2(10f, 10f)
            )
            graphics.drawLine(
                ThemeColours.colour16777215Default,
                2f,
                Point2(10f, 1f),
                Point2(1f, 10f)
            )
        }
    }

    class PinView(context: Context) : LayoutView(context) {

        /**
         * These are mutable so playEntrance can tween them, and drawGraphics reads them on every
         * redraw.
         */
        private var fillColor: RgbaColor = ThemeColours.colour4840108
        private var strokeColor: RgbaColor = ThemeColours.colour2039583

        private val cross = CrossView(context)

        override fun onCreateChildren() {
            width  = 35f
            height = 51f

            cross.also { addSubview(it) }
        }

        override fun onLayoutUpdate() {
            cross.y = 13f
            aligner.centerHorizontally(this, cross)
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            // The head circle fills the top 35 units, and the polyline runs from y 27 down to a
            // tip at 51, which matches the 51-unit height.
            graphics.fillOval(ScaledRect(0f,0f,35f,35f), fillColor)
            graphics.fillOval(ScaledRect(9f,10f,17f,16f), strokeColor)
            graphics.drawPolyline(
                arrayOf(Point2(3f, 27f), Point2(32f, 27f), Point2(18f, 51f)),
                fillColor
            )
        }

        /**
         * Recolours the pin and shows the cross, then flips the pin horizontally.
         */
        fun playEntrance() {
            val colourTween = tween({ progress ->
                fillColor = RgbaColor.interpolate(ThemeColours.pinFillColour, ThemeColours.pinHighlightColour, progress)
                strokeColor = RgbaColor.interpolate(ThemeColours.colour2631720, ThemeColours.pinHighlightColour, progress)
                // Asks for a redraw so drawGraphics picks up the new colours at each step.
                markGraphicsDirty()
            }, { 1f }, { 0f })

            val crossTween = tween({ cross.alpha = it }, { 0f }, { 1f })

            // Runs the recolour and the cross fade together over 0.2 s.
            AnimationGroup(
                seconds = 0.2f,
                list = arrayOf(colourTween, crossTween)
            )

            // Flip: squash to nothing, then back out
            tween({ scaleX = it }, { 1f }, { 0f }, 0.15f).chain {
                // The second half restores scaleX from 0 to 1 only after the first 0.15 s ends,
                // 0.3 s in total.
                tween({ scaleX = it }, { 0f }, { 1f }, 0.15f)
            }
        }
    }

    class BarView(context: Context) : LayoutView(context) {
        override fun onCreateChildren() {
            width = 35f
            height = 3f
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.fillOval(rect, ThemeColours.colour0Default)
        }
    }
}
