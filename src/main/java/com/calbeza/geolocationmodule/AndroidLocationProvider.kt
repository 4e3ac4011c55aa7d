/*
 * Finds the device's location through the platform LocationManager by trying each enabled provider
 * in turn and passing the first fix to reverseGeocode. checkLocationSettings fills
 * pendingProviders and calls startLocationRequest, which arms a 10-second timeout and asks for a
 * fix. On API 30 and later a one-shot result arrives in handleProviderResult; on older APIs
 * updates arrive in onLocationChanged. A null result, or a timeout with no fix, moves on to the
 * next pending provider, and once none remain the delegate gets a default country.
 */
package com.calbeza.geolocationmodule

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.sportsbook.ActivityCallbacks
import java.util.Timer
import java.util.TimerTask
import java.util.function.Consumer

class AndroidLocationProvider(context: Context, delegate: LocationResultListener) : BaseLocationProvider(context, delegate), LocationListener, ActivityCallbacks {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    private val providerName: String = "A"
    override val source: String get() = providerName

    private val cancellationSignal = CancellationSignal()

    /**
     * Providers still to try. Entries are taken from the end, so with three enabled providers the
     * third is tried first and the first is tried last.
     */
    private val pendingProviders = mutableListOf<String>()

    private var timerActive = false
    /**
     * Set once any fix arrives. The timeout task checks it, so a late timeout does not move on to
     * another provider.
     */
    private var hasLocation = false
    private var timeoutTask: TimerTask? = null
    /**
     * Provider whose continuous updates were last started. It is kept through onPaused so that
     * onResumed can register it again.
     */
    private var updatesProvider: String? = null

    companion object {
        private const val LOCATION_TIMEOUT_MS = 10_000L
        private const val MIN_UPDATE_DISTANCE_METERS = 0f
    }

    override fun checkLocationSettings() {
        locationManager ?: run {
            // no location manager so call default
            delegate.onDefaultCountry()
            return
        }

        pendingProviders.addAll(locationManager.getProviders(true))

        if (pendingProviders.isEmpty()) {
            // no enabled providers. call to default country
            delegate.onDefaultCountry()
        }
        else {
            hasLocation = false
            startLocationRequest(pendingProviders.removeAt(pendingProviders.lastIndex))
        }
    }

    @SuppressLint("MissingPermission")
    override fun onResumed() {
        // Registers with a 10,000 ms minimum interval and a 0 m minimum distance, so distance
        // never filters updates out.
        updatesProvider?.let { locationManager?.requestLocationUpdates(it, LOCATION_TIMEOUT_MS, MIN_UPDATE_DISTANCE_METERS, this) }
    }

    override fun onPaused() {
        locationManager?.removeUpdates(this)
    }

    override fun onStopped() { }

    private fun handleProviderResult(provider: String, location: Location?) {
        // Any answer, fix or null, ends the wait for this provider, so the timeout must not also
        // advance to another one.
        timeoutTask?.cancel()
        timerActive = false

        if (location != null) {
            hasLocation = true
            reverseGeocode(location)
            // After a one-shot fix, updates keep coming from the same provider, and later fixes
            // arrive in onLocationChanged.
            locationManager?.requestLocationUpdates(provider, LOCATION_TIMEOUT_MS, MIN_UPDATE_DISTANCE_METERS, this)
            updatesProvider = provider
        }
        else {
            if (pendingProviders.isEmpty()) {
                delegate.onDefaultCountry()
            } else {
                startLocationRequest(pendingProviders.removeAt(pendingProviders.lastIndex))
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationRequest(provider: String) {

        // Only one timeout may be pending, so an earlier one is cancelled before the new one is
        // armed.
        if (timerActive) {
            timerActive = false
            timeoutTask?.cancel()
        }

        timerActive = true

        val timeoutTask = object : TimerTask() {
            override fun run() {
                if (!hasLocation) {
                    if (pendingProviders.isNotEmpty()) {
                        startLocationRequest(pendingProviders.removeAt(pendingProviders.lastIndex))
                    } else {
                        // No location received from any provider so fall back to GB
                        AppGlobals.logger.error("Android Location Provider failed to locate. Bypassing")
                        delegate.onLocationResult(LocationResult2("GB", provider = "AndroidLocationProvider"))
                    }
                }
            }
        }
        // Each call creates a new Timer, and the task runs once after 10,000 ms.
        Timer().schedule(timeoutTask, LOCATION_TIMEOUT_MS)
        this.timeoutTask = timeoutTask

        // getCurrentLocation exists only from API 30, and it delivers a single location or null on
        // the main executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            locationManager?.getCurrentLocation(provider, cancellationSignal, context.mainExecutor, LocationResultConsumer(this, provider))
        }
        else {
            // Continuous updates deliver only non-null fixes, so on older APIs a provider with no
            // fix is left only through the timeout.
            locationManager?.requestLocationUpdates(provider, LOCATION_TIMEOUT_MS, MIN_UPDATE_DISTANCE_METERS, this)
            updatesProvider = provider
        }
    }

    /**
     * Ties the provider name to the one-shot result so that handleProviderResult knows which
     * provider answered.
     */
    private class LocationResultConsumer(val owner: AndroidLocationProvider, val provider: String): Consumer<Location?> {
        override fun accept(location: Location?) {
            owner.handleProviderResult(provider, location)
        }
    }

    override fun onLocationChanged(location: Location) {
        // Every update cancels the timeout and is geocoded again, and nothing here filters or
        // deduplicates updates.
        timeoutTask?.cancel()
        timerActive = false
        hasLocation = true

        reverseGeocode(location)
    }

    override fun onProviderDisabled(provider: String) {

        AppGlobals.logger.error("Android location provider disabled", mapOf("Provider: " to provider))

        // A disabled provider ends the search with the default country, even while other providers
        // are still pending.
        timerActive = false
        timeoutTask?.cancel()
        hasLocation = false

        delegate.onDefaultCountry()
    }

    override fun onProviderEnabled(provider: String) { }
}
