/*
 * Provides quartic easing curves over progress 0..1.
 */
package com.calbeza.gen6.ui

class QuartEasing {
    companion object {

        private fun computeInQuart(x: Float): Float {
            return x * x * x * x
        }

        val easeIn: (Float) -> Float = {
            computeInQuart(it)
        }

        private fun computeOutQuart(x: Float): Float {
            // Mirrors easeIn as 1 − (x−1)⁴, so 0.5 maps to 0.9375.
            return 1 - (( x - 1 ) * ( x - 1 ) * ( x - 1 ) * ( x - 1 ))
        }


        val easeOut: (Float) -> Float = {
            computeOutQuart(it)
        }

        private fun computeInOutQuart(x: Float): Float {
            // Both halves meet at x = 0.5 with value 0.5: 8·0.0625 = 0.5 and 1 − 8·0.0625 = 0.5.
            return if (x < 0.5) 8 * x * x * x * x else 1 + (-8 * (( x - 1 ) * ( x - 1 ) * ( x - 1 ) * ( x - 1 )))
        }

        val easeInOut: (Float) -> Float = {
            computeInOutQuart(it)
        }

    }
}
