/*
 * Holds the constants and helpers that the Google Pay flow shares. It checks whether Google Play
 * services is present and new enough, fixes the wallet environment, and turns card network keys
 * into the uppercase network names used in request JSON. GooglePayManager uses these to build
 * requests and to map activity results onto the STATE codes.
 */
package googlepay

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.calbeza.sportsbook.App
import org.json.JSONArray
import java.util.HashMap
import java.util.Locale

class GooglePayConfig {
    companion object {
        const val RESOLVE_REQUEST_CODE = 9196
        /**
         * Compared as a long against the installed services version, so a version of exactly
         * 11_400_000 passes.
         */
        private const val MIN_GMS_VERSION_CODE = 11_400_000
        /**
         * onActivityResult maps result codes onto these; only STATE_SUCCESS leads to a token being
         * delivered.
         */
        const val STATE_SUCCESS   = 0
        const val STATE_CANCELLED = 1
        const val STATE_ERROR     = 2
        private const val VISA_KEY = "visa"
        private const val MASTERCARD_KEY = "mastercard"

        const val GATEWAY_KEY = "gateway"
        const val GATEWAY_MERCHANT_ID_KEY = "gatewayMerchantId"

        private const val MASTERCARD_NETWORK = "MASTERCARD"
        private const val VISA_NETWORK = "VISA"

        /**
         * Keys are lowercase, so toNetworkArray lowercases its input before looking them up.
         */
        private fun buildNetworkMap(): Map<String, String> = HashMap<String, String>(2).apply {
            put(VISA_KEY, VISA_NETWORK)
            put(MASTERCARD_KEY, MASTERCARD_NETWORK)
        }

        /**
         * Returns false without querying the package manager when App reports no Play Store
         * install, and returns false when the services package is not found.
         */
        fun isGmsAvailable(context: Context): Boolean {
            if (!App.isInstalledFromPlayStore()) return false
            return try {
                @Suppress("DEPRECATION")
                val info = context.packageManager.getPackageInfo("com.google.android.gms", 0)
                // On API 28 and above it reads longVersionCode; older devices only have the
                // deprecated int versionCode.
                val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    info.longVersionCode
                else
                    info.versionCode.toLong()
                versionCode >= MIN_GMS_VERSION_CODE
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        // Always the production wallet environment.
        fun getEnvironment(): Int = 1

        val supportedCodes: List<Int> = listOf(5, 4)

        private val AUTH_METHODS = JSONArray().put("CRYPTOGRAM_3DS")
        /**
         * Both getters return the same shared JSONArray instance, so a change made through one is
         * seen through the other.
         */
        val cryptogramAuthMethods: JSONArray get() = AUTH_METHODS
        /**
         * Example: ["Visa", "amex", "MasterCard"] gives ["VISA", "MASTERCARD"]. Unknown names are
         * dropped, null gives an empty array, and duplicates such as ["visa", "VISA"] add VISA
         * twice. Locale.UK keeps the lowercase step independent of the device locale.
         */
        fun toNetworkArray(networks: List<String>?) = JSONArray().apply {
            val map = buildNetworkMap()
            networks?.forEach { n ->
                if (map.containsKey(n.lowercase(Locale.UK))) put(map[n.lowercase(Locale.UK)]!!)
            }
        }
        val defaultAuthMethods: JSONArray get() = AUTH_METHODS
    }
}
