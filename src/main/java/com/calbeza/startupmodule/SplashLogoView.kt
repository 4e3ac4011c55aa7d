/*
 * A 110-unit filled circle holding the download arrow, which pops in from scale 0 and then drops
 * the arrow into place with a small bounce. onLayoutUpdate centres the arrow, records its resting
 * y and restarts the animation, so every layout pass replays it. The circle scales up from 0.2 s
 * to 0.5 s. At 0.5 s the arrow fades in over 0.2 s and falls to rest by 0.6 s, rises by 0.7 s and
 * settles back by 0.8 s.
 */
package com.calbeza.startupmodule

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Easing
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.ui.tween
import app.theme.ThemeColours

internal class SplashLogoView(context: Context) : LayoutView(context) {


    private val logoMark = DownloadArrowView(context)
    private var baseY = 0f

    override fun onCreateChildren() {
        height = 110f
        width = 110f
        addSubview(logoMark)
    }

    override fun onLayoutUpdate() {
        aligner.centerHorizontally(this, logoMark)
        aligner.centerVertically(this, logoMark)
        // The resting y must be captured here, before startAnimation moves the arrow to its start
        // offset.
        baseY = logoMark.y

        startAnimation()
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillOval(rect, ThemeColours.colour2039583)
    }

    private fun startAnimation() {
        // Resets scale and opacity so each replay starts from an empty circle.
        scaleX = 0f
        scaleY = 0f
        alpha = 1f

        // With an arrow height of 34 this gives -17, so the arrow starts half above the circle's
        // top edge.
        val startOffset = -(logoMark.height / 2)
        // With a height of 110 this gives 10 / 110 * 100 ≈ 9.09 units of bounce.
        val endOffset = 10 / height * 100

        logoMark.y = startOffset
        logoMark.alpha = 0f

        tween(
            seconds = 0.3f,
            set = {
                scaleX = it
                scaleY = it
            },
            from = { 0f },
            to = { 1f },
            delay = 0.2f
        )

        // Fade the arrow in while it drops into place, then bounce it up and back down.
        after(0.5f) {
            tween(
                seconds = 0.2f,
                set = { logoMark.alpha = it },
                from = { 0f },
                to = { 1f },
                ease = Easing.easeInFunction
            )

            // The three y tweens chain through delays of 0, 0.1 and 0.2 s, so each starts as the
            // previous one ends: fall, rise, then return.
            tween(
                seconds = 0.1f,
                set = { logoMark.y = it },
                from = { startOffset },
                to = { baseY },
                ease = Easing.easeInFunction
            )

            tween(
                seconds = 0.1f,
                set = { logoMark.y = it },
                from = { baseY },
                to = { baseY - endOffset },
                ease = Easing.easeInFunction,
                delay = 0.1f
            )

            tween(
                seconds = 0.1f,
                set = { logoMark.y = it },
                from = { baseY - endOffset },
                to = { baseY },
                ease = Easing.easeInFunction,
                delay = 0.2f
            )
        }
    }
}
