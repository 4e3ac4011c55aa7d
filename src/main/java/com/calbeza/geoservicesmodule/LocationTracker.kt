/*
 * Turns fused location updates into Location365 reports for a LocationDelegate, registering for
 * updates in the constructor when coarse or fine permission is held and otherwise reporting a
 * Permissions error at once. Fixes arrive on a private HandlerThread's looper; one older than a
 * minute becomes an outdated error, and a fresh one is reverse-geocoded, asynchronously on API 33+
 * and blocking below that. A geocoded address supplies country and state codes, while a failed or
 * absent geocoder falls back to a point-in-polygon search of a bundled GeoJSON country file that
 * must match a fixed SHA-256 digest. Mock-flagged fixes are reported as null.
 */
package com.calbeza.geoservicesmodule

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.os.Build
import android.os.HandlerThread
import com.calbeza.sportsbook.R
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.security.MessageDigest
import java.util.Date
import kotlin.text.Charsets

internal class LocationTracker(private var delegate: LocationDelegate, private val context: Context) :
    LocationListener {
    private var locationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)
    /**
     * The fused callback is delivered on this thread's looper, so onLocationChanged, including the
     * blocking geocoder call used below API 33, runs here rather than on the thread that built the
     * tracker.
     */
    private val handlerThread = HandlerThread("geoServicesModule")
    private var callback: LocationCallback
    /**
     * Last GeoJSON feature that contained a fix; it is tested first so consecutive fixes in one
     * country skip reloading and rescanning the file.
     */
    private var cachedCountry: JsonObject? = null

    /**
     * The thread must be started before requestUpdates reads its looper, and callback must be
     * assigned before requestUpdates passes it to the client.
     */
    init {
        handlerThread.start()
        callback = object : LocationCallback() {
            override fun onLocationAvailability(availability: LocationAvailability) {
                // Only a loss of availability is reported; regaining it produces no delegate call.
                if (!availability.isLocationAvailable) {
                    delegate.onError(
                        GeoErrorCode.LocationNotAvaliableError,
                        "No Location Available From The Device"
                    )
                }
            }

            override fun onLocationResult(locationResult: LocationResult) {
                // A batched result can carry several fixes, and each is handled separately, so one
                // result may produce several delegate reports.
                locationResult.getLocations().forEach {
                    onLocationChanged(it)
                }
            }
        }
        requestUpdates()
    }

    /**
     * Returns properties.ADMIN when the point lies inside the feature's geometry, else null. A
     * Polygon is tested directly; a MultiPolygon is tested polygon by polygon and the first hit
     * wins. Other geometry types, missing keys or malformed JSON give null because every exception
     * is swallowed.
     */
    private fun findCountryName(latitude: Double, longitude: Double, feature: JsonObject): String? {
        try {
            val geometry = feature.getAsJsonObject("geometry")
            val coordinatesArray = geometry.getAsJsonArray("coordinates")
            val properties = feature.getAsJsonObject("properties")
            val name = properties.get("ADMIN").asString
            val type = geometry.get("type").asString
            if (type == "Polygon") {
                if (isInsidePolygon(latitude, longitude, coordinatesArray)) {
                    return name
                }
            } else if (type == "MultiPolygon") {
                for (polyElement in coordinatesArray) {
                    val job = polyElement.asJsonArray
                    if (isInsidePolygon(latitude, longitude, job)) {
                        return name
                    }
                }
            }
        } catch (_: Exception) {
        }

        return null
    }


    /**
     * Synchronized so concurrent lookups cannot interleave reads and writes of cachedCountry.
     * Returns the ADMIN name of the first containing feature, which callers store as countryCode,
     * or "Error" on a digest mismatch, a parse failure, a missing features array or no match.
     */
    @Synchronized
    private fun lookupCountry(latitude: Double, longitude: Double): String {
        //check to see if cached
        cachedCountry?.let {

            // The cache only short-circuits a hit; on a miss it is cleared and the whole file is
            // read and scanned again.
            findCountryName(latitude, longitude, cachedCountry!!)?.let { countryName ->
                return countryName
            }
        }
        cachedCountry = null
        val input = context.resources.openRawResource(R.raw.countries)

        val fileBytes = input.readBytes()
        // The digest is checked on the raw bytes before any decoding, so any change to the
        // resource yields "Error" instead of a country.
        if (isHashMismatch(fileBytes)) {
            return "Error"
        }

        val fileText = String(fileBytes, Charsets.UTF_8)

        val world = try {
            Gson().fromJson(fileText, JsonObject::class.java)
        } catch (_: Exception) {
            return "Error"
        }
        // A null parse result or a missing features array ends the lookup with "Error"; elements
        // that are not objects, or that throw, are skipped.
        for (featurElement in world?.getAsJsonArray("features") ?: return "Error") {
            try {
                val feature =
                    featurElement?.asJsonObject ?: continue
                findCountryName(latitude, longitude, feature)?.let { country ->
                    cachedCountry = feature
                    return country
                }
            } catch (_: Exception) {
                continue
            }
        }
        return "Error"
    }

    // Verifies the bundled country data against its expected SHA-256 digest
    private fun isHashMismatch(bytes: ByteArray): Boolean {
        val sha256Digest = MessageDigest.getInstance("SHA-256")
        val hash = sha256Digest.digest(bytes)
        val hashHex = StringBuilder()
        for (hashByte in hash) {
            // %02x prints each byte as two lowercase hex digits using its unsigned value, e.g.
            // byte -1 becomes "ff", giving 64 characters in all for the comparison below.
            val hex = String.format("%02x", hashByte)
            hashHex.append(hex)
        }
        return "5f3d254c4508a8e2c1ff9d95fb6a97174f4a5345cc5f5e9aa84d36d72d294409" != hashHex.toString()
    }

    /**
     * Even-odd crossing test with y as latitude and x as longitude, matching GeoJSON's [longitude,
     * latitude] order, and only the first ring, polyElement[0], is examined. Example: for the
     * square with corners at longitude and latitude 0 and 10 and the point (5, 5), the bottom edge
     * spans x but 5 < 0 fails, the top edge gives 5 < 10, and one crossing means inside.
     */
    private fun isInsidePolygon(
        y: Double,
        x: Double,
        polyElement: JsonArray,
    ): Boolean {
        var inside = false
        try {
            val poly = polyElement[0].asJsonArray
            // j trails i by one vertex, so the first edge joins the last point to the first.
            var j = poly.size() - 1 // Start from the last point
            for (i in 0 until poly.size()) {
                val polyYi = poly[i].getAsJsonArray()[1].asDouble
                val polyXi = poly[i].getAsJsonArray()[0].asDouble
                val polyYj = poly[j].getAsJsonArray()[1].asDouble
                val polyXj = poly[j].getAsJsonArray()[0].asDouble

                val intersect =
                    ((polyXi > x) != (polyXj > x)) && (y < (polyYj - polyYi) * (x - polyXi) / (polyXj - polyXi) + polyYi)

                if (intersect) {
                    inside = !inside
                }

                j = i
            }
        } catch (_: Exception) {
        }
        return inside
    }

    private fun requestUpdates() {
        val coarseLocationPermission =
            context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        val fineLocationPermission =
            context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)

        // Either permission is enough to register for updates.
        if (coarseLocationPermission == PackageManager.PERMISSION_GRANTED || fineLocationPermission == PackageManager.PERMISSION_GRANTED) {

            // Updates every 3 s, never faster than 2 s, batched for at most 5 s, at high accuracy.
            val locationRequest =
                LocationRequest.create().setInterval(3000)
                    .setFastestInterval(2000)
                    .setMaxWaitTime(5000)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

            locationClient.requestLocationUpdates(
                locationRequest,
                callback,
                (handlerThread.looper)
            )

            // Asks the client to deliver any batched fixes now instead of waiting for the batch
            // window.
            locationClient.flushLocations()
        } else {
            // Without permission the delegate gets a single zeroed fix stamped with the current
            // time in seconds and errorCode Permissions; no updates are registered.
            delegate.onLocation(
                Location365(
                    latitude = 0.0,
                    longitude = 0.0,
                    altitude = 0.0,
                    countryCode = "Error",
                    stateCode = "Error",
                    speed = 0f,
                    locationSource = LocationSource.CellTower,
                    timestamp = (System.currentTimeMillis() / 1000).toUInt(),
                    errorCode = GeoErrorCode.Permissions,
                    errorReason = null
                )
            )
        }
    }

    /**
     * Unregisters the callback, then lets the thread finish queued messages before its looper
     * exits.
     */
    internal fun stopUpdates() {
        locationClient.removeLocationUpdates(this.callback)
        handlerThread.quitSafely()
    }

    override fun onLocationChanged(location: Location) {
        // Fixes more than 60 000 ms older than now are reported as outdated and not geocoded; e.g.
        // a fix from 61 s ago is rejected, one from 59 s ago is processed.
        if (location.time < Date().getTime() - 1000 * 60) {
            delegate.onError(
                GeoErrorCode.LocationOutdatedError,
                "Location Time ${location.time} ${Date().getTime() - 1000 * 60}"
            )
            return
        }

        // Reports a geocoding failure, resolving the country from the bundled data instead
        val locationCombiner = { code: GeoErrorCode, reason: String ->
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && location.isMock || location.isFromMockProvider){
                delegate.onLocation(null)
            }
            else {
                delegate.onLocation(
                    Location365(
                        latitude = location.latitude,
                        longitude = location.longitude,
                        altitude = location.altitude,
                        countryCode = lookupCountry(location.latitude, location.longitude),
                        stateCode = "Error",
                        speed = location.speed,
                        locationSource = LocationSource.CellTower,
                        timestamp = (location.time / 1000).toUInt(),
                        errorCode = code,
                        errorReason = reason
                    )
                )
            }
        }


        // Handles a successful geocode with the same mock check as the fallback, attaching no
        // error code or reason.
        val addressHandler = { placemark: Address ->
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && location.isMock || location.isFromMockProvider){
                delegate.onLocation(null)
            }
            else {
                // Accuracy in metres selects the source: below 100 gives GPS, 100 up to 1414 gives
                // WiFi, anything else CellTower; e.g. 250 m gives WiFi.
                val source = if (location.accuracy < 1414) {
                    if (location.accuracy < 100) {
                        LocationSource.GPS
                    } else {
                        LocationSource.WiFi
                    }
                } else {
                    LocationSource.CellTower
                }

                delegate.onLocation(
                    Location365(
                        latitude = location.latitude,
                        longitude = location.longitude,
                        altitude = location.altitude,
                        countryCode = placemark.countryCode ?: "Error",
                        stateCode = placemark.adminArea ?: "Error",
                        speed = location.speed,
                        locationSource = source,
                        timestamp = (location.time / 1000).toUInt(),
                        errorCode = null,
                        errorReason = null,
                    )
                )
            }
        }
        try {
            // From API 33 the result arrives later through GeocodeListenerAdapter; below that the
            // call blocks this thread until addresses return.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!Geocoder.isPresent()) {
                    locationCombiner(GeoErrorCode.GeocoderNotPresent, "")
                } else {
                    val geocoder = Geocoder(context)
                    geocoder.getFromLocation(
                        location.latitude,
                        location.longitude,
                        1,
                        GeocodeListenerAdapter(
                            locationCombiner,
                            location,
                            addressHandler
                        )
                    )
                }
            } else {
                // Blocking form asking for at most one address; a null or empty list takes the
                // fallback path with the coordinates as the reason.
                Geocoder(context).getFromLocation(
                    location.latitude, location.longitude, 1
                ).let {
                    if (it.isNullOrEmpty()) {
                        locationCombiner(
                            GeoErrorCode.GeocoderNoAddressFound,
                            "Latutude: ${location.latitude} Longitude: ${location.longitude}"
                        )
                    } else {
                        addressHandler(it[0])
                    }
                }

            }
        } catch (error: Exception) {
            // Any exception from either geocoder path, such as an I/O failure of the blocking
            // call, reaches the fallback as GeocoderException with its message, cause and
            // coordinates.
            locationCombiner(
                GeoErrorCode.GeocoderException, "${error.message} -> ${error.cause} " +
                        "Latutude: ${location.latitude} Longitude: ${location.longitude}"
            )
        }
    }

    /**
     * Stops the fused updates and notifies the delegate; onProviderEnabled registers again through
     * requestUpdates, which repeats the permission check.
     */
    override fun onProviderDisabled(provider: String) {
        locationClient.removeLocationUpdates(this.callback)
        delegate.onUnavailable()
    }

    override fun onProviderEnabled(provider: String) {
        this.requestUpdates()
    }


    /**
     * Bridges the API 33 geocode listener to the tracker's two lambdas, keeping the location only
     * to build error reasons. An error message, or an empty string if null, maps to GeocoderError;
     * an empty address list maps to GeocoderNoAddressFound; otherwise the first address goes to
     * addressHandler.
     */
    class GeocodeListenerAdapter(
        private val errorHandler: (GeoErrorCode, String) -> Unit,
        private val location: Location,
        private val addressHandler: (Address) -> Unit
    ) : Geocoder.GeocodeListener {
        override fun onError(errorMessage: String?) {
            errorHandler(
                GeoErrorCode.GeocoderError,
                "${errorMessage ?: ""} Latutude: ${location.latitude} Longitude: ${location.longitude}"
            )
        }

        override fun onGeocode(addresses: MutableList<Address>) {
            addresses?.let {
                if (it.isEmpty()) {
                    errorHandler(
                        GeoErrorCode.GeocoderNoAddressFound,
                        "Latutude: ${location.latitude} Longitude: ${location.longitude}"
                    )
                } else {
                    addressHandler(addresses[0])
                }
            }
        }
    }
}
