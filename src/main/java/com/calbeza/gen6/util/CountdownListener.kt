/*
 * CountdownTimer calls onTimerTick from notifyListeners, passing itself, before its tickCallback
 * runs.
 */
package com.calbeza.gen6.util

interface CountdownListener {
    fun onTimerTick(timer : CountdownTimer)
}
