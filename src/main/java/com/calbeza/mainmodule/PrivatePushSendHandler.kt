/*
 * Decodes a bridge message from the web page into a topic and a message, and passes them to the
 * navigator. Malformed JSON is logged with the raw text and dropped.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.MessageBridge

internal class PrivatePushSendHandler : MessageBridge {
    override fun postMessage(message: String) {
        val payload = try {
            GsonHolder.gson.fromJson(message, PrivatePushSendPayload::class.java)
        } catch (e: com.google.gson.JsonSyntaxException) {
            AppGlobals.logger.error("Could not decode message message in ${BridgeEvent.PrivatePushSend.wireName} call", mapOf("message: " to message))
            return
        }
        AppGlobals.navigator.sendMessage(payload.topic, payload.message)
    }
}
