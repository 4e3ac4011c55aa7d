/*
 * Forwards each string posted by page JavaScript, with its bytes, to the WebViewContainer under
 * this bridge's key. Interface calls arrive off the main thread, so dispatch is posted to a lazily
 * created main-looper Handler.
 */
package com.calbeza.gen6.ui

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

open class WebMessageBridge(private val key: BridgeEvent, private val webview: WebViewContainer) : MessageBridge {

    private val handler by lazy { createMainHandler() }

    @JavascriptInterface
    override fun postMessage(message: String) {
        handler.post { dispatchMessage(message) }
    }

    private fun dispatchMessage(message: String) {
        webview.dispatchMessage(key, message, message.toByteArray())
    }

    private fun createMainHandler() = Handler(Looper.getMainLooper())


}
