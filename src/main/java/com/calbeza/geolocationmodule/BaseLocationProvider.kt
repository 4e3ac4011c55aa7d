package com.calbeza.geolocationmodule

import android.content.Context
import android.location.Location
import com.calbeza.geolocationmodule.geocode.ReverseGeocoder

/**
 * A source of the device's location. requestLocation checks the source's settings and asks it
 * for a fix, and each fix is turned into a country by reverse geocoding and handed to [delegate].
 */
abstract class BaseLocationProvider(protected val context: Context, protected val delegate: LocationResultListener) {

    /** Short name of the source, recorded with each fix. */
    abstract val source: String

    abstract fun checkLocationSettings()

    /**
     * Asking for a location starts with the settings check; each subclass asks for the fix once
     * the settings allow.
     */
    fun requestLocation() = checkLocationSettings()

    /**
     * A new geocoder for every fix.
     */
    protected fun reverseGeocode(location: Location) = ReverseGeocoder(context, delegate).reverseGeocode(location, source)
}
