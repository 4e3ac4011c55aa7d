package com.calbeza.pushnotificationslib

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.mainmodule.SegmentHelper
import config.DefaultConfigs

internal object PushTokenRegistrar {
    /**
     * Built once, on first use of this object. The locale and app type are fixed from that moment.
     */
    private val registerUrl: String
    private val locale = DefaultConfigs.localeCode()
    private val appType = SegmentHelper.firstSegment(locale)

    init {
        registerUrl = AppGlobals.serverConfig().baseUrl() + "/gamingservices/gam-native-app-svcv1/registerpushtoken?apptype=$appType&locale=$locale"
    }

    fun updateToken(oldToken: String, newToken: String, successCallback: () -> Unit) {
        // Without an active session no request is sent and the callback is never called.
        if(!AppGlobals.userSession().isActive()) {
            return
        }
        else if (newToken.isEmpty()) {
            AppGlobals.reporter().report("Failed to update PUNO token due to empty cached Token", mapOf("old token: " to oldToken))
            return
        }

        HTTPLoader().apply {
            val options = HTTPLoader.RequestOptions().apply {
                setMethod(HTTPLoader.HttpMethod.POST)
                setContentType(HTTPLoader.ContentType.TEXT_JSON)
                setBody("{ \"os\": 2, \"language_id\": ${AppGlobals.userSession().languageId()}, \"old_token\": \"$oldToken\", \"new_token\": \"$newToken\"}")
            }
            // On failure the callback is not invoked, and the failure is only reported.
            onFailure { reason -> reportTokenUpdateFailure(oldToken, newToken, reason) }
            onSuccess { data -> invokeSuccessCallback(successCallback, data) }
            load(registerUrl, options)
        }
    }

    private fun invokeSuccessCallback(callback: () -> Unit, data: ByteArray) {
        callback()
    }

    private fun reportTokenUpdateFailure(oldToken: String, newToken: String, reason: String) {
        AppGlobals.reporter().report("Failed to update apns token", mapOf("old token: " to oldToken, " new token: " to newToken))
    }
}
