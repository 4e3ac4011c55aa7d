/*
 * Attaches handlers for the three private push bridge events (subscribe, unsubscribe and send) to
 * the given web view, then registers itself as that web view's session listener.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.WebViewContainer

class PushSubscriptionBinder(webView: WebViewContainer) : SessionListener {

    init {
        webView.addMessageHandler(PrivatePushSubscribeHandler(webView),
                BridgeEvent.PrivatePushSubscribe)

        webView.addMessageHandler(PrivatePushUnsubscribeHandler(),
                BridgeEvent.PrivatePushUnsubscribe)

        webView.addMessageHandler(PrivatePushSendHandler(),
                BridgeEvent.PrivatePushSend)

        webView.addDelegate(this)
    }
}
