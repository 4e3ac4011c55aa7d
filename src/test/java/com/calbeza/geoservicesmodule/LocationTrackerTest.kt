package com.calbeza.geoservicesmodule

import android.Manifest
import com.calbeza.gen6.awaitMain
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.net.URL

/** The fixes that the device gives, through GeoServiceClient as GeoServiceManager starts it. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LocationTrackerTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Starts a client for the device's fix; the steps and errors that it reports, in turn. */
    private fun steps(): MutableList<String> {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val steps = mutableListOf<String>()
        GeoServiceClient(URL("https://localhost"), object : GeoServicesDelegate {
            override fun recordCounter(counterID: Int) { steps.add("step $counterID") }
            override fun geoServicesUnavailable(errorCode: Int, errorReason: String?) { steps.add("error $errorCode") }
            override fun onLocationUpdate() { steps.add("update") }
        }, null, app)
        return steps
    }

    @Test
    fun withNoAddressTheCountryComesFromTheBundledCountriesWhoseDigestDoesNotMatch() = withGeostore { geostore ->
        // Robolectric's geocoder finds no address for the fix.
        val steps = steps()
        // The geostore refuses the fix, whose country is none of its own.
        awaitMain { "error ${GeoErrorCode.Geostore.code}" in steps }
        assertEquals(listOf("step 3", "error ${GeoErrorCode.GeocoderNoAddressFound.code}", "step 4", "step 5"), steps.subList(2, 6))
        // The bundled res/raw/countries is not the world-countries data that the digest names, so
        // no country is looked up in it.
        val payload = JSONObject(geostore.fixes.single())
        assertEquals(listOf("Error", "Error", "CellTower"), listOf("country", "state", "locationSource").map { payload.getString(it) })
    }

    @Test
    fun aFixOlderThanAMinuteIsReportedOutdatedAndGoesNoFurther() {
        DeviceFusedLocation.age = 61_000
        try {
            val steps = steps()
            awaitMain { steps.size == 3 }
            assertEquals(listOf("step 1", "step 2", "error ${GeoErrorCode.LocationOutdatedError.code}"), steps)
        } finally {
            DeviceFusedLocation.age = 0
        }
    }
}
