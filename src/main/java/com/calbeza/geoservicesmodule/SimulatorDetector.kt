package com.calbeza.geoservicesmodule

/**
 * Checks a series of properties from the `android.os.Build` class to determine
 * if the application is running on an Android Emulator.
 *
 * @return `true` if the application is running on an emulator, `false` otherwise.
 */
fun isEmulator(): Boolean {
    val buildFingerprint = android.os.Build.FINGERPRINT
    // All six checks must hold together. This catches the stock sdk_gphone images even though they
    // are signed with release keys.
    if (buildFingerprint.startsWith("google/sdk_gphone_") &&
        buildFingerprint.endsWith(":user/release-keys") &&
        "Google" == android.os.Build.MANUFACTURER &&
        android.os.Build.PRODUCT.startsWith("sdk_gphone_") &&
        "google" == android.os.Build.BRAND &&
        android.os.Build.MODEL.startsWith("sdk_gphone_")) {
        return true
    }

    // Further build properties that point to an emulator.
    val phoneModel = android.os.Build.MODEL
    // Any single match returns true. Because && binds tighter than ||, the BOARD test counts only
    // when the manufacturer is not the excluded one. BRAND and DEVICE must both start with
    // "generic".
    return (buildFingerprint.startsWith("unknown")
            || phoneModel.contains("google_sdk")
            || phoneModel.contains("Emulator")
            || phoneModel.contains("Android SDK built for x86")
            || buildFingerprint.contains("generic")
            || "QC_Reference_Phone" == android.os.Build.BOARD && !"Xiaomi".equals(android.os.Build.MANUFACTURER, ignoreCase = true)
            || android.os.Build.MANUFACTURER.contains("Genymotion")
            || android.os.Build.HOST.startsWith("Build")
            || android.os.Build.BRAND.startsWith("generic") && android.os.Build.DEVICE.startsWith("generic")
            || "google_sdk" == android.os.Build.PRODUCT)
}
