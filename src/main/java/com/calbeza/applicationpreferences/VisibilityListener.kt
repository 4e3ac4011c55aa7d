/*
 * Declares a single-method callback that receives a boolean visibility state.
 */
package com.calbeza.applicationpreferences

interface VisibilityListener {
    fun onVisibilityChanged(isShowing: Boolean)
}
