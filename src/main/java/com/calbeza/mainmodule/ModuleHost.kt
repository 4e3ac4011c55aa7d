/*
 * The contract a host gives its module: reset, scroll tracking, URL opening, and creating popups
 * that report acceptance.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.ui.AnimatableView

interface ModuleHost {
    fun reset()
    fun addScrollListener(callback: (Int) -> Unit)
    val scrollPosition: Int?
    fun openUrl(url: String)
    fun createPopup(path: String, popupAcceptedCallback: () -> Unit): AnimatableView
}
