/*
 * Resolves a location to a country code through the platform Geocoder and calls the listener on
 * the caller's thread. The listener gets the first address's country code, or onLocationError when
 * no address comes back or the lookup throws IOException. getFromLocation blocks, so
 * reverseGeocode waits for the lookup to finish before it returns.
 */
package com.calbeza.geolocationmodule.geocode

import android.content.Context
import android.location.Geocoder
import android.location.Location
import util.UrlUtils
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.geolocationmodule.LocationResult2
import com.calbeza.geolocationmodule.LocationResultListener
import java.io.IOException

class ReverseGeocoder(private val context: Context, private val delegate: LocationResultListener)  {

    fun reverseGeocode(location: Location, provider: String) {

        UrlUtils.recordLocation(location, context, provider)

        try {
            val geocoder = Geocoder(context)
            // Asks for at most one address; only the first is used.
            val addresses = geocoder.getFromLocation(
                location.latitude,
                location.longitude,
                1
            )
            if (!addresses.isNullOrEmpty()) {
                delegate.onLocationResult(LocationResult2(addresses[0].countryCode, longitude = location.longitude.toFloat(), latitude = location.latitude.toFloat()))
            } else {
                AppGlobals.logger.error("No addresses found", mapOf("Latitude: " to location.latitude.toString(), "Longitude: " to location.longitude.toString()))
                delegate.onLocationError()
            }
        } catch (e: IOException) {
            // Both failure paths log the coordinates before reporting the error.
            AppGlobals.logger.error("Failed to geocode", mapOf("Latitude: " to location.latitude.toString(), "Longitude: " to location.longitude.toString()))
            delegate.onLocationError()
        }
    }


}
