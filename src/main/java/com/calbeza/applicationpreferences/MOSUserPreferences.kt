/*
 * Fetches the user's deposit, 3-D Secure and Google Pay data from the MOS wrapper endpoint and
 * keeps the parsed values in public fields. reload sends a GET through the shared
 * SharedCallbacks.client, sets this object as its listener and stores the completion callback.
 * onData or onError later invokes that callback and clears it. Because the callback slot is
 * shared, a second request sent before the first answer replaces the earlier callback. While the
 * one-minute cache is fresh, nothing is sent and reloadComplete is never called.
 */
package com.calbeza.applicationpreferences

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.ResponseListener
import com.calbeza.gen6.net.UrlParams
import com.calbeza.gen6.util.JsonSerializable
import com.calbeza.sportsbook.App
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import googlepay.GooglePayConfig
import java.util.Calendar

class MOSUserPreferences : JsonSerializable, ResponseListener {

    /**
     * Epoch milliseconds after which reload will fetch again. 0 means there is no valid cache, and
     * onError resets it to 0.
     */
    private var cacheExpiry = 0L
    var lastUserId: String? = null
    var quickDepositMenu = false
    var last4CardDigits: String? = null
    var minimumQuickDepositAmount = 0.0
    var googlePayDepositMinimum = 0.0
    var googlePaySupported: GooglePaySupported? = null
    var messageCount = 0
    var displaySportsMyOffers = false
    var threeDSecure2Url: String? = null
    var threeDSecure2TrackingGuid: String? = null
    var threeDS2CardTypeDescription: String? = null
    var membersHostUrl: String? = null
    var googlePayIsDefault = false
    var googlePayCredentials: String? = null
    var allowedCVVSize: String? = null

    override fun serialize(): String {
        return super.serialize()
    }

    override fun onData(data: ByteArray) {
        val jsonString = data.toString(Charsets.UTF_8)
        var googlePaySupported: GooglePaySupported? = null
        val gson = Gson()
        var payload: MOSPayload? = null
        try {
            // Malformed JSON is logged and payload stays null. In that case every field keeps its
            // previous value, but the callback below still fires.
            payload = gson.fromJson(jsonString, MOSPayload::class.java)
        } catch (e: JsonSyntaxException) {
            AppGlobals.logger.error("Failed to parse MOS response", mapOf("Error: " to (e.message ?: "Unknown error")))
        }
        payload?.let {
            try {
                val googlePaySupportedJson = it.Response?.UserDataResults?.GooglePaySupported
                // GooglePaySupported arrives as an embedded JSON string. A string that is empty or
                // exactly "[]" is skipped, so googlePaySupported stays null.
                if (googlePaySupportedJson != null && googlePaySupportedJson.length > 0 && googlePaySupportedJson != "[]") {
                    googlePaySupported = gson.fromJson(googlePaySupportedJson, GooglePaySupported::class.java)
                }
            } catch (e: JsonSyntaxException) {
                AppGlobals.logger.error("Failed to parse Google Pay Supported response", mapOf("Error: " to (e.message ?: "Unknown error")))
            }
        }
        payload?.let {
            // Fields are updated only when Success is the literal string "true" and
            // UserDataResults is present. Any other response leaves the old values in place.
            if (it.Success == "true" && it.Response != null && it.Response?.UserDataResults != null) {
                val details = it.Response?.UserDataResults
                val data = details ?: UserDataResults()
                // If the Google Pay string was absent or failed to parse, this stores an empty
                // object with all fields null, so the property is non-null after any successful
                // response.
                val googlePaySupported = googlePaySupported ?: GooglePaySupported()
                this.googlePaySupported = googlePaySupported
                // A value such as "Menu,Card" gives true. A null value gives false.
                quickDepositMenu = data.QuickDepositSupported?.contains("Menu") == true
                googlePayIsDefault = data.GooglePayIsDefault == "True"
                // When Google Pay is the default, the quick-deposit menu is forced on, whatever
                // QuickDepositSupported said.
                if (googlePayIsDefault)
                    quickDepositMenu = googlePayIsDefault
                googlePayCredentials = data.GooglePayCredentials
                // Uppercases the network names in place, so ["visa"] becomes ["VISA"]. A null
                // array yields an empty loop.
                for ((index, value) in googlePaySupported?.PaymentNetworks.orEmpty().withIndex()) {
                    googlePaySupported?.PaymentNetworks?.set(index, value.uppercase())
                }

                displaySportsMyOffers = data.DisplaySportsMyOffers == "True"
                // A missing or non-numeric count becomes 0.
                messageCount = data.MessageCount?.toIntOrNull() ?: 0
                last4CardDigits = data.Last4CardDigits
                threeDSecure2Url = data.ThreeDSecure2Url
                threeDSecure2TrackingGuid = data.ThreeDSecure2TrackingGuid
                threeDS2CardTypeDescription = data.ThreeDS2CardTypeDescription
                allowedCVVSize = data.AllowedCVVSize
                membersHostUrl = data.MembersHostUrl
                // For example, "10.50" becomes 10.5. A missing or unparsable value becomes 0.0, as
                // with the Google Pay minimum below.
                minimumQuickDepositAmount = details?.MinimumQuickDepositAmount?.toDoubleOrNull() ?: 0.0
                googlePayDepositMinimum = details?.GooglePayDepositMinimum?.toDoubleOrNull() ?: 0.0
                // Records which customer this data belongs to, so reload refetches when the
                // customer changes.
                lastUserId = AppGlobals.userSettings.customerId
            }
        }
        // Runs after both the success and the parse-failure paths. It is cleared afterwards so the
        // callback fires only once.
        SharedCallbacks.callback?.invoke()
        SharedCallbacks.callback = null
    }

