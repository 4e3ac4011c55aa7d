/*
 * Decodes a JSON quick-deposit message, saves its amount as the stored balance and enqueues
 * onComplete with the validator. onComplete then calls the payload's JavaScript callback with
 * whether the customer id changed since postMessage ran.
 */
package com.calbeza.mainmodule

import com.calbeza.applicationpreferences.BalancePreferences
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.PreferencesStore
import com.google.gson.JsonSyntaxException
import java.lang.ref.WeakReference

internal class QuickDepositBridge(webView: WebViewContainer) : MessageBridge {
    private var payload: LaunchQuickDepositPayload? = null
    /**
     * Held weakly, so onComplete does nothing once the web view has been collected.
     */
    private val webView = WeakReference(webView)
    private var lastAccountId: String? = null

    override fun postMessage(message: String) {
        try {
            payload = GsonHolder.gson.fromJson(message, LaunchQuickDepositPayload::class.java)
        } catch (e: JsonSyntaxException) {
            AppGlobals.logger.error("Could not decode quick deposit payload data from message", mapOf("message: " to message))
            // Invalid JSON leaves any earlier payload in place and enqueues nothing.
            return
        }

        payload?.let { payload ->
            // Cached instance, else restored from shared preferences, else newly created
            PreferencesStore.getAdditionalPrefs<BalancePreferences>().balance = payload.amount
        }

        // Compared in onComplete: a different customer id by then produces callback(true), an
        // unchanged one callback(false).
        lastAccountId = AppGlobals.userSettings.customerId

        AppGlobals.validator.enqueue(::onComplete)
    }

    fun onComplete() {
        webView.get()?.let { webView ->
            webView.evaluateJavaScript(payload?.callback + "(" + (lastAccountId != AppGlobals.userSettings.customerId) + ")")
        }
    }
}
