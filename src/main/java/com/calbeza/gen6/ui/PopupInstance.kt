/*
 * Mutable holder for a popup's component, darkwash and animation group.
 */
package com.calbeza.gen6.ui

data class PopupInstance(
        var component: AnimatableView? = null,
        var darkwash: BackgroundView? = null,
        var animationGroup: AnimationGroup? = null
)
