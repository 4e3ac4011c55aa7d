/*
 * Callbacks that a GeoServiceClient owner receives; every method has an empty default, so
 * implementers override only what they need.
 */
package com.calbeza.geoservicesmodule

interface GeoServicesDelegate {

    fun onInitialised() {}

    fun onStop() {}

    fun onCancelled() {}

    fun onLocationUpdate() {}

    fun onLocationTimeout() {}

    fun recordCounter(counterID: Int) {}

    fun geoServicesUnavailable(errorCode: Int = 0, errorReason: String? = "") {}

    fun onFinished() {}
}
