/*
 * Finds which country polygon contains a device location using a bundled polygon index, and
 * reports that feature's id to a LocationResultListener on the main thread. geocode stores the
 * point and records the location. Then, on an IO coroutine, it either reuses the index cached in
 * the companion object or reads and parses the "locations" raw resource. The features are split
 * into four index ranges that performGeocode searches one after another. The first match sets the
 * shared cancelled flag so the rest are skipped, and ranges that end without a match count toward
 * attempts, which decides when onLocationError is sent.
 */
package com.calbeza.geolocationmodule.geocode

import android.content.Context
import android.location.Location
import app.geo.FeatureCollection
import util.UrlUtils
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.geolocationmodule.LocationResult2
import com.calbeza.geolocationmodule.LocationResultListener
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("SENSELESS_COMPARISON")
class OfflineGeocoder(private val context: Context, private val delegate: LocationResultListener) {

    /**
     * Set on the first match; both the chunk loop in geocode and the feature loop in
     * performGeocode stop once it is true.
     */
    private var cancelled = false
    private var latitude: Float = 0.toFloat()
    private var longitude: Float = 0.toFloat()

    /**
     * Counts chunks searched to the end without a match.
     */
    private var attempts = 0

    private fun performGeocode(countryCollection: FeatureCollection, start: Int, numberToLoop: Int) {
        var i = start

        // Each chunk covers numberToLoop indices from start. The caller gives the last chunk
        // every remaining index, so each feature is checked once.
        while (i < numberToLoop + start) {
            if (cancelled) return

            val country = countryCollection.features(i)

            if (country != null) {
                // A feature that carries rings matches if any of its rings contains the point; a
                // feature without rings is tested on its own point list.
                if ((country.ringsLength) > 0) {
                    for (ringIndex in 0 until (country.ringsLength)) {
                        val ring = country.rings(ringIndex)
                        if (ring != null) {
                            if (PointInPolygon.containsPointInPolyCollection(ring, latitude, longitude)) {
                                cancelled = true

                                // The result is posted to the main dispatcher, with an empty id
                                // when the feature has none.
                                CoroutineScope(Dispatchers.Main).launch {
                                    delegate.onLocationResult(LocationResult2(country.id ?: "", latitude = latitude, longitude = longitude))
                                }
                                return
                            }
                        }
                    }
                } else {
                    if (PointInPolygon.containsPointInCountry(country, latitude, longitude)) {
                        cancelled = true

                        CoroutineScope(Dispatchers.Main).launch {
                            delegate.onLocationResult(LocationResult2(country.id ?: "", latitude = latitude, longitude = longitude))
                        }
                        return
                    }
                }
            }

            if (i == (numberToLoop + start)) break
            i++
        }

        // With four chunks per geocode call, the error is sent once the fourth chunk finishes
        // without a match.
        attempts++
        if (attempts > 3) {
            CoroutineScope(Dispatchers.Main).launch {
                delegate.onLocationError()
            }
        }
    }

    companion object {
        /**
         * Parsed index shared by all instances, so once it is set later calls skip reading the raw
         * resource.
         */
        private var countryIndex: FeatureCollection? = null
    }

    fun geocode(location: Location, provider: String) {
        latitude = location.latitude.toFloat()
        longitude = location.longitude.toFloat()

        CoroutineScope(Dispatchers.IO).launch {

            // The location is recorded before any lookup, on the IO coroutine.
            UrlUtils.recordLocation(location, context, provider)

            countryIndex?.let { ci ->

                val threads = 4
                // Integer division. The last chunk takes the remaining features, so with fewer
                // than 4 features it checks them all.
                var threadIndexChunks = ci.featuresLength / threads

                for (thread in 0 until threads) {
                    if (cancelled) break
                    // With 10 features the chunk size is 2, so the ranges start at 0, 2, 4 and 6
                    // with lengths 2, 2, 2 and 4, the last taking the remainder.
                    performGeocode(ci, thread * threadIndexChunks, if (thread == threads - 1) ci.featuresLength - thread * threadIndexChunks else threadIndexChunks)
                }

                return@launch
            }

            val resources = context.resources

            // Looked up by name, so the data must sit in res/raw under the name locations.
            val resourceId = resources.getIdentifier("locations", "raw", context.packageName)
            val rawResource = resources.openRawResource(resourceId)

            val array: ByteArray
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                val buffer = ByteArray(1024 * 2)

                // A read failure is logged and any bytes read so far are kept; if none were read,
                // the empty check below reports the error.
                runCatching {
                    do {
                        val len = rawResource.read(buffer)
                        if (len == -1) {
                            break // Read should never return 0 but -1
                        }
                        byteArrayOutputStream.write(buffer, 0, len)
                    } while (true)
                    byteArrayOutputStream.flush()

                    byteArrayOutputStream.close()
                    rawResource.close()
                }.onFailure {
                    AppGlobals.reporter.logError("Failed to read flat buffers file")

                    byteArrayOutputStream.close()
                    rawResource.close()
                }

                array = byteArrayOutputStream.toByteArray()
            }

            if (array.isEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    delegate.onLocationError()
                }

                return@launch
            }

            val ci = FeatureCollection.getRootAsFeatureCollection(ByteBuffer.wrap(array))
            val threads = 4

            var threadIndexChunks = ci.featuresLength / threads

            for (thread in 0 until threads) {
                if (cancelled) break
                performGeocode(ci, (thread * threadIndexChunks), if (thread == threads - 1) ci.featuresLength - thread * threadIndexChunks else threadIndexChunks)
            }

            // Cached only after the search, so this call searches the freshly parsed index and
            // later calls take the cached path above.
            countryIndex = ci
        }
    }


}
