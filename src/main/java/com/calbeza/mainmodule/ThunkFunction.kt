/*
 * Wraps one of several fixed actions as a no-argument function so it can be queued or passed as a
 * callback. Kind chooses the action, which is applied to the stored receiver and argument.
 */
package com.calbeza.mainmodule

import android.content.Context
import com.calbeza.cardstack.CardStackView
import com.calbeza.cardstack.CardStackWebView
import com.calbeza.gen6.ui.WebViewContainer

class ThunkFunction(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?
) : () -> Any? {
    // kind selects which of the bundled actions runs
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Kinds 0 to 4 each have their own branch, and any other value, such as 5 or -1, links
        // card stacks. A receiver or argument of the wrong type makes the cast throw.
        return when (kind) {
            0 -> with(receiver as SkeletonLoadingView) {
                SkeletonLoadingView.loadWebViewAction(this, argument as WebViewContainer)
            }
            1 -> with(receiver as kotlin.jvm.internal.z_2) {
                CasinoWebsiteView.refreshWebUrlFor(this, argument as CasinoWebsiteView)
            }
            2 -> with(receiver as CasinoWebsiteView) {
                CasinoWebsiteView.loadGamingUrlFor(this, argument as CardStackWebView)
            }
            3 -> with(receiver as HighlightedTextView) {
                HighlightedTextView.dialStemFromView(this, argument as Context)
            }
            4 -> with(receiver as CardStackView) {
                MainModule.bindCardStack(this, argument as MainModule)
            }
            else -> with(receiver as CardStackView) {
                MainModule.linkCardStacks(this, argument as CardStackView)
            }
        }
    }
}
