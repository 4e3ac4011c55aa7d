/*
 * Provides quadratic easing curves over progress 0..1.
 */
package com.calbeza.gen6.ui

class QuadEasing {
    companion object {

        private fun computeInQuad(x: Float): Float {
            return x * x
        }

        val easeIn: (Float) -> Float = {
            computeInQuad(it)
        }

        private fun computeOutQuad(x: Float): Float {
            // Expands to 2x − x², so 0.5 maps to 0.75.
            return ( x - 2 ) * -x
        }

        val easeOut: (Float) -> Float = {
            computeOutQuad(it)
        }

        private fun computeInOutQuad(x: Float): Float{
            // The second half is −2x² + 4x − 1, so x = 0.5 gives 0.5 from both branches and x = 1
            // gives 1.
            return if (x < 0.5) 2 * x * x else (( x - 2 ) * ( -2 * x)) - 1
        }

        val easeInOut: (Float) -> Float = {
            computeInOutQuad(it)
        }

    }
}
