/*
 * Applies a shared ease, duration and delay to a fixed set of tweens once, at construction, and
 * then starts, stops, pauses or resumes them all together.
 */
package com.calbeza.gen6.ui

class AnimationGroup(
    ease: ((Float) -> Float)? = null,
    seconds: Float? = null,
    delay: Float? = null,
    list: Array<Tween>
) {
    private val animations: Array<Tween> = list

    init {
        animations.forEach { animation ->
            ease?.let {
                animation.ease = it
            }
            // Only unset durations take the group's seconds, so a tween built with 0.3 keeps 0.3
            // when seconds is 1, while ease and delay always overwrite.
            if (animation.duration == 0f) {
                seconds?.let {
                    animation.duration = it
                }
            }
            delay?.let {
                animation.delay = it
            }
        }
    }

    /**
     * start and resume restart each tween, and stop completes it.
     */
    fun start() {
        animations.forEach {
            it.restart()
        }
    }

    fun stop() {
        animations.forEach {
            it.complete()
        }
    }

    fun pause() {
        animations.forEach {
            it.pause()
        }
    }

    fun resume() {
        animations.forEach {
            it.restart()
        }
    }
}
