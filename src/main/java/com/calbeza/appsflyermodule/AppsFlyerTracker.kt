package com.calbeza.appsflyermodule

import android.app.Application
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.calbeza.sportsbook.App
import org.json.JSONException
import org.json.JSONObject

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
                // Null data or an organic install gives false. A missing or non-text af_sub1 gives
                // null.
                onAffiliateCode(data?.get("af_status") == "Non-organic", data?.get("af_sub1") as? String)
            }

            // Failures are dropped, and onAffiliateCode is then never called.
            override fun onConversionDataFail(error: String?) {}
            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {}
            override fun onAttributionFailure(error: String?) {}
        }
        // init registers the conversion listener and has to come before start.
        AppsFlyerLib.getInstance().init("", listener, application)
        AppsFlyerLib.getInstance().start(application)
    }

    /** Reports an in-app event, such as a completed login; without an app context nothing is sent. */
    fun trackEvent(event: AppsFlyerEventType) {
        val context = App.appContext ?: return
        // Sent with no event values.
        AppsFlyerLib.getInstance().logEvent(context, event.eventName, null)
    }

    /**
     * Reports an event that a web page posts: its JSON message carries the event's name and values
     * under AppsFlyer's own parameter names, eventName and eventValues. A message without a name is
     * not sent.
     */
    fun trackEvent(message: String) {
        val context = App.appContext ?: return
        // A message that isn't valid JSON is dropped without a report.
        val json = try { JSONObject(message) } catch (e: JSONException) { return }
        val name = json.optString("eventName").takeIf { it.isNotEmpty() } ?: return
        // Missing or non-object eventValues sends null values. Nested values go as the JSONObject
        // holds them, so objects stay JSONObject.
        val values = json.optJSONObject("eventValues")?.let { v -> v.keys().asSequence().associateWith { v.get(it) } }
        AppsFlyerLib.getInstance().logEvent(context, name, values)
    }
}
