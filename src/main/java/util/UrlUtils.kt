package util

import android.content.Context
import android.location.Location

/**
 * Keeps the device's latest location fix, whether or not the fix could be turned into a country.
 */
object UrlUtils {
    var lastLocation: Location? = null
        private set

    fun recordLocation(location: Location, context: Context, provider: String) {
        // Only the latest location is kept, replacing any earlier one.
        lastLocation = location
    }
}
