/*
 * Optional geolocation lifecycle hooks that implementers override as needed. Every method has a
 * default body, and by default only the two disabled-service hooks act, by logging an error.
 */
package com.calbeza.geolocationmodule

import com.calbeza.gen6.data.AppGlobals

interface GeoLocationCallbacks {

    fun onStateChanged(state: String) {}

    fun onLocationStarted() {}

    fun onLocationStopped() {}

    fun onLocationFound() {}

    fun onLocationTimeout() {}

    fun onPreciseLocationDisabled() {
        AppGlobals.logger.error("Precise location services disabled")
    }

    fun onGeoLocationDisabled() {
        AppGlobals.logger.error("GeoLocation services disabled")
    }

    fun onPermissionDenied() {}

    fun onLocationAccessGranted() {}

    fun onCountryRestricted() {}

    fun onDomainChanged() {}
}
