/*
 * Frame-driven tweening. Each tween registers a per-frame tick on FrameScheduler that turns
 * elapsed time into an eased value and passes start + (end - start) * eased to set. A one-shot
 * tick stamps the start time and resolves the end value. Shared flags on the Tween object steer
 * the tick, and after runs a closure later through the validator queue.
 */
@file:JvmName("TweenKt")

package com.calbeza.gen6.ui

import com.calbeza.gen6.data.AppGlobals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Tweens are driven by FrameScheduler tick callbacks.
 */

// linear: cached, same reference every time
val linear: (Float) -> Float = { it }

fun tween(
        set: (Float) -> Unit,
        from: Float = 0f,
        to: Float,
        duration: Float = 0f,
        ease: (Float) -> Float = linear,
        delay: Float = 0f
): Tween = tween(set, { from }, { to }, duration, ease, delay)

fun tween(
        set: (Float) -> Unit,
        from: () -> Float,
        to: () -> Float,
        seconds: Float = 0f,
        ease: (Float) -> Float = linear,
        delay: Float = 0f
): Tween {

    val tween = Tween()
    tween.duration = seconds
    tween.ease = ease
    tween.delay = delay

    var start = 0f
    var end = 0f

    try {
        var fromCaptured = false
        FrameScheduler.getInstance().addTick { time ->
            if (tween.cancelled) return@addTick TweenResult.Done

            if (tween.restarting) {
                tween.restarting = false
                start = from()
                // Keeps the time that had already elapsed before the pause, e.g. started at 2,
                // last frame at 3, restarted at 10 gives startTime 9.
                tween.startTime = time - (tween.lastTime - tween.startTime)
            }

            if (tween.paused) return@addTick TweenResult.StillGoing

            // Progress is the time past startTime plus delay, divided by duration, e.g. start 10,
            // delay 0.5, duration 2 at time 11.5 gives 0.5. A zero duration jumps straight to 1.
            val t = if (tween.duration == 0f) 1f else ((time - (tween.startTime + tween.delay)) / tween.duration).toFloat()
            val e = if (tween.finished || t > 1f) 1f else {
                // Nothing is set while the delay is still running; the start value is read once,
                // on the first frame inside the window.
                if (t < 0f) return@addTick TweenResult.StillGoing
                if (!fromCaptured) start = from()
                fromCaptured = true
                t
            }

            tween.lastTime = time
            val eased = tween.ease(e)
            set(start + (end - start) * eased)

            // The chained tween stored in parent is restarted before onComplete runs.
            if (e == 1f) {
                tween.finished = true
                tween.parent?.restart()
                tween.onComplete?.invoke()
                return@addTick TweenResult.Done
            }
            TweenResult.StillGoing
        }
    } finally {
        // records the start time and resolves the end value on the first frame
        FrameScheduler.getInstance().addTick { time ->
            tween.startTime = time
            tween.lastTime = time
            end = to()
            TweenResult.Done
        }
    }
    return tween
}

fun after(seconds: Float, closure: () -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        // The fraction is kept, e.g. 0.25 gives 250 ms and 1.5 waits 1500 ms.
        delay((seconds * 1000).toLong())

        AppGlobals.validator.enqueue(closure)
    }
}

// Converts a nanosecond count to seconds
fun Long.nanosToSeconds(): Double = this / 1e9
