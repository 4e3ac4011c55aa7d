/*
 * Back easing maps progress t to a value that dips below 0 or runs past 1 before settling, and the
 * companion exposes each private formula as a (Float) -> Float value. easeIn undershoots near the
 * start, for example a negative value for small t, while easeOut overshoots near the end.
 * easeInOut splits t at 0.5 and scales the overshoot by 1.525.
 */
package com.calbeza.gen6.ui

class BackEasing {
    companion object {
        private const val OVERSHOOT = 1.70158

        private fun easeInValue(t: Float): Float {
            return (((OVERSHOOT + 1) * t - OVERSHOOT) * (t * t)).toFloat()
        }

        private fun easeOutValue(t: Float): Float {
            val adjustedT = t - 1
            return (((OVERSHOOT + 1) * adjustedT + OVERSHOOT) * (adjustedT * adjustedT) + 1).toFloat()
        }

        private fun easeInOutValue(t: Float): Float {
            var adjustedT = t * 2
            return (if (adjustedT < 1) {
                (OVERSHOOT * 1.525).let { s ->
                    0.5 * (((s + 1) * adjustedT - s) * (adjustedT * adjustedT))
                }
            } else {
                // Shifts the second half into the range -1 to 0 so that t = 1 gives 0.5 * (0 + 2)
                // = 1.
                adjustedT -= 2
                (OVERSHOOT * 1.525).let { s ->
                    0.5 * (((s + 1) * adjustedT + s) * (adjustedT * adjustedT) + 2)
                }
            }).toFloat()
        }

        val easeIn: (Float) -> Float = ::easeInValue
        val easeOut: (Float) -> Float = ::easeOutValue
        val easeInOut: (Float) -> Float = ::easeInOutValue
    }
}
