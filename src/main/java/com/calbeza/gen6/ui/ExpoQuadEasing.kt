/*
 * Provides exponential ease-in and ease-out curves and a quadratic ease-in-out, each mapping
 * progress 0..1 to 0..1.
 */
package com.calbeza.gen6.ui

import kotlin.math.pow

class ExpoQuadEasing {
    companion object {

        private fun computeInExpo(x: Float): Float {
            // 2^(10(x−1)) is about 0.001 at x = 0, so zero is special-cased to return exactly 0.
            return if (x != 0.0f) 2.0.pow((x - 1) * 10.0).toFloat() else 0.0f
        }

        val easeIn: (Float) -> Float = {
            computeInExpo(it)
        }

        private fun computeOutExpo(x: Float): Float {
            return if (x != 1.0f) (1 - 2.0.pow(-10.0 * x)).toFloat() else 1.0f
        }

        val easeOut: (Float) -> Float = {
            computeOutExpo(it)
        }

        private fun computeInOutQuad(x: Float): Float {
            return if (x < 0.5) 2 * x * x else -1 + (4 - 2 * x) * x
        }

        val easeInOut: (Float) -> Float = {
            computeInOutQuad(it)
        }

    }
}
