/*
 * ServerClock calls onTimeChanged on every setTime and onTick on each one-second advance.
 */
package com.calbeza.gen6.util

interface ClockListener {
    fun onTimeChanged(time: String)
    fun onTick()
}
