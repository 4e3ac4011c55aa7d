// Stand-in for the AppsFlyer attribution SDK (com.appsflyer:af-android-sdk). The served SDK can't
// start here: its init needs AppsFlyer's licence verification library, which is not served. Only
// the members that the app calls. There is no attribution service behind it, so, as with the
// service unreachable, no conversion data ever arrives for the listener.
package com.appsflyer

import android.content.Context

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(data: MutableMap<String, Any>?)
    fun onConversionDataFail(error: String?)
    fun onAppOpenAttribution(data: MutableMap<String, String>?)
    fun onAttributionFailure(error: String?)
}

class AppsFlyerLib private constructor() {
    fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib = this

    /**
     * Starts nothing here, unlike the SDK, which begins reporting app launches.
     */
    fun start(context: Context) {}

    /** The SDK never starts here, so it has made no AppsFlyer id. */
    fun getAppsFlyerUID(context: Context): String? = null

    /** With no attribution service behind the stand-in, the event goes nowhere. */
    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {}

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
