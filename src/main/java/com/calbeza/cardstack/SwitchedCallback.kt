/*
 * Packs a target object and an integer kind into one single-argument function value, so that many
 * different callbacks can share one class. On each call, invoke picks a handler by kind, casts the
 * stored target and the argument to the types that handler expects, and forwards them. A type
 * mismatch surfaces as a failed cast when the callback runs, not when it is constructed.
 */
package com.calbeza.cardstack

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.ViewportMetrics

/**
 * Kinds 0 to 14 each map to a fixed handler. Any other value, negative ones included, falls into
 * the fullscreen custom-view branch.
 */
class SwitchedCallback(@JvmField val target: Any, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val receiver = target
        return when (kind) {
            0 -> CardCloseButton.onTap(receiver as CardCloseButton, p1 as TapEvent)
            1 -> StemView2.onTapped(receiver as StemView2, p1 as TapEvent)
            2 -> Screenshot.onViewportChanged(receiver as Screenshot, p1 as ViewportMetrics)
            3 -> {
                // A null argument fails this cast instead of reaching setAlpha. The branch yields
                // Unit because setAlpha's own result is not returned.
                val alpha = p1 as Float
                (receiver as CardStackView.PlaceholderCard).setAlpha(alpha)
                Unit
            }

            4 -> CardStackView.captureSlideHeightAction(receiver as kotlin.jvm.internal.x_2, p1 as ViewportMetrics)
            5 -> GamesCard.applyLayout(receiver as GamesCard, p1 as ViewportMetrics)
            6 -> WebPageCard.adjustLayout(receiver as WebPageCard, p1 as ViewportMetrics)
            7 -> GamesCardHandler.lambdaNavigate(receiver as kotlin.jvm.internal.z_2, p1 as ViewportMetrics)
            8 -> GamesCardHandler.forwardGeolocationStatus(receiver as GamesCardHandler, (p1 as Int))
            9 -> CardTitleView.applyTitleFormatAction(receiver as CardTitleView, p1 as ViewportMetrics)
            10 -> CardStackView2.onSizeChangedLayout(receiver as CardStackView2, p1 as ViewportMetrics)
            11 -> ChromeClient.onPermissionsResult(receiver as PermissionRequest, (p1 as IntArray))
            12 -> StemOkView.onResized(receiver as StemOkView, p1 as ViewportMetrics)
            13 -> LinkTextCard.onLayoutChanged(receiver as LinkTextCard, p1 as ViewportMetrics)
            14 -> WebCardView.updateMarginOnFadeAction(receiver as WebCardView, p1 as ViewportMetrics)
            else -> return CardStackWebView.FullscreenChromeClient.notifyCustomViewHiddenAction(
                receiver as WebChromeClient.CustomViewCallback,
                p1 as TapEvent
            )
        }

    }
}
