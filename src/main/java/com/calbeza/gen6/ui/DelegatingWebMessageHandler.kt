/*
 * A web bridge entry that hands each posted message to its MessageBridge delegate by enqueuing the
 * call on AppGlobals.validator instead of calling it directly.
 */
package com.calbeza.gen6.ui

import android.webkit.JavascriptInterface
import com.calbeza.gen6.data.AppGlobals

internal open class DelegatingWebMessageHandler(
    key: BridgeEvent,
    webview: WebViewContainer,
    private val delegate: MessageBridge
) : WebMessageBridge(key, webview) {

    @JavascriptInterface
    override fun postMessage(message: String) {
        AppGlobals.validator.enqueue {
            delegate.postMessage(message)
        }
    }
}
