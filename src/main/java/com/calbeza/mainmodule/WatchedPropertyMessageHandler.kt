package com.calbeza.mainmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.SessionPreferences
import com.google.gson.JsonPrimitive
import java.lang.ref.WeakReference

/**
 * Adds a listener for the property named by the message and tells the
 * web view whenever that property changes.
 */
internal class WatchedPropertyMessageHandler(webView: WebViewContainer) :
    MessageBridge {

    /**
     * Held weakly because the observer closure keeps this handler alive. After the web view is
     * collected, changes are dropped.
     */
    private val webViewRef: WeakReference<WebViewContainer> = WeakReference(webView)

    override fun postMessage(message: String) {
        AppGlobals.logger.info(
            message = "Web View is watching",
            metaData = mapOf("message: " to message)
        )


        // The message itself is the property key being observed. Each change arrives through
        // forwardPropertyChange.
        SessionPreferences.addObserver(
            message,
            { key, value -> forwardPropertyChange(this, key, value) }
        )
    }

    companion object {

        // Forward change to Javascript so that it can be synchronized in js.
        @JvmStatic
        fun forwardPropertyChange(
            h: WatchedPropertyMessageHandler,
            key: String,
            value: String
        ) {
            sendPropertyChange(h, key, value)
        }

        /**
         * Respond to the subscription that the handler added to property changes with
         * the new value.
         */
        private fun sendPropertyChange(
            h: WatchedPropertyMessageHandler,
            key: String,
            value: String
        ) {
            val methods = JavascriptMethodNames.lookup(NativeCallbackName.AppConsoleModuleWatchedPropertyChanged)
            // JsonPrimitive renders each string as a quoted, escaped JSON literal, so a"b becomes
            // "a\"b" and stays a valid JavaScript string argument.
            val call = methods + "(" + JsonPrimitive(key) + ", " + JsonPrimitive(value) + ")"
            h.webViewRef.get()?.evaluateJavaScript(call)
        }
    }
}
