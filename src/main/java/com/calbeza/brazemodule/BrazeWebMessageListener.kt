/*
 * Receives raw strings from the web bridge for the Braze event and decodes each one with Gson into
 * a BrazePresentInAppMessagePayload. It then dispatches on the payload's message name.
 * Display-choice answers go to the handler, and priority-message notices go to the handler's
 * current card.
 */
package com.calbeza.brazemodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.MessageBridge
import com.google.gson.Gson

internal class BrazeWebMessageListener(val brazeMessageHandler: BrazeMessageHandler) : MessageBridge {
    override fun postMessage(message: String) {
        // Empty strings are ignored without any decoding.
        if (message != "") {
            // Malformed JSON is logged and gives null, and a null decode result also ends
            // handling.
            val payload = try {
                Gson().fromJson(message, BrazePresentInAppMessagePayload::class.java)
            } catch (e: Exception) {
                AppGlobals.logger.error(
                    "Braze Gaming - Failed to decode BrazePresentInAppMessagePayload",
                    mapOf("Error: " to "${e.message}")
                )
                null
            } ?: return

            // Only these three message names are acted on; any other value is silently ignored.
            when (payload.message) {
                "ns_brazemodule_app.presentInAppMessageResult" -> {
                    brazeMessageHandler.websiteDidRespondWithDisplayChoice(payload)
                }
                "ns_brazemodule_app.willDisplayPriorityMessage" -> {
                    // The priority-message notices are skipped when no card is set.
                    brazeMessageHandler.currentCard?.willDisplayPriorityMessage()
                }
                "ns_brazemodule_app.didFinishPriorityMessageDisplay" -> {
                    brazeMessageHandler.currentCard?.didFinishPriorityMessageDisplay()
                }
            }
        }
    }
}
