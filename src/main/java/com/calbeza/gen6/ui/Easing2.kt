/*
 * Sine easing curves that map progress n to an eased value; each gives 0 at n = 0 and 1 at n = 1.
 */
package com.calbeza.gen6.ui

class Easing2 {
    companion object {
        // Sine
        val easeOutSine: (Float) -> Float = { n ->
            kotlin.math.sin(n * (kotlin.math.PI / 2)).toFloat()
        }
        /**
         * At n = 0.5, cos is 0, so the result is (0 - 1) * -0.5 = 0.5.
         */
        val easeInOutSine: (Float) -> Float = { n ->
            ((kotlin.math.cos(n * kotlin.math.PI) - 1) * -0.5).toFloat()
        }
        val easeInSine: (Float) -> Float = { n ->
            (1 - kotlin.math.cos(n * (kotlin.math.PI / 2))).toFloat()
        }
    }
}
