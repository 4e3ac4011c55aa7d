/*
 * Provides elastic easing curves that overshoot and oscillate around their target, as Float
 * functions over progress 0..1. Each curve returns exactly 0 and 1 at the endpoints, so animations
 * land on their start and end values.
 */
package com.calbeza.gen6.ui

import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

class ElasticEasing {
    companion object {

        private const val amplitude = 1f
        private const val period = 0.3f
        /**
         * A quarter period, 0.075: at x = 1 the in-curve's sine is sin(−π/2) = −1, so the negated
         * product tends to 1 and meets the pinned endpoint.
         */
        private const val offset = period / 4

        private fun computeInElastic(x: Float) : Float {
            return if (x == 0f || x == 1f) x
            else -(amplitude * 2.0.pow(10.0 * (x - 1)) * sin(2 * PI * (x - 1 - offset) / period)).toFloat()
        }

        val easeInElastic: (Float) -> Float = {
            computeInElastic(it)
        }

        private fun computeInOutElastic(x: Float) : Float {
            return if (x == 0f || x == 1f) x
            else {
                // Maps 0..1 onto −1..1, and each half uses 1.5 times the period and half the
                // amplitude; x = 0.5 gives xCurrent 0 and 1 + 0.5·sin(−π/2) = 0.5.
                val xCurrent = 2 * x - 1
                (if (xCurrent < 0) -0.5 * amplitude *  2.0.pow(10.0 * xCurrent) * sin(2 * PI * (xCurrent - offset * 1.5) / (period * 1.5))
                else 1 + 0.5 * amplitude * 2.0.pow(-10.0 * xCurrent) * sin(2 * PI * (xCurrent - offset * 1.5) / (period * 1.5))).toFloat()
            }
        }

        val easeInOutElastic: (Float) -> Float = {
            computeInOutElastic(it)
        }

        private fun computeOutElastic(x: Float) : Float {
            return if (x == 0f || x == 1f) x
            else (amplitude * 2.0.pow(-10.0 * x) * sin(2 * PI * (x - offset) / period) + 1).toFloat()
        }

        val easeOutElastic: (Float) -> Float = {
            computeOutElastic(it)
        }

    }
}
