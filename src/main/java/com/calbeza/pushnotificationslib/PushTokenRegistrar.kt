/*
 * Sends the old and new push tokens to the gaming services registration endpoint for a logged-in
 * user. The URL, app type and locale are fixed once, when the object is first used. Each call then
 * posts a small JSON body and runs the callback only when a response arrives.
 */
package com.calbeza.pushnotificationslib

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.mainmodule.SegmentHelper
import defaults.DefaultConfigs

internal object PushTokenRegistrar {
    private val registerUrl: String
    private val locale = DefaultConfigs.getDefaultLocale(true)
    private val appType = SegmentHelper.firstSegmentOf(locale)

    init {
        registerUrl = AppGlobals.baseUrl() + "/gamingservices/gam-native-app-svcv1/registerpushtoken?apptype=$appType&locale=$locale"
    }

    fun pushTokenRegistration(oldToken: String, newToken: String, successCallback: () -> Unit) {
        // Logged-out users are skipped silently, and an empty new token is logged and dropped, so
        // in both cases no request is sent.
        if(!AppGlobals.userSettings.loggedIn) {
            return
        }
        else if (newToken.isEmpty()) {
            AppGlobals.logger.error("Failed to update PUNO token due to empty cached Token", mapOf("old token: " to oldToken))
            return
        }

        HTTPLoader().apply {
            val options = HTTPLoader.RequestOptions().apply {
                method = HTTPLoader.HttpMethod.POST
                contentType = HTTPLoader.ContentType.TEXT_JSON
                // The tokens and the language id are interpolated directly into the JSON text, and
                // os is always 2.
                data = "{ \"os\": 2, \"language_id\": ${AppGlobals.userSettings.languageId}, \"old_token\": \"$oldToken\", \"new_token\": \"$newToken\"}"
            }
            onStringError = { reason -> reportTokenUpdateFailure(oldToken, newToken, reason) }
            // The response bytes are ignored, so any binary response counts as success.
            onBinaryResponse = { data -> invokeSuccessCallback(successCallback, data) }
            performLoad(registerUrl, options)
        }
    }

    private fun invokeSuccessCallback(callback: () -> Unit, data: ByteArray) {
        callback()
    }

    private fun reportTokenUpdateFailure(oldToken: String, newToken: String, reason: String) {
        AppGlobals.logger.error("Failed to update apns token", mapOf("old token: " to oldToken, " new token: " to newToken))
    }
}
