/*
 * Cubic easing curves that map progress 0..1 onto 0..1. In-out uses the steep in-curve below t =
 * 0.5, e.g. 0.25 gives 0.0625, and the out-curve above it.
 */
package com.calbeza.gen6.ui

class Easing {
    companion object {
        val easeInFunction: (Float) -> Float = ::cubicIn

        val easeOutFunction: (Float) -> Float = ::cubicOut

        val easeInOutFunction: (Float) -> Float = ::cubicInOut

        private fun cubicIn(x: Float): Float = x * x * x
        private fun cubicOut(t: Float): Float = 1f + (t - 1f).let { tt -> tt * tt * tt }
        private fun cubicInOut(t: Float): Float =
            if (t < 0.5f) 4f * t * t * t else 1f + 4f * (t - 1f) * (t - 1f) * (t - 1f)
    }
}
