/*
 * Circular easing follows a quarter circle and expects t from 0 to 1. Outside that range, the sqrt
 * of a negative float gives NaN. In-out runs the in-curve on the doubled first half and the
 * out-curve on the second half.
 */
package com.calbeza.gen6.ui

import kotlin.math.sqrt

class CircEasing {
    companion object {
        private fun circInValue(t: Float): Float {
            return -(sqrt(1 - t * t) - 1)
        }

        private fun circOutValue(t: Float): Float {
            val adjustedT = t - 1
            return sqrt(1 - adjustedT * adjustedT)
        }

        private fun circInOutValue(t: Float): Float {
            val adjustedT = t * 2
            return if (adjustedT < 1) {
                -0.5f * (sqrt(1 - adjustedT * adjustedT) - 1)
            } else {
                // At t = 1, shiftedT is 0, giving 0.5 * (1 + 1) = 1.
                val shiftedT = adjustedT - 2
                0.5f * (sqrt(1 - shiftedT * shiftedT) + 1)
            }
        }

        val circIn: (Float) -> Float = ::circInValue
        val circOut: (Float) -> Float = ::circOutValue
        val circInOut: (Float) -> Float = ::circInOutValue
    }
}
