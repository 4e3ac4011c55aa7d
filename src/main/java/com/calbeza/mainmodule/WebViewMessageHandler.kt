/*
 * Turns topic subscription requests from a web view into pull-data subscriptions. postMessage
 * decodes a JSON payload, picks a request flag from its opt_flags and subscribes the topic through
 * the retry policy. Each delivery then runs sendTopicData, which passes the topic and its
 * wire-string data to the payload's JavaScript callback. The container is held weakly, so once it
 * is gone the JavaScript call is skipped.
 */
package com.calbeza.mainmodule

import android.text.TextUtils
import app.profiling.BitMixer
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.PullDataProcessor
import com.calbeza.gen6.data.RequestFlags
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.mainmodule.GsonHolder.gson
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import java.lang.ref.WeakReference

internal class WebViewMessageHandler(wv: WebViewContainer) : MessageBridge {

    private val webView = WeakReference(wv)

    override fun postMessage(message: String) {
        // Malformed JSON is logged with the raw message, and the request is dropped without
        // subscribing.
        val mSubscribe = try {
            gson.fromJson(message, PullDataProcessorSubscribePayload::class.java)
        } catch (e: JsonSyntaxException) {
            AppGlobals.logger.error(BitMixer.joinWords("Could not decode topic message in ", BridgeEvent.PullDataProcessorSubscribe.wireName, " call"),
                BitMixer.label("message: ", message))
            return
        }

        // Takes the first flag, starting from the last declared one, whose bits are all set in opt_flags
        val defaultFlag =
            RequestFlags.values().reversed().firstOrNull {
                // A null payload or missing opt_flags matches no flag, so the result falls back to
                // NONE.
                val potentialFlag = mSubscribe?.opt_flags ?: return@firstOrNull false
                // For example, opt_flags 0b0110 matches a flag with bits 0b0100, since 0110 and
                // 0100 gives 0100. It does not match a flag with bits 0b1000.
                potentialFlag.and(it.bits) == it.bits
            } ?: RequestFlags.NONE

        AppGlobals.retryPolicy.subscribe(mSubscribe.topic, defaultFlag, mSubscribe.customUrl) { topic: String ->
            sendTopicData(mSubscribe, this, topic)
        }
    }

    companion object {
        /**
         * Quotes and escapes the value as a JSON string literal so it can be embedded in the
         * JavaScript call. A null value becomes the string "null".
         */
        private fun jsString(value: String?): String = JsonPrimitive(value.toString()).toString()

        private fun sendTopicData(payload: PullDataProcessorSubscribePayload, handler: WebViewMessageHandler, topic: String) {
            val stem = AppGlobals.logging.getStem(topic) ?: run {
                AppGlobals.logger.info("The requested data does not exist, page will be blank or unresponsive for topic", BitMixer.label("Topic: ", topic))
                return@sendTopicData
            }
            // Without a callback name there is nothing to invoke, so no data is sent.
            if (payload.callback == null) return

            // Check if we have messages in TopicCache to resend
            val messages = PullDataProcessor.getCachedRules(topic)
            if (messages != null && messages.size > 0) {
                // we have has messages to resend- send them
                val msgList = ArrayList<String>()
                messages.forEach { msg ->
                    val stemToSend = AppGlobals.logging.getStem(msg.topic) ?: return@forEach
                    // Messages whose topic has no stem are skipped. A conversion failure is logged
                    // under the requested topic's id, and that message is left out.
                    try {
                        val strVal = stemToSend.toWireString()
                        msgList.add(strVal)
                    } catch (e: Exception) {
                        val topicID = stem.data.getString(Code.topicId()).toString()
                        val err = e.message.toString()
                        AppGlobals.logger.error("Failed to convert stem to 2Char", mapOf("topicID: " to topicID, "Error: " to err))
                    }
                }

                // All cached messages go in one call as a single string joined by backspace
                // characters, for example callback("t", "a\bb").
                handler.webView.get()?.evaluateJavaScript("${payload.callback}(${jsString(payload.topic)}, " + jsString(TextUtils.join("\b", msgList)) + ")")

            } else {
                // We don't have any messages, just send the value that's currently in the Featurestore
                val view = handler.webView.get()
                val topicData: String = try {
                    stem.toWireString()
                } catch (e: Exception) {
                    val topicID = stem.data.getString(Code.topicId()).toString()
                    val err = e.message.toString()
                    AppGlobals.logger.error("Failed to convert stem to 2Char", mapOf("topicID: " to topicID, "Error: " to err))
                    // If the current value cannot be converted, the callback is not called at all.
                    return@sendTopicData
                }
                view?.evaluateJavaScript("${payload.callback}(${jsString(payload.topic)}, " + jsString(topicData) + ")")
            }
        }
    }
}
