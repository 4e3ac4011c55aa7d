/*
 * Supplies default fade tweens whose setter writes alpha only when the implementer is a
 * LayoutView, going from 0 to 1 to fade in and from 1 to 0 to fade out, plus empty fade hooks and
 * no popup position.
 */
package com.calbeza.gen6.ui

import com.calbeza.gen6.ui.PopupManager.PopupPosition

interface AnimatableView {
    fun getFadeInAnimation(): Tween =
        tween({ value: Float -> (this as? LayoutView)?.alpha = value }, { 0f }, { 1f })

    fun onFadeStart() {}

    fun onFadeEnd() {}

    val animationStyle: PopupPosition
        get() = PopupPosition.None

    fun getFadeOutAnimation(): Tween =
        tween({ value: Float -> (this as? LayoutView)?.alpha = value }, { 1f }, { 0f })
}
