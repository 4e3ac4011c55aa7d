/*
 * A no-argument function object that passes its stored view, subject, callback and list to one of
 * four CardStackView functions chosen by selector.
 */
package com.calbeza.cardstack

class DeferredCall(
    val host: CardStackView,
    val subject: kotlin.jvm.internal.y_2,
    val callback: () -> Unit,
    val items: List<*>,
    val selector: Int,
) : () -> Unit {
    /**
     * Selector 3 falls to the else branch, so invoke calls navigateWithContext.
     */
    constructor(host: CardStackView, subject: kotlin.jvm.internal.y_2, callback: () -> Unit, items: List<*>) :
            this(host, subject, callback, items, 3)

    override fun invoke(): Unit = when (selector) {
        0 -> CardStackView.navigateCardStackAction(host, subject, callback, items)
        1 -> CardStackView.navigateBackWithCallback(host, subject, callback, items)
        2 -> CardStackView.navigateCardStackFallback(host, subject, callback, items)
        else -> CardStackView.navigateWithContext(host, subject, callback, items)
    }
}
