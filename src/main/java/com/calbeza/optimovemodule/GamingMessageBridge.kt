/*
 * Decodes JSON strings posted by a web view into OptimoveWebMessage and turns priority-message
 * events into calls on the owning manager. In-app messages are suspended while a priority message
 * shows and resumed once it finishes.
 */
package com.calbeza.optimovemodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.reporting.Reporter
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.MessageBridge

/**
 * Handles Optimove messages posted from the Gaming web view.
 */
internal class GamingMessageBridge(private val optimoveMessageHandler: OptimoveWebViewHandler) : MessageBridge {
    override fun postMessage(message: String) {
        // Empty messages are ignored without decoding.
        if (message.length > 0) {
            val webMessage = try {
                com.calbeza.gen6.util.GsonHelper.fromJsonString(message, OptimoveWebMessage::class.java)
            } catch (e: Exception) {
                AppGlobals.logger.error(
                    "Optimove - OptimoveGamingHandler - Failed to decode OptimoveWebMessage for Gaming",
                    mapOf("action" to "${e.message}"))
                // A decode failure is logged with its message, and the method returns early, the
                // same as when decoding yields null.
                null
            } ?: return

            // Any other message value, including null, is ignored.
            when (webMessage.message) {
                BridgeEvent.WillDisplayPriorityMessage.wireName -> optimoveMessageHandler.optimoveModule.suspendInApp()

                BridgeEvent.DidFinishPriorityMessageDisplay.wireName -> optimoveMessageHandler.optimoveModule.resumeInApp()
            }
        }
    }
}
