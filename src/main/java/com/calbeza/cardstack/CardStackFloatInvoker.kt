package com.calbeza.cardstack

import com.calbeza.gen6.ui.ViewportMetrics

/**
 * `(ViewportMetrics) -> Any` callback that forwards a captured [target] and
 * float [amount] to the handler selected by [caseIndex].
 *
 * Cases:
 *  - 0  CardStackView.computeDragOffsetAction
 *  - 1  CardStackView.clampSlideProgress
 *  - otherwise GamesCard.applyHeight
 */
internal class CardStackFloatInvoker(
    private val target: Any,
    private val amount: Float,
    private val caseIndex: Int,
) : (Any) -> Any {
    /**
     * The captured amount is passed through unchanged; target must match the type the chosen case
     * casts to, and any index other than 0 or 1 goes to GamesCard.applyHeight.
     */
    override fun invoke(p1: Any): Any = when (caseIndex) {
        0 -> CardStackView.computeDragOffsetAction(target as kotlin.jvm.internal.x_2, amount, p1 as ViewportMetrics)
        1 -> CardStackView.clampSlideProgress(target as kotlin.jvm.internal.x_2, amount, p1 as ViewportMetrics)
        else -> GamesCard.applyHeight(target as GamesCard, amount, p1 as ViewportMetrics)
    }
}
