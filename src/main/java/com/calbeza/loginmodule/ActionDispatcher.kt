/*
 * Wraps one of four forwarding functions as a single callable on ViewportMetrics. Selector 0, 1 or
 * 2 picks a specific forwarder, and any other value falls to forwardScreenSizeValue.
 */
package com.calbeza.loginmodule

import com.calbeza.gen6.ui.ViewportMetrics
import kotlin.jvm.internal.z_2

/* synthetic */ class ActionDispatcher(
    val owner: z_2,
    val selector: Int
) : (ViewportMetrics) -> Any? {

    override fun invoke(p1: ViewportMetrics): Any? {
        return when(selector) {
            0 -> forwardScreenSizeString(owner, p1)
            1 -> forwardScreenSizeLabel(owner, p1)
            2 -> forwardScreenSizeText(owner, p1)
            else -> forwardScreenSizeValue(owner, p1)
        }
    }

}
