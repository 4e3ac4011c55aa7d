/*
 * Lists tracking events for app launch info, bet sharing, balance, geo services steps,
 * notifications and menu classification, each paired with a short code string. All codes are
 * distinct, so a code identifies exactly one event.
 */
package com.calbeza.gen6.util

enum class TrackingEvent(val code: String) {
    AppInfo("gai"),
    AppInfoLog("gil"),
    AppLaunchedVersion("ava"),
    AppLaunchedFlavour("avf"),
    InstalledFromGooglePlayStore("gpa"),
    BalanceModel("bma"),
    BetShare("bsa"),
    RAFShare("rafa"),
    BetShareType("sta"),
    BetShareDestination("sda"),
    BetShareBrandShared("sba"),
    BetShareSettledStatus("boa"),
    LogLoadPullBalance("lpba"),
    GeoServicesStartInfo("gssi"),
    GeoServicesUsernameInfo("gsui"),
    GeoServicesAreaSteps("gsas"),
    GeoServicesCounterStep("gscs"),
    UserNotificationPopup("unpa"),
    LogNotificationResult("lnra"),
    CountryID("cid"),
    LeftHandMenuFrequentlyVisited("cr3"),
    LeftHandMenuActualClassification("cr4")
}
