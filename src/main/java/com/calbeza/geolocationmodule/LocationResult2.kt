package com.calbeza.geolocationmodule

/**
 * A resolved location: its country code, and the state, coordinates and provider where known.
 */
data class LocationResult2(
    val countryCode: String,
    val state: String? = null,
    val latitude: Float? = null,
    val longitude: Float? = null,
    val provider: String? = null
)
