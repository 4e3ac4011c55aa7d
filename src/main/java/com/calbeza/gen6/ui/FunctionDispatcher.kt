/*
 * Adapts one of three static lambda bodies to a one-argument function, picking by kind and casting
 * the stored fields and argument to that body's parameter types.
 */
package com.calbeza.gen6.ui

import java.io.Serializable

class FunctionDispatcher(val target: Any, val extra: Serializable, val callback: Any, val kind: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when(kind) {
        0 -> SvgView.`setRootAndNotify$lambda$12`(target as SvgView, extra as String, callback as kotlin.jvm.functions.Function1<Any?, Any?>, p1 as SvgElement)
        1 -> LayoutFactory.`applyImmediate$lambda$11`(target as Layout, extra as kotlin.jvm.internal.w_2, callback as kotlin.jvm.functions.Function0<Any?>, p1 as LayoutContainer)
        else -> TweenKt.`applyImmediate$lambda$6$lambda$5`(target as Tween, extra as kotlin.jvm.internal.x_2, callback as kotlin.jvm.functions.Function0<Any?>, p1 as Double)
    }
}
