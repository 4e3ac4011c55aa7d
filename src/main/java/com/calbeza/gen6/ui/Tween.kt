package com.calbeza.gen6.ui

class Tween {

    var duration = 0f
    var delay: Float = 0f
    var ease: (Float) -> Float = linear
    var paused = false
    var finished = false
    var cancelled = false
    var parent: Tween? = null
    var restarting = false
    var onComplete: (() -> Unit)? = null
    var lastTime : Double = 0.0
    var startTime: Double = 0.0

    /**
     * Chains this tween onto the current tween
     *
     * @param tw The next tween
     * @return The next Tween
     */
    fun chain(tw: () -> Tween) : Tween {
        // The next tween is paused until this one finishes and restarts it.
        val chained = tw()
        parent = chained
        chained.pause()
        return chained
    }

    /**
     * Cancels the Tween
     */
    fun cancel() {
        // Cancellation propagates down the chain through parent.
        cancelled = true
        parent?.cancel()
    }

    /**
     * Completes the tween
     */
    fun complete() {
        // Forces the next tick to jump to the end value and fire onComplete.
        paused = false
        finished = true
    }
    /**
     * Sets the onComplete callback
     *
     * @param cb Callback used once the tween is complete
     */
    fun onComplete(cb: () -> Unit) : Tween {
        onComplete = cb
        return this
    }

    /**
     * Pauses the Tween
     */
    fun pause() {
        paused = true
    }

    /**
     * Restarts the Tween
     */
    fun restart() {
        paused = false
        // The next tick re-reads from() and shifts startTime to preserve elapsed time.
        restarting = true
    }
}
