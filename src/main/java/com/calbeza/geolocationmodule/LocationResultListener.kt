package com.calbeza.geolocationmodule

/**
 * LocationResultListener: Interface for handling location callbacks from a location provider.
 */
interface LocationResultListener {
    /**
     * Called when location data is successfully retrieved from a provider.
     * 
     * @param locationResult LocationResult2 containing the location information from the provider
     */
    fun onLocationResult(locationResult: LocationResult2)
    
    /**
     * Called when a provider encounters an error or is unable to determine location.
     */
    fun onLocationError()

    /**
     * Called when the location settings don't allow a fix.
     */
    fun onLocationUnavailable()

    /**
     * Called when no provider gave a fix, so the default country applies.
     */
    fun onDefaultCountry()
}
