/*
 * Turns a JSON parameter object into a Bundle and logs it through the receiver's logEvent.
 * Unsupported value types are reported and skipped, but the event is still logged. A decoding
 * exception is reported and the event is not logged.
 */
package com.calbeza.gen6.reporting

import android.os.Bundle
import com.calbeza.gen6.data.AppGlobals
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun AppEventLogger.logEventFromJson(event: String, paramsJson: String) {
    try {
        val mapType = object : TypeToken<Map<String, Any>>() {}.type
        // Gson reads JSON numbers into an untyped map as Double, so 3 arrives as 3.0 and takes the
        // putDouble branch.
        val map: Map<String, Any> = Gson().fromJson(paramsJson, mapType)
        val bundle = Bundle()

        for ((key, value) in map) {
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Double -> bundle.putDouble(key, value)
                else -> AppGlobals.logger.error("AppEventLogger - Invalid value type for param", mapOf("key: " to key, "param: " to paramsJson))
            }
        }

        logEvent(event, bundle)
    } catch (e: Exception) {
        AppGlobals.logger.error("AppEventLogger - Failed to decode paramsJson in log", mapOf("Error: " to (e.message ?: "")))
    }
}
