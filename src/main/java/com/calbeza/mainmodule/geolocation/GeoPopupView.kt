/*
 * Hosts a GeoPopupContent in an animatable view that PopupManager can show and dismiss. The fade
 * animations come from the base class, the fade hooks are empty and the popup position is None.
 */
package com.calbeza.mainmodule.geolocation

import android.content.Context
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.Tween
import com.calbeza.gen6.ui.ViewAnimator

class GeoPopupView(context: Context, title: String, body: String): LayoutView(context), AnimatableView {

   private val content: GeoPopupContent = GeoPopupContent(context, title, body)

    override fun onCreateChildren() {
        // Each animator update copies the reported size onto this view, so the popup follows the
        // animated frame.
        ViewAnimator.register(this, callback = {
            width = it.width
            height = it.height
        })
        addSubview(content)
    }

    override fun getFadeInAnimation(): Tween {
        return super.getFadeInAnimation()
    }

    override fun getFadeOutAnimation(): Tween {
        return super.getFadeOutAnimation()
    }

    override fun onFadeEnd() {}

    override fun onFadeStart() {}

    override fun getAnimationStyle(): PopupManager.PopupPosition {
        return PopupManager.PopupPosition.None
    }
}
