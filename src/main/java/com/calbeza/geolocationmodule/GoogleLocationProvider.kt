package com.calbeza.geolocationmodule

import android.annotation.SuppressLint
import android.content.Context
import com.calbeza.sportsbook.ActivityCallbacks
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

/**
 * Location through Google Play services: the location settings are checked first, then the
 * current fix is asked for.
 */
class GoogleLocationProvider(context: Context, delegate: LocationResultListener) : BaseLocationProvider(context, delegate), ActivityCallbacks {

    override val source: String get() = "G"

    /**
     * High accuracy with a 10 000 ms interval; here it only tells the settings check what is
     * needed.
     */
    private val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10_000L).build()

    /**
     * Settings that can't meet the request end in onLocationUnavailable, and no fix is asked for.
     */
    override fun checkLocationSettings() {
        LocationServices.getSettingsClient(context)
            .checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(request).build())
            .addOnSuccessListener { requestCurrentLocation() }
            .addOnFailureListener { delegate.onLocationUnavailable() }
    }

    // Permission is checked by GeolocationManager before a provider is asked for a location.
    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation() {
        // A null fix means none could be had and falls back to the default country; only a failed
        // task is reported as an error.
        LocationServices.getFusedLocationProviderClient(context)
            .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
            .addOnSuccessListener { location -> if (location != null) reverseGeocode(location) else delegate.onDefaultCountry() }
            .addOnFailureListener { delegate.onLocationError() }
    }
}
