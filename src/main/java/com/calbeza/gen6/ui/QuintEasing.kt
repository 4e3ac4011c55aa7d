/*
 * Provides quintic easing curves over progress 0..1; the in-out curve runs through
 * EasingDispatcher kind 0, which calls computeInOutQuint.
 */
package com.calbeza.gen6.ui

class QuintEasing {
    companion object {
        /**
         * The cast is unchecked; calling it with a Float reaches computeInOutQuint.
         */
        @Suppress("UNCHECKED_CAST")
        val easeInOut: (Float) -> Float = EasingDispatcher(0) as (Float) -> Float

        private fun computeInQuint(x: Float): Float {
            return x * x * x * x * x
        }

        val easeIn: (Float) -> Float = {
            computeInQuint(it)
        }

        private fun computeOutQuint(x: Float): Float {
            return 1 + ((x - 1 ) * (x - 1 ) * (x - 1 ) * (x - 1 ) * (x - 1 ))
        }

        val easeOut: (Float) -> Float = {
            computeOutQuint(it)
        }

        fun computeInOutQuint(x: Float): Float {
            // At x = 0.5 both halves give 0.5: 16·0.03125 = 0.5 and 1 − 16·0.03125 = 0.5.
            return if (x < 0.5) 16 * x * x * x * x * x else 1 + (16 * (x - 1 ) * (x - 1 ) * (x - 1 ) * (x - 1 ) * (x - 1 ))
        }

    }

}
