/*
 * Lists the app's modules, each labelled with its own constant name; the companion offers a lookup
 * from that label back to the constant, built from every constant's label.
 */
package com.calbeza.gen6.util

enum class AppModule(val label: String) {
    LoginModule("LoginModule"),
    MainModule("MainModule"),
    AtoZMenuModule("AtoZMenuModule"),
    SiteSearchModule("SiteSearchModule"),
    PushNotificationsModule("PushNotificationsModule"),
    CardStack("CardStack"),
    StartupModule("StartupModule"),
    GeoComplyModule("GeoComplyModule"),
    XPointModule("XPointModule"),
    ShareModule("ShareModule"),
    GeoServicesModule("GeoServicesModule");

    companion object AppModuleLookup: MapLookup<String, AppModule>(values().associateBy { it.label })
}
