package com.calbeza.mainmodule

import com.calbeza.applicationpreferences.BalancePreferences
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.reporting.Reporter
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.PreferencesStore
import com.google.gson.JsonSyntaxException
import dispatch.MainThreadDispatcher
import java.lang.ref.WeakReference

internal class QuickDepositBridge(webView: WebViewContainer) : MessageBridge {
    private var payload: LaunchQuickDepositPayload? = null
    private val webView = WeakReference(webView)
    private var lastAccountId: String? = null

    override fun postMessage(message: String) {
        try {
            payload = MainModuleBridge.gson.fromJson(message, LaunchQuickDepositPayload::class.java)
        } catch (e: JsonSyntaxException) {
            Reporter.report(AppGlobals.reportCategory(), "Could not decode quick deposit payload data from message", "message: $message")
            return
        }

        payload?.let { payload ->
            // Cached instance, else restored from shared preferences, else newly created
            PreferencesStore.load<BalancePreferences>().setBalance(payload.amount)
        }

        lastAccountId = AppGlobals.accountManager().currentAccount()?.accountId()

        MainThreadDispatcher.instance().post(::onComplete)
    }

    fun onComplete() {
        webView.get()?.let { webView ->
            webView.evaluateScript(payload?.callback + "(" + (lastAccountId != AppGlobals.accountManager().currentAccount()?.accountId()) + ")")
        }
    }
}
