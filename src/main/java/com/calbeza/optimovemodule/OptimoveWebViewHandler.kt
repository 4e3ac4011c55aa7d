/*
 * Listens to a web view container for an OptimoManager and attaches a GamingMessageBridge for
 * in-app message events. Assigning webView registers this handler as a delegate and adds the
 * bridge before storing the container. showInAppMessages later moves the handler to the front of
 * the delegates and removes that bridge. Most listener callbacks do nothing beyond the default.
 */
package com.calbeza.optimovemodule

import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.WebViewContainer

internal class OptimoveWebViewHandler(val optimoveModule: OptimoManager ) : SessionListener {

    var webView: WebViewContainer? = null
        set(value) {
            value?.addDelegate(this)
            value?.addMessageHandler(GamingMessageBridge(this), BridgeEvent.InAppMessages)
            field = value
        }

    override fun onRetry2() {
    }

    override fun onReady2() {

    }

    /**
     * Returns false whatever the default implementation decides.
     */
    override fun shouldOverrideUrl(url: String): Boolean {
        super.shouldOverrideUrl(url)
        return false
    }

    override fun onUrlChanged2(oldUrl: String, newUrl: String) {
        super.onUrlChanged2(oldUrl, newUrl)
    }

    override fun onSuspendedChanged(isSuspended: Boolean) {
        // override if required
    }

    override fun onBinaryMessage(bridgeEvent: BridgeEvent, data: ByteArray) {
        super.onBinaryMessage(bridgeEvent, data)
    }

    override fun onMessage(bridgeEvent: BridgeEvent, message: String) {
        super.onMessage(bridgeEvent, message)
    }

    override fun onNavigateBack() {
        // override if required
    }

    override fun onClose2() {
        // override if required
    }

    fun showInAppMessages() {
        // Does nothing when no web view has been assigned.
        val webContainer = webView ?: return
        webContainer.addDelegateFirst(this)
        webContainer.removeMessageHandler(BridgeEvent.InAppMessages)
    }
}
