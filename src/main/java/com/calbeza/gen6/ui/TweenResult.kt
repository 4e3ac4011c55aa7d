/*
 * Tick outcome: Done once finished or cancelled, otherwise StillGoing.
 */
package com.calbeza.gen6.ui

enum class TweenResult {
    Done,
    StillGoing
}
