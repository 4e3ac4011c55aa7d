package com.calbeza.appsflyermodule

import android.app.Application
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

/**
 * Starts AppsFlyer install attribution and hands the affiliate code of an attributed install to
 * its caller.
 */
object AppsFlyerTracker {
    /**
     * [onAffiliateCode] receives whether the install was attributed to a campaign and the
     * affiliate code (the campaign's first sub-parameter) that it carries. The project holds no
     * AppsFlyer dev key, so none is passed.
     */
    fun initialize(application: Application, onAffiliateCode: (Boolean, String?) -> Unit) {
        val listener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                onAffiliateCode(data?.get("af_status") == "Non-organic", data?.get("af_sub1") as? String)
            }

            override fun onConversionDataFail(error: String?) {}
            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {}
            override fun onAttributionFailure(error: String?) {}
        }
        AppsFlyerLib.getInstance().init("", listener, application)
        AppsFlyerLib.getInstance().start(application)
    }
}
