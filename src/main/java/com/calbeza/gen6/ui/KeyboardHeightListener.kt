/*
 * Callbacks through which KeyboardVisibilityObserver reports keyboard height changes and
 * animations to its listeners.
 */
package com.calbeza.gen6.ui

interface KeyboardHeightListener {
    fun onKeyboardChanged(keyboardHeight: Float, heightChanged: Boolean, duration: Float)
    fun onKeyboardAnimate(duration: Float)
}
