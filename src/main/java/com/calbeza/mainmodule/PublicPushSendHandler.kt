/*
 * Decodes a public push send request from the web page into a topic and a message, and sends them
 * through the retry policy. Malformed JSON is logged with the raw text and dropped.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.MessageBridge

internal class PublicPushSendHandler : MessageBridge {
    override fun postMessage(message: String) {
        val payload = try {
            GsonHolder.gson.fromJson(message, PublicPushSendPayload::class.java)
        } catch (e: com.google.gson.JsonSyntaxException) {
            AppGlobals.logger.error("Could not decode message message in ${BridgeEvent.PublicPushSend.wireName} call", mapOf("message: " to message))
            return
        }
        AppGlobals.retryPolicy.sendMessage(payload.topic, payload.message)
    }
}
