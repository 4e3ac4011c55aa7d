/*
 * Bundles a popup view with its priority, root layout, optional dark wash, transition time and
 * completion callback.
 */
package com.calbeza.gen6.ui

class PopupRequest(var popupComponent: AnimatableView,
                   var popupPriority: PopupPriority,
                   var darkWash: Boolean = false,
                   var transitionTime: Float = 0.2f,
                   var root: LayoutView,
                   var transitionComplete: (() -> Unit)? = null)
