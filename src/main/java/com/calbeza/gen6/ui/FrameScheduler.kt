/*
 * Runs per-frame tick callbacks on the Android Choreographer until each reports Done, and flushes
 * validation after every frame in which any tick ran. addTick registers a callback and posts a
 * frame callback only if none is pending; processFrame runs the ticks and re-posts while any
 * remain.
 */
package com.calbeza.gen6.ui

import android.view.Choreographer
import com.calbeza.gen6.validation.ValidationManager

class FrameScheduler {
    companion object {
        private val instance = FrameScheduler()
        fun getInstance() = instance
    }

    private val tickers = mutableListOf<(Double) -> TweenResult>()
    private var scheduled = false

    private val frameCallback = { frameTimeNanos: Long ->
        processFrame(frameTimeNanos)
    }

    private fun processFrame(frameTimeNanos: Long) {
        val currentTickers = tickers.toTypedArray() // Snapshot for safe iteration
        val len = currentTickers.size
        val timeSec = frameTimeNanos / 1e9

        // Walking backwards means removeAt(i) only shifts entries already visited; ticks added
        // during the pass land past len and first run next frame.
        for (i in len - 1 downTo 0) {
            val result = currentTickers[i](timeSec)
            if (result == TweenResult.Done) {
                tickers.removeAt(i)
            }
        }

        if (len > 0) {
            ValidationManager.getInstance().flush()
        }

        if (tickers.size > 0) {
            Choreographer.getInstance().postFrameCallback { frameCallback(it) }
        } else {
            scheduled = false
        }
    }

    fun addTick(tick: (Double) -> TweenResult) {
        tickers.add(tick)
        if (!scheduled) {
            scheduled = true
            Choreographer.getInstance().postFrameCallback { frameCallback(it) }
        }
    }
}
