/*
 * Connects a BrazeModule card to a web page shown in a WebViewContainer so the page can decide how
 * in-app messages are shown. sendCanPresentMessageToWebsite posts a JSON query to the page. The
 * page's answers come back through the BrazeWebMessageListener that the webView setter installs,
 * which passes them to websiteDidRespondWithDisplayChoice and on to the card. While the reloading
 * flag is set, the latest query is kept in messageState instead of being posted, and onStopped
 * resends it once the flag clears. webView must be assigned before any query is sent, and all
 * posting and card work runs in the lifecycleOwner's lifecycleScope.
 */
package com.calbeza.brazemodule

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.sportsbook.ActivityCallbacks
import com.calbeza.sportsbook.AppDelegate
import com.google.gson.Gson
import kotlinx.coroutines.launch

internal class BrazeMessageHandler(
    private val lifecycleOwner: LifecycleOwner,
    card: BrazeModule) : SessionListener, ActivityCallbacks {
    /**
     * Set by onResumed and cleared by onStopped; while it is true, queries are stored rather than
     * posted.
     */
    private var reloading = false
    /**
     * Holds the last query held back by a reload; empty strings mean nothing is pending, which
     * onStopped checks before resending.
     */
    private var messageState = mutableMapOf(
        "communicationType" to "",
        "messageId" to ""
    )

    var currentCard: BrazeModule? = card
    var webView: WebViewContainer? = null
        set(value) {
            value?.apply {
                addDelegate(this@BrazeMessageHandler)
                addMessageHandler(BrazeWebMessageListener(this@BrazeMessageHandler), BridgeEvent.Braze)
            }

            field = value
        }

    fun unbindWebView() {
        webView?.apply {
            addDelegate(this@BrazeMessageHandler)
            removeMessageHandler(BridgeEvent.Braze)
        }
    }

    init {
        AppDelegate.addDelegate(this)
    }

    /**
     * Marks the web view as reloading so that messages to the web are held back.
     */
    override fun onResumed() {
        reloading = true
    }

    /**
     * Clears the reload flag and resends any message that was held back while reloading.
     */
    override fun onStopped() {
        reloading = false
        val lastCommunicationType = messageState["communicationType"]
        val lastMessageId = messageState["messageId"]

        if (!lastCommunicationType.isNullOrEmpty() && !lastMessageId.isNullOrEmpty()) {
            sendCanPresentMessageToWebsite(lastCommunicationType, lastMessageId)
        }
    }

    fun sendCanPresentMessageToWebsite(communicationType: String, messageId: String) {
        // The local copy keeps the smart cast valid and keeps the coroutine on the container seen
        // at call time.
        val webView = webView
        if (webView == null) {
            AppGlobals.logger.error("Braze Gaming - BrazeMessageHandler - webview for braze is not set")
            return
        }

        lifecycleOwner.lifecycleScope.launch {
            try {
                // Recorded first so that, if a reload is in progress, onStopped can replay exactly
                // this query; only the latest query is kept.
                messageState["communicationType"] = communicationType
                messageState["messageId"] = messageId

                if (reloading) {
                    val username = AppGlobals.userSettings.userName
                    val brazeId = AppGlobals.userSettings.brazeId

                    AppGlobals.logger.warn(
                        "Braze Gaming - BrazeMessageHandler - Pausing sending message to web due to reload.",
                        mapOf(
                            "username: " to username,
                            "brazeId: " to brazeId,
                            "communicationType: " to communicationType,
                            "messageId: " to messageId
                        )
                    )

                    return@launch
                }

                // Cleared once the query is posted, so a later onStopped does not send it again.
                messageState["communicationType"] = ""
                messageState["messageId"] = ""

                val payload = BrazeCanPresentPayload(
                    communication_type_id = communicationType,
                    message_id = messageId,
                    message = "ns_brazemodule_app.brazeCanPresentInAppMessage"
                )

                // Gson emits an object literal such as
                // {"communication_type_id":"a","message_id":"b",...}, which JSON.stringify turns
                // into a string that postMessage sends to any origin.
                webView.evaluateJavaScript(
                    "window.postMessage(JSON.stringify(" + Gson().toJson(payload).toString() + "), \"*\")"
                )
            } catch (e: Exception) {
                AppGlobals.logger.error(
                    "Braze Gaming - BrazeMessageHandler - The following error occurred whilst attempting to encode the payload data for BrazeCanPresentInAppMessage",
                    mapOf("Error: " to "$e")
                )
            }
        }
    }

    fun websiteDidRespondWithDisplayChoice(message: BrazePresentInAppMessagePayload) {
        val action = message.action
        val messageId = message.message_id

        // An answer needs both fields; if either is missing, it is logged and dropped before any
        // coroutine starts.
        if (action.isNullOrEmpty() || messageId.isNullOrEmpty()) {
            AppGlobals.logger.warn("Braze Gaming - BrazeMessageHandler - message is empty")
            return
        }

        lifecycleOwner.lifecycleScope.launch {
            // The card is read when the coroutine runs, so if the card has been cleared by then,
            // the answer is dropped.
            val card = currentCard ?: return@launch
            when (action) {
                "reenqueue" -> {
                }
                "now" -> {
                    // The id is recorded in the pending set before presentInAppMessage is called;
                    // the discard case does the same with the discarded set.
                    card.getPendingMessageIds().add(messageId)
                    card.presentInAppMessage(messageId)
                }
                "discard" -> {
                    card.getDiscardedMessageIds().add(messageId)
                    card.presentInAppMessage(messageId)
                }
                else -> {
                    AppGlobals.logger.error("Braze Gaming - BrazeMessageHandler - Unknown display choice from BrazeCanPresentInAppMessage", mapOf("action: " to action))
                }
            }
        }
    }
}
