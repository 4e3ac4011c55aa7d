/*
 * Bounce easing builds bounceOut from four parabolic arcs, each scaled by 7.5625 and each peaking
 * lower below 1 than the last. bounceIn mirrors bounceOut, and bounceInOut joins two half-size
 * copies of these curves. The functions resolve bounceOut and bounceIn only when called, so the
 * order of the properties does not matter.
 */
package com.calbeza.gen6.ui

class BounceEasing {
    companion object {

        private fun bounceOutValue(t: Float): Float {
            return when {
                // The first arc reaches exactly 1 at t = 1/2.75, because 2.75 squared is 7.5625.
                t < 1 / 2.75 -> 7.5625f * t * t
                t < 2 / 2.75 -> {
                    val adjustedT = t - 1.5f / 2.75f
                    7.5625f * adjustedT * adjustedT + 0.75f
                }
                t < 2.5 / 2.75 -> {
                    val adjustedT = t - 2.25f / 2.75f
                    7.5625f * adjustedT * adjustedT + 0.9375f
                }
                else -> {
                    val adjustedT = t - 2.625f / 2.75f
                    7.5625f * adjustedT * adjustedT + 0.984375f
                }
            }
        }

        private fun bounceInValue(t: Float): Float {
            // Mirrors bounceOut, so t = 0 gives 1 - bounceOut(1) = 1 - 1 = 0.
            return 1 - bounceOut(1 - t)
        }

        private fun bounceInOutValue(t: Float): Float {
            return when {
                // Each half squeezes a full curve into half the output range, so t = 0.5 gives
                // 0.5.
                t < 0.5 -> 0.5f * bounceIn(t * 2)
                else -> 0.5f * bounceOut(t * 2 - 1) + 0.5f
            }
        }

        val bounceIn: (Float) -> Float = ::bounceInValue
        val bounceOut: (Float) -> Float = ::bounceOutValue
        val bounceInOut: (Float) -> Float = ::bounceInOutValue
    }
}
