package com.calbeza.mainmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.MessageType
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.BalanceModelDelegate
import com.calbeza.gen6.util.SettingsReader
import java.lang.ref.WeakReference

/**
 * Pushes the "SPTBK_BAL" private subscription to the web view whenever the balance changes; a
 * balanceChanged message from the page asks the push stream for a fresh balance.
 */
class BalanceSubscriptionHandler(webView: WebViewContainer) :
    MessageBridge,
    BalanceModelDelegate
{
    // Held weakly, so the delegate registration does not keep the web view alive. Once it is
    // collected, balance pushes are dropped.
    private val webViewRef: WeakReference<WebViewContainer> = WeakReference(webView)

    init {
        AppGlobals.balanceModel.addDelegate(this)
    }

    override fun onBalanceChanged(model: SettingsReader) {
        val methodName = JavascriptMethodNames.lookup(NativeCallbackName.PrivateSubscribe)
        // The call has the form name("<code>","SPTBK_BAL","<rawMessage>"), and rawMessage is
        // inserted between the quotes as it is.
        val call = methodName + "(" +
                "\"" + MessageType.INITIAL_TOPIC_LOAD.code + "\"," +
                "\"SPTBK_BAL\"," +
                "\"" + model.rawMessage + "\"" +
                ")"
        webViewRef.get()?.evaluateJavaScript(call)
    }

    override fun postMessage(message: String) {
        // The message content is ignored. The new balance comes back through onBalanceChanged.
        AppGlobals.balanceModel.requestBalance()
    }

}
