/*
 * Routes analytics events to Firebase, to AppGlobals.analyticsLogger, or to both, by comparing the
 * current mode code with the AnalyticsDestination codes. The companion builds one instance eagerly
 * and shares it. Events logged while the mode matches none of those codes wait in a queue. They
 * are replayed in order the next time analyticsMode is set. Screen views skip this routing and go
 * straight to Firebase.
 */
package com.calbeza.gen6.reporting

import android.os.Bundle
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.GatedWebView
import com.google.firebase.analytics.FirebaseAnalytics

class AppEventLogger private constructor() {

    /**
     * Events waiting for a usable mode; logEvent appends to it and only the analyticsMode setter
     * empties it.
     */
    private val pendingEvents: MutableList<AppLoggerMessage> = mutableListOf()

    /**
     * When null, every Firebase send made through this object does nothing, and those events are
     * not queued.
     */
    var firebaseAnalytics: FirebaseAnalytics? = null

    private val firstCharRegex: String
    private val nameCharRegex: String
    private var mode: Int

    var analyticsMode: Int
        get() {
            return this.mode
        }
        set(value) {
            this.mode = value
            // Snapshot and clear before replaying. A replayed event that still matches no
            // destination is then re-queued by logEvent into the emptied list, not the one being
            // walked, so it waits for the next set.
            val queued = pendingEvents.toList()
            pendingEvents.clear()
            queued.forEach { logEvent(it.event, it.parameters) }
        }

    init {
        firstCharRegex = "[a-zA-Z]"
        nameCharRegex = "[a-zA-Z_]"
        mode = 1
    }

    companion object {
        /**
         * Created when the companion is initialized; getInstance and getDefault both return this
         * same object.
         */
        private val INSTANCE =  AppEventLogger()

        fun getInstance(): AppEventLogger = INSTANCE
        fun getDefault(): AppEventLogger = INSTANCE
    }

    private fun forwardToLogger(eventName: String, parameters: Bundle?) {
        AppGlobals.analyticsLogger.logEvent(eventName, parameters)
    }

    private fun sendToFirebase(eventName: String, parameters: Bundle?) {
        firebaseAnalytics?.logEvent(eventName, parameters) ?: return
    }

    /**
     * Exposes a new WebAnalyticsBridge to page JavaScript under its INTERFACE_NAME; calls made
     * through it end up in this singleton.
     */
    fun attachToWebView(webView: GatedWebView) {
        webView.addJavascriptInterface(WebAnalyticsBridge(), WebAnalyticsBridge.INTERFACE_NAME)
    }

    private fun validateEventName(eventName: String) {
        if (eventName.isEmpty() || eventName.length > 40) {
            AppGlobals.logger.error("AppEventLogger - Invalid app event name length",
                mapOf("eventName: " to eventName)
            )
        }
        val firstChar = eventName.firstOrNull()?.toString()
        if (firstChar != null && !firstChar.matches(Regex(firstCharRegex))) {
            AppGlobals.logger.error("AppEventLogger - Invalid first character in event name",
                mapOf("eventName: " to eventName)
            )
        }

        if (!eventName.matches(Regex(nameCharRegex))) {
            AppGlobals.logger.error("AppEventLogger - Invalid characters in event name",
                mapOf("eventName: " to eventName)
            )
        }
    }

    private fun validateParameters(eventName: String, parameters: Bundle?) {
        parameters?.keySet()?.forEach { key ->
            // Validate name length
            if (key.isEmpty() || key.length > 40) {
                AppGlobals.logger.error("AppEventLogger - Invalid app parameter name length for event",
                    mapOf("eventName: " to eventName, "key: " to key)
                )
            }

            // Validate first character
            val firstChar = key.firstOrNull()?.toString()
            if (firstChar != null && !firstChar.matches(Regex(firstCharRegex))) {
                AppGlobals.logger.error("AppEventLogger - Invalid first character in app parameter name for event",
                    mapOf("eventName: " to eventName, "key: " to key)
                )
            }

            // Validate characters
            if (!key.matches(Regex(nameCharRegex))) {
                AppGlobals.logger.error("AppEventLogger - Invalid characters in app parameter name for event",
                    mapOf("eventName: " to eventName, "key: " to key)
                )
            }

            // Validate value length
            val value = parameters.getString(key)
            if (value.toString().length > 100) {
                AppGlobals.logger.error("AppEventLogger - String value too long for event",
                    mapOf("eventName: " to eventName, "key: " to key, "value: " to value.toString())
                )
            }
        }
    }

    /**
     * Example: with analyticsMode equal to BOTH.code, the event goes to Firebase first and then to
     * the app logger. With a code that matches no destination, the event and its Bundle reference
     * are queued.
     */
    fun logEvent(event: String, parameters: Bundle?) {
            when (analyticsMode) {
                AnalyticsDestination.GOOGLE.code -> {
                    sendToFirebase(event, parameters)
                }
                AnalyticsDestination.ANALYTIC.code -> {
                    forwardToLogger(event, parameters)
                } AnalyticsDestination.BOTH.code -> {
                sendToFirebase(event, parameters)
                    forwardToLogger(event, parameters)
                } else -> {
                    // Held until a destination mode is set
                    pendingEvents += AppLoggerMessage(event, parameters)
                }
            }
    }

    /**
     * Bypasses the mode and the queue; when firebaseAnalytics is null the screen view is lost.
     */
    fun logScreenView(screenName: String) {
        firebaseAnalytics?.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            Bundle().apply {
                putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            }
        ) ?: return
    }

}
