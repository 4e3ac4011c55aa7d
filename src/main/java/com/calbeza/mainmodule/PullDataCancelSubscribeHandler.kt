/*
 * Cancels a pull-data subscription at the page's request. The JSON payload's topic is unsubscribed
 * from the global retry policy with no grace period. A payload that fails to parse is logged with
 * the raw message and dropped.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.RequestFlags
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.mainmodule.GsonHolder.gson
import com.google.gson.JsonSyntaxException

class PullDataCancelSubscribeHandler: MessageBridge {
    override fun postMessage(message: String) {
        val topicUnSubscribePayload = try {
            gson.fromJson<PullDataProcessorCancelSubscribePayload>(
                message,
                PullDataProcessorCancelSubscribePayload::class.java
            )
        } catch (
            e: JsonSyntaxException
        ) {
            AppGlobals.logger.error(
                message = "Could not decode topic message in ${BridgeEvent.PullDataProcessorCancelSubscribe.wireName} call",
                metaData = mapOf(
                    "message: " to message
                )
            )
            return
        }

        // The topic is passed whole; unlike the public unsubscribe handler, this handler does not
        // treat commas as separators.
        AppGlobals.retryPolicy.unsubscribe(topicUnSubscribePayload.topic, RequestFlags.NO_GRACE_PERIOD)
    }
}
