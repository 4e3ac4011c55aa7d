/*
 * Collects device location fixes from the fused location provider and passes each one to the
 * native method n, with coordinates narrowed to Float plus a mock flag and a provider code.
 * initialize builds one process-wide instance, which starts updates at once if fine or coarse
 * location permission is granted. After that it follows the process lifecycle: resume restarts
 * updates, pause removes them, and destroy also shuts down both executors. Every fix goes through
 * processLocation, which starts reverse geocoding when more than 30 seconds have passed since the
 * last attempt. The geocoding result, either admin area and country code or an ERR_ string, goes
 * to the native method g.
 */
package com.calbeza.ashes

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Keep
class Alp private constructor(private val ctx: Context) : DefaultLifecycleObserver {

    companion object {
        /**
         * The request asks for a fix about every 10 s, accepts fixes as often as every 5 s, and
         * lets the provider hold them back and deliver them up to 15 s late.
         */
        private const val UPDATE_INTERVAL_MS = 10000L
        private const val MIN_UPDATE_INTERVAL_MS = 5000L
        private const val MAX_UPDATE_DELAY_MS = 15000L
        /**
         * The gap between geocoding attempts is measured from when an attempt starts, not from
         * when its result arrives.
         */
        private const val GEO_REFRESH_MS = 30000L

        /**
         * Only the application context is stored (see ensureInstance), so this static reference
         * does not hold on to an Activity.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: Alp? = null

        @JvmStatic
        fun initialize(context: Context) {
            ensureInstance(context)
        }

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check stops two racing callers from each building one. Later calls with
         * another context are ignored.
         */
        private fun ensureInstance(context: Context) {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = Alp(context.applicationContext)
                    }
                }
            }
        }
    }

    private val locationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(ctx)
    /**
     * Update callbacks run on this one thread, so fixes from periodic updates are processed one at
     * a time.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Created only below API 33, where the blocking form of getFromLocation must run off the
     * caller's thread.
     */
    private val geocodeExecutor: ExecutorService? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) Executors.newSingleThreadExecutor() else null
    /**
     * When this is null, lastGeocodeTime is never stamped, so every fix reports ERR_NO_GEOCODER.
     */
    private val geocoder: Geocoder? = if (Geocoder.isPresent()) Geocoder(ctx) else null
    /**
     * Starts at zero, so the first fix always passes the refresh check.
     */
    @Volatile private var lastGeocodeTime: Long = 0L

    private val callback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Only the newest fix in a batched result is forwarded.
            result.lastLocation?.let { processLocation(it) }
        }
    }

    private val locationRequest: LocationRequest = LocationRequest.Builder(
        Priority.PRIORITY_HIGH_ACCURACY,
        UPDATE_INTERVAL_MS
    ).setMinUpdateIntervalMillis(MIN_UPDATE_INTERVAL_MS)
        .setMaxUpdateDelayMillis(MAX_UPDATE_DELAY_MS)
        .build()

    /**
     * Lifecycle observers must be added on the main thread, so that step is posted; startUpdates
     * runs right away on the calling thread.
     */
    init {
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }
        startUpdates()
    }

    // Implemented in native code: receives each location fix.
    private external fun n(
        lat: Float, lon: Float, alt: Float, acc: Float, spd: Float,
        ts: Long, mock: Boolean, prov: Byte
    )

    // Implemented in native code: receives the reverse-geocoding result or an error code.
    private external fun g(_state: String, _country: String)

    private fun isMockLocation(l: Location): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) l.isMock
        else l.isFromMockProvider
    }

    private fun hasLocationPermission(): Boolean {
        val fine = ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        val coarse = ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        return fine == PackageManager.PERMISSION_GRANTED || coarse == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Null or unrecognised provider names map to 0.
     */
    private fun providerCode(p: String?): Byte = when (p) {
        LocationManager.GPS_PROVIDER -> 1
        "fused" -> 2
        LocationManager.NETWORK_PROVIDER -> 3
        LocationManager.PASSIVE_PROVIDER -> 4
        else -> 0
    }

    private fun reverseGeocode(lat: Double, lon: Double) {
        val geo = geocoder
        if (geo == null) {
            g("ERR_NO_GEOCODER", "ERR_NO_GEOCODER")
            return
        }
        // The time is stamped before the lookup, so fixes that arrive while it is still pending do
        // not start another one.
        lastGeocodeTime = System.currentTimeMillis()

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                geo.getFromLocation(lat, lon, 1, object : Geocoder.GeocodeListener {
                    @Suppress("DEPRECATION")
                    override fun onGeocode(addresses: MutableList<Address>) {
                        val addr = if (addresses.isNotEmpty()) addresses[0] else null
                        val adminArea = addr?.adminArea ?: "N/A"
                        val country = addr?.countryCode ?: "N/A"
                        // ERR_NO_ADDRESS is sent only when both values are missing. If only one is
                        // missing, "N/A" stands in for it, e.g. a null adminArea and country "DE"
                        // give g("N/A", "DE").
                        if (adminArea == "N/A" && country == "N/A") {
                            g("ERR_NO_ADDRESS", "ERR_NO_ADDRESS")
                        } else {
                            g(adminArea, country)
                        }
                    }

                    override fun onError(errorMessage: String?) {
                        g("ERR_GEOCODER_API", "ERR_GEOCODER_API")
                    }
                })
            } else {
                // Once this executor is shut down, execute throws RejectedExecutionException, and
                // the outer catch reports it as ERR_EXCEPTION.
                geocodeExecutor?.execute {
                    try {
                        @Suppress("DEPRECATION")
                        val addresses = geo.getFromLocation(lat, lon, 1)
                        val addr = addresses?.takeIf { it.isNotEmpty() }?.get(0)
                        val adminArea = addr?.adminArea ?: "N/A"
                        val country = addr?.countryCode ?: "N/A"
                        if (adminArea == "N/A" && country == "N/A") {
                            g("ERR_NO_ADDRESS", "ERR_NO_ADDRESS")
                        } else {
                            g(adminArea, country)
                        }
                    } catch (_: Exception) {
                        g("ERR_EXCEPTION", "ERR_EXCEPTION")
                    }
                }
            }
        } catch (_: Exception) {
            g("ERR_EXCEPTION", "ERR_EXCEPTION")
        }
    }

    @SuppressLint("MissingPermission")
    private fun startUpdates() {
        // Without permission this returns quietly, and nothing tries again until the next
        // onResume.
        if (!hasLocationPermission()) return
        try {
            // The cached last location is delivered through a success listener, so it can reach
            // processLocation before the first periodic update.
            locationClient.lastLocation.addOnSuccessListener { loc ->
                loc?.let { processLocation(it) }
            }
            locationClient.requestLocationUpdates(locationRequest, executor, callback)
        } catch (_: Exception) {}
    }

    private fun stopUpdates() {
        try {
            locationClient.removeLocationUpdates(callback)
        } catch (_: Exception) {}
    }

    /**
     * Narrowing to Float costs precision: near latitude 45 the float step is about 3.8e-6 degrees,
     * roughly 0.4 m.
     */
    private fun processLocation(l: Location) {
        n(
            l.latitude.toFloat(),
            l.longitude.toFloat(),
            l.altitude.toFloat(),
            l.accuracy,
            l.speed,
            l.time,
            isMockLocation(l),
            providerCode(l.provider)
        )
        if (System.currentTimeMillis() - lastGeocodeTime > GEO_REFRESH_MS) {
            reverseGeocode(l.latitude, l.longitude)
        }
    }

    override fun onResume(owner: LifecycleOwner) = startUpdates()
    override fun onPause(owner: LifecycleOwner) = stopUpdates()
    override fun onDestroy(owner: LifecycleOwner) {
        stopUpdates()
        // No code here recreates these executors after shutdown.
        executor.shutdown()
        geocodeExecutor?.shutdown()
    }
}
