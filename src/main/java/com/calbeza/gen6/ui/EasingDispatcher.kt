/*
 * Acts as an untyped function that picks a curve by kind: 0 to 3 ease a Float, 4 returns a String,
 * and other kinds return the Float.
 */
package com.calbeza.gen6.ui

class EasingDispatcher(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (this.kind) {
            0 -> QuintEasing.computeInOutQuint(value as Float)
            1 -> Easing2.easeInSine(value as Float)
            2 -> Easing2.easeOutSine(value as Float)
            3 -> Easing2.easeInOutSine(value as Float)
            // Any value of the wrong type makes the cast throw ClassCastException.
            4 -> value as String
            else -> (value as Float).toFloat()
        }
    }
}
