/*
 * Loads the pin validation rules once, caches them in LoginPreferences and reports the outcome to
 * registered PasscodeModalListeners. requestPinRules either answers at once from the cache or
 * starts a POST, and the POST's two callbacks decode and store the result. Listeners get onCancel
 * when rules are available, whether cached or newly decoded, and onContinue when the request fails
 * or the body cannot be decoded.
 */
package com.calbeza.loginmodule

import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry
import app.profiling.BitMixer
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.util.PreferencesStore
import com.google.gson.Gson

/**
 * Fetches the pin validation rules from MOS and stores them in LoginPreferences.
 */
class PinRulesRepository : DelegateContainer<PasscodeModalListener> {

    private val registry = DelegateRegistry<PasscodeModalListener>()

    override val delegates: ArrayList<PasscodeModalListener>
        get() = registry.delegates

    override fun addDelegate(delegate: PasscodeModalListener) = registry.addDelegate(delegate)
    override fun removeDelegate(delegate: PasscodeModalListener) = registry.removeDelegate(delegate)

    private val onRulesSuccess: (ByteArray) -> Unit = { data -> handleRulesResponse(data) }
    private val onRulesError: (String) -> Unit = { error -> handleRulesFailure(error) }

    private fun handleRulesResponse(data: ByteArray) {
        try {
            // Any exception thrown while decoding lands in the catch, so a malformed body stores
            // no rules and listeners get onContinue instead.
            val rules = Gson().fromJson(String(data), MosPinRules::class.java)
            PreferencesStore.getAdditionalPrefs<LoginPreferences>().pinRules = rules
            registry.delegates.forEach { it.onCancel() }
        } catch (e: Exception) {
            AppGlobals.logger.error("Failed to decode pin rules from MOS", BitMixer.label("Data: ", String(data)))
            registry.delegates.forEach { it.onContinue() }
        }
    }

    private fun handleRulesFailure(error: String) {
        AppGlobals.logger.error("Failed to get a response from MOS for the pin validation rules ERROR", BitMixer.label("Error: ", error))
        registry.delegates.forEach { it.onContinue() }
    }

    fun requestPinRules() {
        val mData = PreferencesStore.getAdditionalPrefs<LoginPreferences>()

        // Once rules are stored, later calls make no request and notify onCancel straight away.
        if (mData.pinRules != null) {
            registry.delegates.forEach { it.onCancel() }
            return
        }

        val loader = HTTPLoader()
        val opts = HTTPLoader.RequestOptions().apply {
            contentType = HTTPLoader.ContentType.TEXT_JSON
            method = HTTPLoader.HttpMethod.POST
            timeout = 15000

            val token = LoginSessionHolder.session.getAccessToken()
            // The body is set only when both the access token and the device id exist. Otherwise
            // the POST goes out with no data set here.
            if (token != null) {
                val deviceId = LoginSessionHolder.session.getDeviceId()
                if (deviceId != null)
                    data = """{"StandardAuthenticationToken":"$token","DeviceId":"$deviceId","AuthenticationMethod":"Pin"}"""
            }
        }
        loader.onBinaryResponse = onRulesSuccess
        loader.onStringError = onRulesError
        loader.performLoad("${AppGlobals.baseUrl()}/moswrapperapi/pinvalidationrules", opts)
    }
}
