/*
 * Wraps one of several static helpers as a one-argument function: caseIndex picks the helper,
 * firstArg and secondArg are the fixed leading arguments, and invoke's argument is passed last.
 * Each argument is cast to the helper's type, so a wrong pairing throws ClassCastException on
 * invoke. Indexes 0 to 5 return whatever their helper returns.
 */
package com.calbeza.mainmodule

import android.content.Context
import com.calbeza.cardstack.CardStackWebView

class ForwardingFunction(
	val caseIndex: Int,
	val firstArg: Any,
	val secondArg: Any,
) : Function1<Any?, Any?> {
	override fun invoke(p1: Any?): Any? {
		return when (caseIndex) {
			0 -> DialogueView.DragListener.applyCenteredX(
				firstArg as kotlin.jvm.internal.Ref.FloatRef,
				secondArg as DialogueView.DragListener,
				p1 as com.calbeza.gen6.ui.ViewportMetrics,
			)
			1 -> MainModule.layoutFooter(
				firstArg as ResizableContainerView,
				secondArg as FooterContainerView,
				p1 as com.calbeza.gen6.ui.ViewportMetrics,
			)
			2 -> FallbackObject.handlePullData(
				firstArg as PullDataProcessorSubscribePayload,
				secondArg as FallbackObject,
				p1 as String,
			)
			3 -> CasinoWebsiteView.setWebViewHeight(
				firstArg as CardStackWebView,
				secondArg as CasinoWebsiteView,
				p1 as com.calbeza.gen6.ui.ViewportMetrics,
			)
			4 -> DialogueView.Companion.onTimerComplete(
				firstArg as com.calbeza.gen6.util.CountdownTimer,
				secondArg as DialogueView,
				p1 as com.calbeza.gen6.util.CountdownTimer,
			)
			5 -> LimitBreachManager.onBreachTimerFiredCallback(
				firstArg as LimitBreachManager,
				secondArg as Breaches.Breach,
				p1 as com.calbeza.gen6.util.CountdownTimer,
			)
			else -> {
				HighlightedTextView.setHighlightedText(
					firstArg as HighlightedTextView,
					secondArg as Context,
					p1 as String,
				)
				p1
			}
		}
	}
}
