package com.calbeza.mainmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.MessageType
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.SettingsListener
import com.calbeza.gen6.util.SettingsReader
import java.lang.ref.WeakReference

/**
 * Pushes the "SPTBK_BAL" private subscription to the web view whenever the settings change.
 */
class BalanceSubscriptionHandler(webView: WebViewContainer) :
    MessageBridge,
    SettingsListener
{
    private val webViewRef: WeakReference<WebViewContainer> = WeakReference(webView)

    init {
        AppGlobals.appConfig.settings?.addListener(this)
    }

    override fun onSettingsChanged(model: SettingsReader) {
        val methodName = JavascriptMethodNames.getMethodNames(NativeCallbackName.PrivateSubscribe)
        val call = methodName + "(" +
                "\"" + MessageType.INITIAL_TOPIC_LOAD.getCode().code + "\"," +
                "\"SPTBK_BAL\"," +
                "\"" + model.topicValue() + "\"" +
                ")"
        webViewRef.get()?.evaluateScript(call)
    }

    override fun postMessage(message: String) {
        AppGlobals.appConfig.settings?.refresh()
    }

}
