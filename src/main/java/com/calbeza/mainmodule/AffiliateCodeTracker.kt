/*
 * Sends an affiliate code received from AppsFlyer to the members affiliate click handler, with a
 * capped number of retries. The shared instance registers as a sports-config delegate when
 * created, so each finished configuration clears the persisted delivered flag and the attempt
 * count and tries again. initAppsFlyer routes the AppsFlyer callback into applyAffiliateCode,
 * which stores the code and restarts delivery the same way. Every path ends in deliver, whose HTTP
 * callbacks either persist success or count a failure and schedule another deliver.
 */
package com.calbeza.mainmodule

import com.calbeza.appsflyermodule.AppsFlyerTracker
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.SportsConfig
import com.calbeza.gen6.data.SportsConfigurationDelegate
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.util.PassCodeKey
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.sportsbook.App

class AffiliateCodeTracker private constructor() : SportsConfigurationDelegate {
    private var affiliateCode: String? = null

    private var sessionStarted = false
    private var deliveryAttempts = 0

    /**
     * Set while a request is pending and cleared by both callbacks; a deliver call made meanwhile
     * returns without starting a second request.
     */
    private var delivering = false

    init {
        AppGlobals.userSettings.sportsConfig.addDelegate(this)
    }

    override fun onReload() {}

    override fun onConfigured(flashVars: SportsConfig) {
        sessionStarted = true
        resendAffiliateCode()
    }

    fun initAppsFlyer(application: App) {
        AppsFlyerTracker.initialize(application) { isRegistered, code ->
            applyAffiliateCode(isRegistered, code)
        }
    }

    fun resendAffiliateCode() {
        AppGlobals.logger.info("Resending affiliate code due to change of session")
        // Clearing the persisted flag and the counter lets deliver send again even after an
        // earlier success; with no stored code, deliver does nothing.
        PreferencesStore.setBooleanForContext(PassCodeKey.AFFILIATE_CODE_DELIVERED, false)
        deliveryAttempts = 0
        deliver()
    }

    fun applyAffiliateCode(isRegistered: Boolean, code: String?) {
        // Unregistered callbacks and null codes leave any earlier code and delivery state
        // untouched.
        if (!isRegistered) return
        if (code == null) return
        affiliateCode = code
        PreferencesStore.setBooleanForContext(PassCodeKey.AFFILIATE_CODE_DELIVERED, false)
        deliveryAttempts = 0
        deliver()
    }

    private fun deliver() {
        val code = affiliateCode
        if (!code.isNullOrEmpty()) {
            if (PreferencesStore.getBooleanPref(PassCodeKey.AFFILIATE_CODE_DELIVERED) == true) {
                AppGlobals.logger.info("Affliate code already sent to affiliateclickhandlerapi")
                return
            }
            // Attempts grow only on failure, so after ten failed requests further calls stop here
            // until a reset.
            if (deliveryAttempts >= MaxDeliveryAttempts) {
                AppGlobals.logger.info("Maxiumum delivery attempts of affiliate code to affiliateclickhandlerapi reached for this session")
                return
            }
            if (delivering) {
                AppGlobals.logger.info("Already processing affiliate code")
                return
            }
            delivering = true
            // Every "www" in the base URL becomes "members", and the code is appended as the
            // affiliate query value.
            val url = AppGlobals.baseUrl().replace("www", "members") + "/affiliateclickhandlerapi/trackaffiliate?affiliate=" + affiliateCode
            val loader = HTTPLoader()
            loader.performLoad(url, HTTPLoader.RequestOptions())
            loader.onBinaryResponse = { handleDeliverySuccess(it) }
            loader.onStringError = { handleDeliveryFailure(it) }
        }
    }

    private fun handleDeliveryFailure(it: String) {
        delivering = false
        AppGlobals.logger.info("Affiliate registration failed, Members affiliateclickhandlerapi threw $it", mapOf("Error: " to it))

        deliveryAttempts++

        // Retry after a delay
        after(10f) {
            deliver()
        }
    }

    private fun handleDeliverySuccess(response: ByteArray) {
        delivering = false
        AppGlobals.logger.info("Affiliate code sent to affiliateclickhandlerapi")
        PreferencesStore.setBooleanForContext(PassCodeKey.AFFILIATE_CODE_DELIVERED, true)
    }

    companion object {
        private const val MaxDeliveryAttempts = 10

        val instance = AffiliateCodeTracker()
    }
}
