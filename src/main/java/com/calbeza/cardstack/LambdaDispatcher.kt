/*
 * Packages one of four calls as a function value: four fixed arguments are captured at
 * construction, and invoke adds its own argument, casting all five to the types the chosen target
 * needs.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.optimovemodule.OptimoManager
import com.calbeza.pushnotificationslib.AlertsAPI
import com.optimove.android.optimobile.InAppMessageInterceptorCallback
import kotlin.jvm.internal.Ref

// Forwards a one-argument call to one of several handlers, selected by opcode.
class LambdaDispatcher(

    @JvmField val target: Any,

    @JvmField val argOne: Any,

    @JvmField val argTwo: Any,

    @JvmField val argThree: Any,

    @JvmField val opcode: Int

) : (Any) -> Any {

    @Suppress("UNCHECKED_CAST")

    override fun invoke(p: Any): Any = when (opcode) {

        // Opcode 0 goes to captureBounds, 1 to sendRequest and 2 to handleDecision, while every
        // other value, negatives included, goes to removeEvents. A field or argument of the wrong
        // type throws ClassCastException only when invoked.
        0 -> CardBounds.captureBounds(target as kotlin.jvm.internal.x_2, argOne as kotlin.jvm.internal.x_2, argTwo as kotlin.jvm.internal.x_2, argThree as kotlin.jvm.internal.x_2, p as ViewportMetrics)

        1 -> OptimoManager.sendRequest(target as (Any?) -> Unit, argOne as String, argTwo as String, argThree as () -> Unit, p as ByteArray)

        2 -> OptimoManager.MessageInterceptor.handleDecision(target as OptimoManager, argOne as Ref.ObjectRef<*>, argTwo as Ref.ObjectRef<*>, argThree as InAppMessageInterceptorCallback, p as Boolean)

        else -> AlertsAPI.removeEvents(target as Map<*, *>, argOne as HTTPLoader.RequestOptions, argTwo as AlertsAPI, argThree as HTTPLoader, p as String)

    }

}
