/*
 * Defines layout gravity options, each carrying an integer gravity value.
 */
package com.calbeza.gen6.ui

enum class Gravity(val gravity: Int) {
    top(android.view.Gravity.TOP),
    bottom(android.view.Gravity.BOTTOM),
    left(19),
    right(21),
    center(android.view.Gravity.CENTER),
    natural(3)
}