    override fun onError(error: String) {
        AppGlobals.logger.error("Failed response from MOS", mapOf("Error: " to error))
        // Clearing the expiry lets the next reload send a request right away instead of waiting
        // out the minute.
        cacheExpiry = 0L
        SharedCallbacks.callback?.invoke()
        SharedCallbacks.callback = null
    }

    fun reload(reloadComplete: (() -> Unit)? = null) {
        val lastId = lastUserId ?: ""
        val currentUserId = AppGlobals.userSettings.customerId
        // Cached data is reused for one minute as long as the user has not changed.
        if (cacheExpiry == 0L || System.currentTimeMillis() >= cacheExpiry || lastId != currentUserId) {
            SharedCallbacks.callback = reloadComplete
            SharedCallbacks.client.listener = this
            val url = "${AppGlobals.baseUrl()}/moswrapperapi/v2getuserdata"
            val options = HTTPLoader.RequestOptions()
            options.method = HTTPLoader.HttpMethod.GET
            val urlParams = UrlParams()
            // When Google Play services are available, two Google Pay attributes are added to the
            // requested "ua" list.
            val gp = App.appContext?.let { if (GooglePayConfig.isGmsAvailable(it)) ",googlepaySupported,googlepayDepositMinimum" else "" }
            urlParams.put("ua", "MessageCount,QuickDepositSupported,DisplaySportsMyOffers,MinimumQuickDepositAmount,AllowedCVVSize,Last4CardDigits$gp")
            urlParams.put("p", AppGlobals.userSettings.platformId)
            urlParams.put("ci", AppGlobals.userSettings.countryId)
            options.urlVariables = urlParams
            options.timeout = 15000
            SharedCallbacks.client.performLoad(url, options)
            val futureTime = Calendar.getInstance()
            futureTime.add(Calendar.MINUTE, 1)
            // The expiry and user id are set when the request is sent, not when it succeeds, so a
            // response that fails to parse still blocks retries for one minute.
            cacheExpiry = futureTime.timeInMillis
            lastUserId = currentUserId
        }
    }
}
