/*
 * Stores a selector and two untyped arguments, and on invoke casts them to the chosen target's
 * parameter types and calls it; any selector outside 0 to 2 goes to
 * positionCloseButtonForViewAction. A wrong argument type shows up as a ClassCastException only
 * when invoked.
 */
package com.calbeza.cardstack

import android.view.View
import com.calbeza.gen6.ui.LayoutView

class DispatchFunction0(
    val selector: Int,
    val first: Any?,
    val second: Any?,
) : () -> Unit {
    override fun invoke(): Unit = when (selector) {
        0 -> CardStackView.setWebViewScrollFromSlideAction(first as CardStackView, second as kotlin.jvm.internal.z_2)
        1 -> CardStackView.navigatePlaceholder(first as CardStackView.PlaceholderCard, second as NavigateTask)
        2 -> WebCardView.resetPreviousOverscrollAction(first as WebCardView, second as LayoutView)
        else -> CardStackWebView.FullscreenChromeClient.positionCloseButtonForViewAction(
            first as CardStackWebView.FullscreenChromeClient, second as View
        )
    }
}
