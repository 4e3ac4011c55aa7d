/*
 * Routes messages from page JavaScript to native handlers, keyed by each BridgeEvent's wire name.
 * register and unregister fill the map that methodSupported reads. postMessage finds the handler
 * and then delivers the message through AppGlobals.validator on the main thread.
 */
package com.calbeza.gen6.ui

import android.webkit.JavascriptInterface
import com.calbeza.gen6.data.AppGlobals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AndroidMessageHandlers {

    private val handlers = mutableMapOf<String, WebMessageBridge>()

    fun register(method: BridgeEvent, handler: WebMessageBridge) {
        handlers[method.wireName] = handler
    }

    fun unregister(method: BridgeEvent) {
        handlers.remove(method.wireName)
    }

    @JavascriptInterface
    fun methodSupported(method: String): Boolean {
        return handlers.containsKey(method)
    }

    @JavascriptInterface
    fun postMessage(method: String, message: String) {
        val handler = handlers[method]
        val bridgeEvent = BridgeEvent.fromValue(method)
        // Both lookups must succeed, so a name that no BridgeEvent matches is dropped even if a
        // handler is stored under it, and so is a name with no handler.
        if (handler != null && bridgeEvent != null) {
            // Leave the JavaScript bridge thread before handing the message on
            CoroutineScope(Dispatchers.Main).launch {
                AppGlobals.validator.enqueue {
                    handler.postMessage(message)
                }
            }
        }
    }
}
