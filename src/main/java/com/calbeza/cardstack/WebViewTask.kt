/*
 * Acts as a one-argument function object that dispatches on caseIndex to one of ten static
 * handlers. It casts the captured target and extra, and the incoming argument, to the types that
 * handler takes.
 */
package com.calbeza.cardstack

import android.graphics.Bitmap
import android.graphics.Outline
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.ui.WebViewContainer

/**
 * Single-argument callback that forwards to one of several handlers.
 *
 * [caseIndex] selects the handler; [target] and [extra] are the captured values
 * passed along with the argument.
 */
internal class WebViewTask(
    private val caseIndex: Int,
    private val target: Any?,
    private val extra: Any?,
) : (Any) -> Any {
    /**
     * Indexes outside 0 to 8, negative ones included, reach the last branch; a value of the wrong
     * type throws ClassCastException at its cast.
     */
    override fun invoke(p1: Any): Any = when (caseIndex) {
        0 -> Screenshot.CardOutlineProvider.updateOutline(target as Screenshot, extra as Outline, p1 as ViewportMetrics)
        1 -> CardStackView.computeCardScrollOffset(target as kotlin.jvm.internal.y_2, extra as CardItem, p1 as ViewportMetrics)
        2 -> CardStackView.updateScreenshotSize(target as kotlin.jvm.internal.y_2, extra as CardStackView, p1 as ViewportMetrics)
        3 -> GamesCard.applyWebViewHeight(target as WebViewContainer, extra as GamesCard, p1 as ViewportMetrics)
        4 -> PartnerGamesCard.onWebViewLayout(target as WebViewContainer, extra as PartnerGamesCard, p1 as ViewportMetrics)
        // Unlike the other cases, the argument here is a Bitmap rather than viewport metrics or a
        // tap event.
        5 -> GamesCardHandler.forwardShareImage(target as GamesCardHandler, extra as GamesCardPayload, p1 as Bitmap)
        6 -> CardStackState.applyOffset(target as CardStackState, extra as kotlin.jvm.internal.x_2, p1 as ViewportMetrics)
        7 -> LinkTextCard.notifyDelegateStem(target as LinkTextCard, extra as Stem, p1 as TapEvent)
        8 -> WebCardView.layoutWebViewAction(target as WebViewContainer, extra as WebCardView, p1 as ViewportMetrics)
        else -> WebCardView2.readAppSizeCallback(target as kotlin.jvm.internal.x_2, extra as kotlin.jvm.internal.x_2, p1 as ViewportMetrics)
    }
}
