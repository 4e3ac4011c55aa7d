/*
 * Receives notifications when something is shown or hidden.
 */
package com.calbeza.gen6.ui

interface VisibilityCallbacks {
    fun onShow()
    fun onHide()
}
