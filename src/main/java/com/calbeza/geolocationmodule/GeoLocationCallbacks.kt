package com.calbeza.geolocationmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.reporting.Reporter

/**
 * Every callback has an empty default, so implementers override only the events they need.
 */
interface GeoLocationCallbacks {

    fun onStateChanged(state: String) {}

    fun onLocationStarted() {}

    fun onLocationStopped() {}

    fun onLocationFound() {}

    fun onLocationTimeout() {}

    /**
     * Default implementations report the event; overriding either one without calling super drops
     * that report.
     */
    fun onPreciseLocationDisabled() {
        Reporter.report(AppGlobals.reportingContext(), "Precise location services disabled")
    }

    fun onGeoLocationDisabled() {
        Reporter.report(AppGlobals.reportingContext(), "GeoLocation services disabled")
    }

    fun onPermissionDenied() {}
}
