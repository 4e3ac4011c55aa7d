/*
 * Relays private push traffic between the navigator and a web view. A subscribe request from the
 * page names a callback and a list of comma-separated topics, and each topic is subscribed on the
 * navigator. Received and sent messages, info changes and clock changes then become JavaScript
 * calls to that callback with a type code, a topic and an escaped payload. Each call is skipped
 * when the web view is gone or suspended.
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
import java.lang.ref.WeakReference

internal class PrivatePushSubscribeHandler(webView: WebViewContainer) : MessageBridge, MessageListener, ClockListener {
    /**
     * Replaced by the callback named in each subscribe request, and every later push, including
     * stem loads, reads the current value.
     */
    private var callbackName: String = JavascriptMethodNames.lookup(NativeCallbackName.PrivateSubscribe)
    /**
     * Held weakly so the handler does not keep the web view alive.
     */
    private val webViewRef: WeakReference<WebViewContainer> = WeakReference(webView)

    init
    {
        AppGlobals.navigator.addDelegate(this)
        AppGlobals.utilities.addDelegate(this)
    }

    override fun onTimeChanged(time: String) {
        val wv = webViewRef.get() ?: return
        if (wv.suspended) return
        // Pushes the time as a DELTA message on the fixed "__time" topic.
        wv.evaluateJavaScript("${callbackName}(\"${MessageType.DELTA.code.toInt()}\",\"__time\",\"F|IN;TI=${time};UF=55;|\")")
    }

    override fun onTick() {}

    override fun onMessageReceived(message: TransportMessage) {
        val wv = webViewRef.get() ?: return
        if (wv.suspended) return

        // escape the payload so it can be embedded in a JS string literal
        val json = String(message.message, Charsets.UTF_8)
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")

        wv.evaluateJavaScript("${callbackName}(\"${message.messageType.code.toInt()}\", \"${escapeForJs(message.topic)}\", \"${json}\")")
    }

    override fun onMessageSent(message: TransportMessage) {
        val wv = webViewRef.get() ?: return
        if (wv.suspended) return

        // Sent messages are echoed to the page in the same shape as received ones.
        wv.evaluateJavaScript("${callbackName}(\"${message.messageType.code.toInt()}\", \"${escapeForJs(message.topic)}\", \"${escapeForJs(String(message.message, Charsets.UTF_8))}\")")
    }

    override fun onInfoChanged(info: StemUpdateData) {
        val wv = webViewRef.get() ?: return
        if (wv.suspended) return

        // Only info updates that carry a topic key are forwarded, as an initial topic load under
        // the placeholder topic "EMPTY" with the value in a TO field.
        if (info.getString(Code.topicKey()) != null) {
            val value = info.getString(Code.topicKey()) ?: "EMPTY"
            wv.evaluateJavaScript("${callbackName}(\"${MessageType.INITIAL_TOPIC_LOAD.code}\",\"EMPTY\",\"F|IN;EM=1;TO=${escapeForJs(value)};|\")")
        }
    }

    override fun postMessage(message: String) {
        val wv = webViewRef.get() ?: return
        if (wv.suspended) return

        val payload = try {
            GsonHolder.gson.fromJson(message, PrivatePushSubscribePayload::class.java)
        } catch (e: com.google.gson.JsonSyntaxException) {
            AppGlobals.logger.error("Could not decode message message in ${BridgeEvent.PrivatePushSubscribe.wireName} call", mapOf("message: " to message))
            return
        }
        callbackName = payload.callback
        // Topics are split on commas without trimming, so "a, b" subscribes "a" and " b".
        val topics = payload.topic.split(",")
        for (topic in topics) {
            val stem = AppGlobals.logging.getStem(topic)
            // The stem lookup at request time picks the callback. With a stem, the subscription
            // result sends that stem to the page; without one, the result is discarded.
            if (stem != null)
            {
                AppGlobals.navigator.subscribe(topic) {
                    invokeSubscribe(stem, wv, this@PrivatePushSubscribeHandler, topic, it)
                }
            }
            else
            {
                AppGlobals.navigator.subscribe(topic) {
                    ignoreTopicResult(it)
                }
            }
        }
    }

    companion object {
        /**
         * A stem that fails to convert is logged with its topic id, and nothing is sent.
         */
        private fun sendStemToWeb(stem: Stem, wv: WebViewContainer, handler: PrivatePushSubscribeHandler, topic: String, tag: String) {
            val wireString = try {
                stem.toWireString()
            } catch (e: Exception) {
                AppGlobals.logger.error("Failed to convert stem to 2Char", mapOf("topicID: " to "${stem.data.getString(Code.topicId())}", "Error: " to "${e.message}"))
                return
            }
            wv.evaluateJavaScript("${handler.callbackName}(\"${MessageType.INITIAL_TOPIC_LOAD.code.toInt()}\", \"${escapeForJs(topic)}\", \"${escapeForJs(wireString)}\")")
        }

        // escape a value so it can be embedded in a JS string literal
        private fun escapeForJs(value: String): String {
            // Backslashes are replaced first so that the backslashes added later are not doubled.
            // U+2028 and U+2029 are escaped because JavaScript counts them as line terminators.
            return value
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029")
        }

        private fun ignoreTopicResult(topic: String) {}

        private fun invokeSubscribe(stem: Stem, wv: WebViewContainer, handler: PrivatePushSubscribeHandler, topic: String, tag: String) {
            sendStemToWeb(stem, wv, handler, topic, tag)
        }
    }
}
