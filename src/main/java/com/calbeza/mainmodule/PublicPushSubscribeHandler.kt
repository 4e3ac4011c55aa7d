/*
 * Relays topic subscriptions between the page and the native message stream. postMessage reads a
 * JSON request holding a callback name and comma-separated topics. It stores the callback,
 * registers each topic with the delegate and subscribes the topic through the retry policy.
 * Transport messages, info updates and time changes then reach the page as calls of that callback
 * with a type code, a topic and a payload. These calls are skipped while the web view is collected
 * or suspended.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.MessageListener
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.net.MessageType
import com.calbeza.gen6.net.TransportMessage
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.ClockListener
import com.google.gson.JsonSyntaxException
import java.lang.ref.WeakReference

class PublicPushSubscribeHandler(
    webView: WebViewContainer,
    private val delegate: TopicSubscriptionDelegate
) : MessageBridge, MessageListener, ClockListener {

    /**
     * Each subscribe request replaces this name, so the latest request's callback receives pushes
     * for every topic, including topics subscribed earlier. Until the first request arrives, the
     * registered PublicSubscribe name is used.
     */
    private var callback: String = JavascriptMethodNames.lookup(NativeCallbackName.PublicSubscribe)
    /**
     * Held weakly so the globally registered handler doesn't keep the web view alive.
     */
    private val webViewRef = WeakReference(webView)

    init {
        AppGlobals.retryPolicy.addDelegate(this)
        AppGlobals.utilities.addDelegate(this)
    }

    override fun onTick() {}

    /**
     * Time changes go out as DELTA messages on the "__time" pseudo-topic, bypassing the delegate's
     * topic filter.
     */
    override fun onTimeChanged(time: String) {
        val wv = webViewRef.get() ?: return
        if (wv.suspended) return

        val self = MessageType.DELTA.code.toInt()
        val topic = "__time"
        val timePayload = "F|IN;TI=$time;UF=55;|"

        wv.evaluateJavaScript("$callback(\"$self\",\"$topic\",\"${escapeForScript(timePayload)}\")")
    }

    override fun onMessageReceived(message: TransportMessage) {
        val wv = webViewRef.get() ?: return
        if (wv.suspended) return
        if (!delegate.isTopicAllowed(message.topic)) return

        // The bytes are decoded with the platform default charset, which is UTF-8 on Android,
        // before escaping.
        val payloadString = escapeForScript(String(message.message))
        wv.evaluateJavaScript("$callback(\"${message.messageType.code}\", \"${escapeForScript(message.topic)}\", \"$payloadString\")")
    }

    override fun onMessageSent(message: TransportMessage) {}

    override fun onInfoChanged(infoAttributeBundle: StemUpdateData) {
        val wv = webViewRef.get() ?: return
        if (wv.suspended) return

        // A missing topic key is filtered as the empty string, while the call below substitutes
        // "EMPTY".
        val topic = infoAttributeBundle.getString(Code.topicKey()) ?: ""
        if (!delegate.isTopicAllowed(topic)) return

        // Raw string so the double quotes of the JavaScript call need no escaping: F|IN;EM=1;TO=KEY;|
        wv.evaluateJavaScript("""$callback("${MessageType.INITIAL_TOPIC_LOAD.code}","EMPTY","F|IN;EM=1;TO=${escapeForScript(infoAttributeBundle.getString(Code.topicKey()) ?: "EMPTY")};|")""")
    }

    override fun postMessage(message: String) {
        val wv = webViewRef.get() ?: return

        if (wv.suspended) return

        val pushSubscriptionData = try {
            GsonHolder.gson.fromJson(message, PublicPushSubscribePayload::class.java)
        } catch (
            e: JsonSyntaxException
        ) {
            AppGlobals.logger.error(
                message = "Could not decode message message in ${BridgeEvent.PublicPushSubscribe.wireName} call",
                metaData = mapOf(
                    "message: " to message
                )
            )
            return
        }

        callback = pushSubscriptionData.callback

        // Topics are not trimmed: "a,b" gives a and b, " b" keeps its leading space, and an empty
        // string yields one empty topic.
        for (topicID in pushSubscriptionData.topic.split(",")) {
            delegate.ensureTopic(topicID)
            // When no stem exists, the subscription gets a no-op handler, so no initial load
            // reaches the page.
            val stem = AppGlobals.logging.getStem(topicID)

            if (stem != null) {
                AppGlobals.retryPolicy.subscribe(topicID, handler = {
                    convertStemCallback(stem, wv, this, topicID, it)
                })
            } else {
                AppGlobals.retryPolicy.subscribe(topicID, handler = {})
            }
        }
    }

    companion object {
        /**
         * Backslashes are escaped first so the backslashes added by later replacements aren't
         * doubled, e.g. a"b becomes a\"b. U+2028 and U+2029 are escaped because older JavaScript
         * engines treat them as line breaks inside string literals.
         */
        private fun escapeForScript(value: String): String = value
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")

        /**
         * Pushes the stem's wire string to the page as an INITIAL_TOPIC_LOAD for topicID, reading
         * handler.callback at call time. If the conversion fails, the failure is logged with the
         * stem's topic ID and nothing is sent.
         */
        private fun convertStemCallback(
            stem: Stem, webView: WebViewContainer, handler: PublicPushSubscribeHandler, topicID: String, subcriptionEmptyResponse: String
        ) {

            val stemAsSpl: String = try {
                stem.toWireString()
            } catch (e: Exception) {
                AppGlobals.logger.error(
                    message = "Failed to convert stem to 2Char",
                    metaData = mapOf(
                        "topicID: " to stem.data.getString(Code.topicId()).toString(),
                        "Error: " to e.message.toString()
                    )
                )

                return
            }

            val self = MessageType.INITIAL_TOPIC_LOAD.code.toInt()
            val topic = escapeForScript(topicID)
            val response = escapeForScript(stemAsSpl)
            webView.evaluateJavaScript("""${handler.callback}("$self", "$topic", "$response")""")
        }
    }
}
