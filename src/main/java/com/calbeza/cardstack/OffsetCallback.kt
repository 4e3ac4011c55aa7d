package com.calbeza.cardstack

import com.calbeza.gen6.ui.ViewportMetrics
import kotlin.jvm.internal.Ref

/**
 * Passes viewport metrics to [CardStackView.computeSlideProgressAction]
 * together with the captured offset, translation and card.
 */
class OffsetCallback(
    val card: CardItem,
    val offset: Ref.FloatRef,
    val translation: Float
) : Function1<ViewportMetrics, Any?> {
    /**
     * Forwards unchanged, so the shared offset ref can be updated by the static action.
     */
    override operator fun invoke(vp: ViewportMetrics): Any? {
        return CardStackView.computeSlideProgressAction(offset, translation, card, vp)
    }
}
