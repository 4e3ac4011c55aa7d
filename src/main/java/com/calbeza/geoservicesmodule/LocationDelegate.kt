/*
 * Receives location reports, error codes with reasons, and unavailability notices from
 * LocationTracker.
 */
package com.calbeza.geoservicesmodule

internal interface LocationDelegate {
    fun onLocation(withLocation: Location365?)
    fun onError(errorCode: GeoErrorCode, errorReason: String)
    fun onUnavailable()
}
