/*
 * Callbacks a card uses to pause the main module and follow scrolling.
 */
package com.calbeza.cardstack

interface MainModuleDelegate {
    val scrollPosition: Int?
    val scrollOffset: Number
    fun onPause()
    fun addScrollListener(listener: (Int) -> Unit)
}
