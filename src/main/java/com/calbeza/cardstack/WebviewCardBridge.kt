/*
 * Decodes JSON strings posted from a web card into ExtraPayload and acts on its message field:
 * "NAV" navigates to the payload URL through AppNavigator, "LOGIN" is only logged, and other
 * values do nothing.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.navigation.NavigationManager.AppNavigator
import com.calbeza.gen6.ui.MessageBridge
import com.google.gson.Gson

class WebviewCardBridge(var card: WebCardView2): MessageBridge {
    override fun postMessage(message: String) {
        // An empty string is skipped without parsing or logging.
        if(message != ""){
            val payload = try { Gson().fromJson(message, ExtraPayload::class.java) }
            catch (exception: Exception) {
                // If the JSON parsing fails, report an error and drop the message.
                AppGlobals.logger.error(
                    "Failed to decode ExtraPayload",
                    mapOf("Error: " to (exception.message ?: ""))
                )

                null
            } ?: return



            when(payload.message) {
                "LOGIN" -> {
                    AppGlobals.logger.error("LOGIN received from WebviewCard")
                }
                "NAV" -> {
                    // A NAV message without a url is dropped silently.
                    val url = payload.url ?: return

                    AppNavigator.navigateTo(url)
                }
                "REFERAFRIEND" -> {}
            }
        }
    }
}
