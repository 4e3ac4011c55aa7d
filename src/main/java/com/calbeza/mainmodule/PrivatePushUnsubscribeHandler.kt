/*
 * Decodes an unsubscribe request from the web page and unsubscribes each comma-separated topic on
 * the navigator with no grace period. Malformed JSON is logged with the raw text and dropped.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.RequestFlags
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.MessageBridge

internal class PrivatePushUnsubscribeHandler : MessageBridge {
    override fun postMessage(message: String) {
        val payload = try {
            GsonHolder.gson.fromJson(message, PrivatePushUnsubscribePayload::class.java)
        } catch (e: com.google.gson.JsonSyntaxException) {
            AppGlobals.logger.error("Could not decode message message in ${BridgeEvent.PrivatePushUnsubscribe.wireName} call", mapOf("message: " to message))
            return
        }
        // The topics are split without trimming, so "a,,b" also passes an empty topic.
        val topics = payload.topic.split(",")
        for (item in topics) {
            AppGlobals.navigator.unsubscribe(item, RequestFlags.NO_GRACE_PERIOD)
        }
    }
}
