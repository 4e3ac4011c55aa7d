@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.calbeza.cardstack

import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.ScaledRect
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Two-argument callback selected by [caseIndex]: the card flip drawing actions
 * and the coroutine context fold operations (string joining and context plus).
 */
internal class ContextFoldFunction2(private val caseIndex: Int) : Function2<Any, Any, Any> {
    /**
     * The argument types follow the case: cases 0 and 1 take a ScaledRect and CanvasDrawer, case 2
     * a String accumulator, and the last a CoroutineContext.
     */
    override fun invoke(acc: Any, element: Any): Any = when (caseIndex) {
        0 -> CardFlipView.FlipActions.flipBackToFrontAction(acc as ScaledRect, element as CanvasDrawer)
        1 -> CardFlipView.FlipActions.flipFrontToBackAction(acc as ScaledRect, element as CanvasDrawer)
        // (acc, element) -> if (acc.isEmpty()) element.toString() else acc + ", " + element
        2 -> {
            val a = acc as String
            val el = element as CoroutineContext.Element
            // Folding elements A then B from "" gives "A, B".
            if (a.isEmpty()) el.toString() else a + ", " + el
        }
        // Adds element to the context, keeping the ContinuationInterceptor last.
        else -> {
            val context = acc as CoroutineContext
            val element = element as CoroutineContext.Element
            // Removing the key first makes a new element replace one with the same key rather than
            // sit beside it.
            context.minusKey(element.key).let { left ->
                if (left === EmptyCoroutineContext) element
                else {
                    val interceptor = left[ContinuationInterceptor.Key]
                    if (interceptor == null) CombinedContext(left, element)
                    else {
                        val newLeft = left.minusKey(ContinuationInterceptor.Key)
                        // Context [Job, Dispatcher] plus Name gives [Job, Name, Dispatcher]; with
                        // only the interceptor left it gives [Name, Dispatcher].
                        if (newLeft === EmptyCoroutineContext) CombinedContext(element, interceptor)
                        else CombinedContext(CombinedContext(newLeft, element), interceptor)
                    }
                }
            }
        }
    }
}
