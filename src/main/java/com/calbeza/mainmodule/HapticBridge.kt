/*
 * Turns string messages posted from a web view into haptic feedback on that view. Each of five
 * exact, case-sensitive names maps to one Haptics call; any other message is logged as an error
 * and no feedback plays.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.Haptics

internal class HapticBridge(private val webView: WebViewContainer): MessageBridge {
    override fun postMessage(message: String) {
        when (message) {
            "Warning" -> Haptics.Warning(webView)
            "Success" -> Haptics.Success(webView)
            "Error" -> Haptics.Error(webView)
            "Selection" -> Haptics.Selection(webView)
            "LongPress" -> Haptics.LongPress(webView)
            else -> {
                AppGlobals.logger.error("Unsupported haptic type", mapOf("message: " to message))
            }
        }
    }
}
