/*
 * Registers the subscribe, unsubscribe and send handlers on a web view and listens for session
 * changes. It tracks subscribed topics to decide whether a topic is allowed, and clears them on
 * suspend or retry.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.ui.after
import java.lang.ref.WeakReference

class PublicPushSubscriptionManager(webView: WebViewContainer) : TopicSubscriptionDelegate, TopicUnsubscriber, SessionListener {
    private val webViewRef: WeakReference<WebViewContainer> = WeakReference(webView)
    private val subscriptionHandler = PublicPushSubscribeHandler(webView, this)
    /**
     * Used as a set, since only key presence matters. The whole map is replaced on suspend or
     * retry.
     */
    private var subscribedTopics: MutableMap<String, Boolean> = mutableMapOf()

    init {
        webView.addMessageHandler(subscriptionHandler, BridgeEvent.PublicPushSubscribe)
        webView.addMessageHandler(PublicPushUnsubscribeHandler(this), BridgeEvent.PublicPushUnsubscribe)
        webView.addMessageHandler(PublicPushSendHandler(), BridgeEvent.PublicPushSend)
        webView.addDelegate(this)
    }

    override fun isTopicAllowed(topic: String): Boolean {
        // For example, "a/b" is allowed if "a" or "b" is allowed alone. A single topic walks its
        // stem and each parent, matching stem topic ids against the map, then falls back to the
        // topic string itself.
        val parts = topic.split("/")
        if (parts.size == 1)
        {
            // a single topic is allowed if it or any of its ancestors is subscribed
            var stem = AppGlobals.logging.getStem(topic)
            while (stem != null)
            {
                // A stem without a topic id is looked up under an empty key.
                if ((subscribedTopics[stem.data.getString(Code.topicId()) ?: ""] != null))
                    return true
                stem = stem.parent
            }
        }
        else
        {
            for (part in parts)
                if (isTopicAllowed(part))
                    return true
        }
        return subscribedTopics[topic] != null
    }

    override fun ensureTopic(topic: String) {
        subscribedTopics[topic] = true
    }

    override fun onTopicRemoved(topic: String) {
        subscribedTopics.remove(topic)
    }

    /**
     * Suspending drops all tracked topics. Resuming calls the page's reconnect-push function, and
     * does nothing if the web view is gone.
     */
    override fun onSuspendedChanged(suspended: Boolean) {
        if (suspended)
            subscribedTopics = mutableMapOf()
        else
            webViewRef.get()?.evaluateJavaScript("${JavascriptMethodNames.lookup(NativeCallbackName.ReconnectPush)}()", MainPairRouter(this, 2) as (String?, String?) -> Unit)
    }

    override fun onRetry2() {
        subscribedTopics = mutableMapOf()
        after(1f, MainSettingsSupplier(this, 1) as () -> Unit)
    }

    companion object {
        @JvmStatic
        fun refreshAfterReconnect(manager: PublicPushSubscriptionManager) {
            // Both refresh helpers pass the current time string, or an empty string when none is
            // set, to the subscribe handler's onTimeChanged.
            manager.subscriptionHandler.onTimeChanged(AppGlobals.utilities.timeString ?: "")
        }

        @JvmStatic
        fun refreshAfterSuspend(manager: PublicPushSubscriptionManager) {
            manager.subscriptionHandler.onTimeChanged(AppGlobals.utilities.timeString ?: "")
        }

        @JvmStatic
        fun refreshTopicStates(manager: PublicPushSubscriptionManager, a: String?, b: String?) {
            after(1f, MainSettingsSupplier(manager, 0) as () -> Unit)
        }
    }
}
