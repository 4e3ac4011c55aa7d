/*
 * Lets WebView JavaScript log analytics events and set user properties, either through the
 * annotated methods or through a JSON command passed to postMessage. Event parameters arrive as a
 * JSON string. Gson decodes it, and the result is converted into nested Bundles before being
 * handed to the AppEventLogger singleton. User properties go straight to that singleton's Firebase
 * instance.
 */
package com.calbeza.gen6.reporting

import android.os.Bundle
import android.webkit.JavascriptInterface
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.MessageBridge
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class WebAnalyticsBridge : MessageBridge {

    companion object {
        const val INTERFACE_NAME = "AnalyticsWebInterface"
    }

    /**
     * Nested objects become child Bundles and arrays become Bundle lists; booleans, nulls and any
     * other types are only traced and left out.
     */
    private fun putBundleValue(bundle: Bundle, key: String, value: Any?) {
        when (value) {
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Double -> bundle.putDouble(key, value)
            is ArrayList<*> -> bundle.putParcelableArrayList(key, toBundleList(value))
            is Map<*, *> -> bundle.putBundle(key, bundleFromMap(value))
            else -> DebugLog.trace("AppEventLogger - Invalid value type for param $key")
        }
    }

    /**
     * Only object elements survive: [{"x":1}, "s"] yields a list of one Bundle holding x=1.0.
     */
    private fun toBundleList(array: ArrayList<*>): ArrayList<Bundle> {
        val result = ArrayList<Bundle>()
        array.forEach { item ->
            if (item is Map<*, *>) {
                result.add(bundleFromMap(item))
            }
        }
        return result
    }

    /**
     * Returns null on any decode failure, which makes logEvent drop the event.
     */
    private fun bundleFromJson(paramsJson: String): Bundle? {
        return try {
            val mapType = object : TypeToken<Map<String, Any>>() {}.type
            val jsonMap: Map<String, Any> = Gson().fromJson(paramsJson, mapType)
            bundleFromMap(jsonMap)
        } catch (e: Exception) {
            AppGlobals.logger.error("AppEventLogger - Failed to decode bundleFromJson", mapOf("Error: " to e.message.toString()))
            null
        }
    }

    private fun bundleFromMap(map: Map<*, *>): Bundle {
        val bundle = Bundle()

        map.forEach { entry ->
            val key = entry.key

            if (key is String) {
                val value = entry.value
                putBundleValue(bundle, key, value)
            }
        }
        return bundle
    }

    private fun logDebug(message: String) {
    }

    @JavascriptInterface
    fun logEvent(name: String, jsonParams: String) {
        val bundle = bundleFromJson(jsonParams)
        if (bundle != null) {
            AppEventLogger.getInstance().logEvent(name, bundle)
        }
    }

    @JavascriptInterface
    fun setUserProperty(name: String, value: String?) {
        AppEventLogger.getInstance().firebaseAnalytics?.setUserProperty(name, value)
    }

    /**
     * Expects a message such as
     * {"command":"logEvent","name":"buy","parameters":"{\"price\":9.5}"}, where parameters is
     * itself a JSON string. A missing or non-String command or name, or an unknown command,
     * returns quietly. A non-String parameters value throws on the cast, and the catch below
     * reports it.
     */
    override fun postMessage(message: String) {
        try {
            val mapType = object : TypeToken<Map<String, Any>>() {}.type
            val map: Map<String, Any> = Gson().fromJson(message, mapType)
            val command = map["command"] as? String ?: return
            val name = map["name"] as? String ?: return
            when (command) {
                "setUserProperty" -> {
                    val value = map["value"] as? String ?: return
                    setUserProperty(name, value)
                }
                "logEvent" -> logEvent(name, map["parameters"] as String)
            }
        } catch (e: Exception) {
            AppGlobals.logger.error("AppEventLogger - Failed to decode postMessage", mapOf("Error: " to e.message.toString()))
        }
    }
}
