package com.calbeza.appsflyermodule

/**
 * The in-app events that the app reports to AppsFlyer, with the event names AppsFlyer expects.
 */
enum class AppsFlyerEventType(val eventName: String) {
    /**
     * AppsFlyer's predefined login event name; the string must match exactly.
     */
    LOGIN("af_login")
}
