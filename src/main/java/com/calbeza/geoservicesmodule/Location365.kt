/*
 * Immutable record of one reported fix: coordinates, country and state codes, source, timestamp in
 * seconds, and optional error details.
 */
package com.calbeza.geoservicesmodule

data class Location365(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val countryCode: String,
    val stateCode: String,
    val speed: Float,
    val locationSource: LocationSource,
    val timestamp: UInt,
    val errorCode: GeoErrorCode?,
    val errorReason: String?,
)
