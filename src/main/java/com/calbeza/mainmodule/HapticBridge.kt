package com.calbeza.mainmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.Haptics

internal class HapticBridge(private val webView: WebViewContainer): MessageBridge {
    override fun postMessage(message: String) {
        // Maps the web page's haptic names to native feedback; matching is exact and
        // case-sensitive.
        when (message) {
            "Warning" -> Haptics.warning(webView)
            "Success" -> Haptics.success(webView)
            "Error" -> Haptics.error(webView)
            "Selection" -> Haptics.selection(webView)
            "LongPress" -> Haptics.longPress(webView)
            else -> {
                // Unknown names are logged and produce no feedback.
                AppGlobals.logger.logError("Unsupported haptic type", "message: $message")
            }
        }
    }
}
