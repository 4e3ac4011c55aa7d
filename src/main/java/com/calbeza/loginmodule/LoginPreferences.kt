/*
 * Holds login settings plus a cached list of authentication methods from the server, stored with
 * an expiry and the country code it was fetched for. fetchAuthMethods keeps the cache only while
 * it is unexpired and the country still matches. Otherwise it clears the cached server fields and
 * posts the current country code. parseAuthMethods stores a decoded answer with a one-month
 * expiry. The callback runs at once on a valid cache, or else from the response or error handler.
 */
package com.calbeza.loginmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.util.JsonSerializable
import com.google.gson.Gson
import java.util.Calendar

class LoginPreferences : JsonSerializable {

    /**
     * Epoch milliseconds after which the cached authMethods count as stale. It is set to one month
     * after a successful parse.
     */
    var expiresAt: Long? = null
    var authMethods: Array<String>? = null
    var pinRules: MosPinRules? = null
    var pinMessage: String? = null
    /**
     * The country the cache was fetched for. If it differs from
     * AppGlobals.userSettings.countryCode, the cache is dropped.
     */
    var countryCode: String? = null

    var failedAttempts: Int = 0
    var passcodeSet: Boolean = false
    var lockoutCount: Int = 0
    var pinEnabled: Boolean = true
    var biometricPromptCount: Int = 0
    var nightMode: Boolean = false

    /**
     * Only the cached server values are reset; failedAttempts, passcodeSet, lockoutCount and pinEnabled
     * keep their values.
     */
    fun clear() {
        expiresAt = null
        authMethods = null
        pinRules = null
        pinMessage = null
        countryCode = null
    }

    fun fetchAuthMethods(callback: () -> Unit) {
        val currentAuth = authMethods
        if (currentAuth != null) {
            val currentTimeMs = Calendar.getInstance().timeInMillis
            val date = expiresAt
            // The cache is kept only if all three hold: an expiry exists, it is still in the
            // future, and the country matches. For example, expiresAt 1,000 with now at 1,500
            // fails, so clear() nulls authMethods and a request follows.
            if (date != null && date > currentTimeMs && countryCode == AppGlobals.userSettings.countryCode) {
                authMethods = currentAuth
            } else {
                clear()
            }
        }
        // This is also true when nothing was cached, so the first call always goes to the network.
        if (authMethods == null) {
            val options = HTTPLoader.RequestOptions()
            options.contentType = HTTPLoader.ContentType.TEXT_JSON
            options.method = HTTPLoader.HttpMethod.POST
            // The request body is a JSON object with the single CountryCode field, built by string
            // interpolation.
            options.`data` = "{\"CountryCode\":\"${AppGlobals.userSettings.countryCode}\"}"

            val loader = HTTPLoader()
            loader.performLoad("${AppGlobals.baseUrl()}/moswrapperapi/authenticationmethods", options)
            // The callback runs after a parse attempt or a network error. A network error or a decode
            // failure logs the problem and leaves authMethods unset before calling back.
            loader.onBinaryResponse = { data ->
                parseAuthMethods(callback, options, data)
            }
            loader.onStringError = { failure ->
                reportAuthMethodsError(options, failure)
                callback()
            }
        } else {
            callback()
        }
    }

    private fun parseAuthMethods(
        callback: () -> Unit,
        options: HTTPLoader.RequestOptions,
        data: ByteArray
    ) {
        try {
            // A null or malformed body throws here and is caught. authMethods then stays null, so
            // the next fetch asks again.
            val headerResponse = Gson().fromJson(String(data), AuthTypesResponse::class.java)
            authMethods = headerResponse.AuthenticationMethods
            // Expiry is one calendar month ahead: a fetch on day 15 of one month expires on day 15
            // of the next.
            val calendar = Calendar.getInstance().apply {
                add(Calendar.MONTH, 1)
            }
            expiresAt = calendar.timeInMillis
            // Recording the country ties the cache to it; fetchAuthMethods compares against this
            // value.
            countryCode = AppGlobals.userSettings.countryCode
        } catch (e: Exception) {
            AppGlobals.logger.error("Failed to decode response from MOSWrapperAPI -> data -> ${String(data)}", mapOf("Data" to (options.data ?: "no data")))
        }
        callback()
    }

    private fun reportAuthMethodsError(options: HTTPLoader.RequestOptions, failure: String) {
        AppGlobals.logger.error("Failed to get response from MOSWrapperAPI", mapOf("Data" to (options.data ?: "no data")))
    }

}
