/*
 * Handles the page's unsubscribe request. It decodes a JSON payload of comma-separated topics,
 * tells the unsubscriber each topic was removed and drops that topic's retry-policy subscription
 * with no grace period. Messages that cannot be decoded are logged and ignored.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.RequestFlags
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.MessageBridge
import com.google.gson.JsonSyntaxException
import java.lang.ref.WeakReference

class PublicPushUnsubscribeHandler(
    delegate: TopicUnsubscriber
) : MessageBridge {

    /**
     * Held weakly; if the unsubscriber has been collected, topics are still unsubscribed from the
     * retry policy.
     */
    private val unsubscriberRef = WeakReference(delegate)

    override fun postMessage(message: String ) {
        val unsubscriptionPayload = try {
            GsonHolder.gson.fromJson<PublicPushUnsubscribePayload>(
                message,
                PublicPushUnsubscribePayload::class.java
            )
        } catch (
            e: JsonSyntaxException
        ) {
            AppGlobals.logger.error(
                message = "Could not decode message message in ${BridgeEvent.PublicPushUnsubscribe.wireName} call",
                metaData = mapOf(
                    "message: " to message
                )
            )
            return
        }

        // Topics are split without trimming, so "a,b" handles a and then b.
        unsubscriptionPayload.topic.split(",").forEach { topic ->
            unsubscriberRef.get()?.onTopicRemoved(topic)
            AppGlobals.retryPolicy.unsubscribe(topic, RequestFlags.NO_GRACE_PERIOD)
        }
    }
}
