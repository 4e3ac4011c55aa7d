/*
 * Works out the device's country and state, either from a location provider or from the mobile
 * network, and loads a remote app config. It then picks a base domain from that config's state,
 * country or default entry. A single shared instance, reached through the companion, holds
 * countryCode, stateCode, lastLocation and the contact details. The main path is initLocation,
 * then the permission check, then a provider, then onLocationResult. From there fetchAppConfig
 * runs, its success or error handler follows, then handleAppConfig and finally applyDomain, which
 * calls back the registered GeoLocationCallbacks. If the sports configuration has not loaded yet,
 * delegate notification waits until onConfigured.
 */
package com.calbeza.geolocationmodule

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.SportsConfig
import com.calbeza.gen6.data.SportsConfigurationDelegate
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.gen6.util.FailureType
import com.calbeza.gen6.util.GeolocationEvent
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.util.SettingKey
import com.calbeza.sportsbook.ActivityCallbacks
import com.calbeza.sportsbook.App
import com.calbeza.sportsbook.AppDelegate
import com.calbeza.sportsbook.PermissionRequestCode
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import defaults.DefaultConfigs
import android.os.Handler
import android.os.Looper
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry
import java.net.URI
import java.util.Locale

/**
 * Resolves the device's country and state, fetches the app config for that location
 * and switches the app's domain accordingly.
 */
class GeolocationManager private constructor() :
    SportsConfigurationDelegate,
    LocationResultListener,
    DelegateContainer<GeoLocationCallbacks> {

    companion object {
        /**
         * Created eagerly, so every companion function and every provider callback works on this
         * same state.
         */
        private val instance = GeolocationManager()

        fun registerDelegate(delegate: GeoLocationCallbacks) {
            instance.addDelegate(delegate)
        }

        fun startTracking(context: Context) {
            instance.initLocation(context)
        }

        fun isLocationEnabled(context: Context): Boolean {
            // All three checks must pass: fine permission, coarse permission and a device location
            // mode other than off. If the LOCATION_MODE setting cannot be read, the result is
            // false.
            val hasFine = ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            val hasCoarse = ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            return try {
                val mode = Settings.Secure.getInt(
                    context.contentResolver,
                    Settings.Secure.LOCATION_MODE
                )
                hasFine && hasCoarse && mode != Settings.Secure.LOCATION_MODE_OFF
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                false
            }
        }

        /** Returns the configured support email or the default one. */
        fun getSupportEmail(): String =
            instance.contactEmail.ifEmpty { "support@helpdesk.example" }

        /** Returns the configured support phone number or the default one. */
        fun getSupportPhone(): String =
            instance.contactNumber.ifEmpty { "0800 000 000" }

        fun getCountryCode(): String = instance.countryCode

        fun getStateCode(): String = instance.stateCode

        fun getLocality(): String = instance.locality

        fun hasCountryCode(): Boolean = instance.countryCode.isNotEmpty()

        /**
         * Routed into the same handler a provider uses for an error, so the request flag is
         * cleared and delegates are notified.
         */
        fun notifyLocationError() {
            instance.onLocationError()
        }

        /**
         * A timeout is handled like the default-country case: delegates get onLocationTimeout and
         * a new location request becomes possible.
         */
        fun notifyLocationTimeout() {
            instance.onDefaultCountry()
        }

        fun unregisterDelegate(delegate: GeoLocationCallbacks) {
            instance.removeDelegate(delegate)
        }

        fun detectCountryFromContext(context: Context) {
            instance.detectCountryFromContext(context)
        }

        fun getInstance(): GeolocationManager = instance
    }

    private val delegateRegistry = DelegateRegistry<GeoLocationCallbacks>()

    override fun removeDelegate(delegate: GeoLocationCallbacks) {
        delegateRegistry.removeDelegate(delegate)
    }

    override fun addDelegate(delegate: GeoLocationCallbacks) {
        // Duplicates are found by identity (===), not equals. A repeated registration is logged
        // and ignored.
        for (existing in instance.delegateRegistry.delegates) {
            if (existing === delegate) {
                AppGlobals.logger.error(
                    "duplicate delegate added.",
                    mapOf("Delegate: " to delegate.toString())
                )
                return
            }
        }
        instance.delegateRegistry.delegates.add(delegate)

        // A late-registering delegate still gets the current state code.
        if (stateCode.isNotEmpty()) {
            // Every registered delegate, not only the new one, receives onStateChanged with the
            // current state code.
            for (d in instance.delegateRegistry.delegates) {
                d.onStateChanged(stateCode)
            }
        }
    }

    override fun onReload() {}

    override val delegates: ArrayList<GeoLocationCallbacks>
        get() = delegateRegistry.delegates

    /**
     * Set from the matching country's page entry each time a config is handled; it stays unchanged
     * when that entry is absent.
     */
    var page: String = ""
    var previousCountryCode: String = ""

    /**
     * Kept so that the restricted-country check in handleAppConfig can test the last fix against
     * the exempt areas.
     */
    var lastLocation: LocationResult2? = null
        private set
    /**
     * Becomes true only when a provider reports that location is unavailable; nothing here resets
     * it.
     */
    var needsRefresh: Boolean = false
        private set
    /**
     * Stops a second provider request while one is in flight. It is cleared on a result, an error
     * or the default-country path.
     */
    private var locationRequested: Boolean = false
    /**
     * Set when applyDomain has to defer its notifications; onConfigured consumes it.
     */
    private var pendingDelegateRefresh: Boolean = false
    var countryCode: String = ""
    private var stateCode: String = ""

    private var contactNumber: String = ""
    private var contactEmail: String = ""
    private var locality: String = ""

    /**
     * Makes sure the GB missing-coordinates event is reported at most once per process.
     */
    private var gpsFailureLogged: Boolean = false

    private val httpClientLazy = lazy { HTTPLoader() }
    private val httpClient: HTTPLoader by httpClientLazy

    // Country check based on the mobile network's country.
    private fun detectCountryFromContext(context: Context) {
        // networkCountryIso is the ISO country of the registered network, upper-cased here. It is
        // empty when no TelephonyManager is available.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val mcc = (tm?.networkCountryIso ?: "").uppercase()
        if (mcc == "CN") {
            // If permission is still missing, the request has just been started, and the config is
            // fetched later through the permission result path.
            if (!checkLocationPermission(context)) return
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            countryCode = (manager?.networkCountryIso ?: "").uppercase()
            if (countryCode.isEmpty() && stateCode.isEmpty()) {
                // With no country and no state known, location is treated as unavailable.
                // Iterating by index from the end lets a delegate drop itself during the callback
                // without another one being skipped.
                for (i in delegates.indices.reversed()) delegates[i].onGeoLocationDisabled()
            } else {
                fetchAppConfig()
            }
        } else {
            for (i in delegates.indices.reversed()) delegates[i].onGeoLocationDisabled()
        }
    }

    // Returns true when the needed location permissions are held; otherwise asks for them.
    private fun checkLocationPermission(context: Context): Boolean {
        val coarse = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val fine = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Coarse permission alone is enough unless hasCasinoFeature is true; in that case fine
        // permission is also required.
        if (coarse == PackageManager.PERMISSION_GRANTED && !hasCasinoFeature()) return true
        if (coarse == PackageManager.PERMISSION_GRANTED && fine == PackageManager.PERMISSION_GRANTED) return true
        // The callback arrives asynchronously, so this call returns false straight away.
        AppDelegate.requestPermission(context, PermissionRequestCode.GEOLOCATION) { results ->
            onLocationPermissionResult(context, results)
        }
        return false
    }

    private fun onLocationPermissionResult(context: Context, results: IntArray) {
        // Results are read positionally as coarse then fine. Fewer than two entries means nothing
        // is decided and no delegate is told.
        if (results.size < 2) return
        val coarseGranted = results[0] == PackageManager.PERMISSION_GRANTED
        val fineGranted = results[1] == PackageManager.PERMISSION_GRANTED
        // The acceptance rule is the same as in checkLocationPermission.
        if (coarseGranted && (!hasCasinoFeature() || fineGranted)) {
            for (delegate in delegates) delegate.onLocationAccessGranted()
        } else if (!coarseGranted && !fineGranted) {
            for (delegate in delegates) delegate.onLocationTimeout()
        } else {
            // Partial grants lead to a second request, posted to the main thread. The retry is
            // stricter and needs both permissions.
            Handler(Looper.getMainLooper()).post { requestLocationPermission(context) }
        }
    }

    // Checks whether this build is one of the casino flavours.
    private fun hasCasinoFeature(): Boolean {
        val casinoList = listOf("casinoRow", "casinoUs", "casinoBr")
        return casinoList.any { "casinoRow".contains(it) }
    }

    // Whether the location lies inside one of the fixed exempt areas.
    private fun isWithinExemptArea(location: LocationResult2?): Boolean {
        val stokeBounds = StokeBounds()
        val secondStokeBounds = SecondStokeBounds()
        val manchesterBounds = ManchesterBounds()
        if (location == null) return false
        val latitude = location.latitude ?: return false
        val longitude = location.longitude ?: return false
        // Bounds are strict, so a point exactly on an edge is outside. Any one of the three boxes
        // is enough.
        return latitude < stokeBounds.getMaxLatitude() && latitude > stokeBounds.getMinLatitude() &&
            longitude < stokeBounds.getMaxLongitude() && longitude > stokeBounds.getMinLongitude() ||
            latitude < secondStokeBounds.getMaxLatitude() && latitude > secondStokeBounds.getMinLatitude() &&
            longitude < secondStokeBounds.getMaxLongitude() && longitude > secondStokeBounds.getMinLongitude() ||
            latitude < manchesterBounds.getMaxLatitude() && latitude > manchesterBounds.getMinLatitude() &&
            longitude < manchesterBounds.getMaxLongitude() && longitude > manchesterBounds.getMinLongitude()
    }

    private fun applyResolvedLocation(location: LocationResult2) {
        for (delegate in delegateRegistry.delegates) {
            delegate.onDomainChanged()
            delegate.onLocationFound()
        }
        countryCode = location.countryCode
        stateCode = location.state ?: ""
    }

    private fun requestLocationPermission(context: Context) {
        AppDelegate.requestPermission(context, PermissionRequestCode.GEOLOCATION) { results ->
            onLocationPermissionRetryResult(results)
        }
    }

    private fun onLocationPermissionRetryResult(results: IntArray) {
        if (results.size < 2) return
        val coarseGranted = results[0] == PackageManager.PERMISSION_GRANTED
        val fineGranted = results[1] == PackageManager.PERMISSION_GRANTED
        // Unlike the first result, a retry with only coarse granted ends in onPermissionDenied.
        if (coarseGranted && fineGranted) {
            for (delegate in delegates) delegate.onLocationAccessGranted()
        } else {
            for (delegate in delegates) delegate.onPermissionDenied()
        }
    }

    // ── Configuration API ─────────────────────────────────────────────────

    /**
     * Loads the app config. When [savedDefaultDomain] is set the config is fetched from
     * that domain, otherwise from the built-in default address.
     */
    private fun fetchAppConfig(savedDefaultDomain: String? = null) {
        val options = HTTPLoader.RequestOptions().apply {
            method = HTTPLoader.HttpMethod.GET
        }
        // A saved domain is expected to end with a slash, because the API path is appended
        // directly to it.
        val baseUrl = if (!savedDefaultDomain.isNullOrEmpty()) {
            savedDefaultDomain + "appconfigapi/gam-row/android/1/urlconfig/"
        } else {
            "https://www.config.example/appconfigapi/gam-row/android/1/urlconfig/"
        }
        // The version query uses only the text before the first hyphen of the build string.
        val url = baseUrl + "?v=" + "4.0.0.60-row".split("-")[0]
        val loader = HTTPLoader()
        // The callbacks are set on this loader instance. Each call creates its own loader instead
        // of using httpClient.
        loader.performLoad(url, options)
        loader.onBinaryResponse = { response: ByteArray -> onAppConfigLoaded(response) }
        loader.onStringError = { errorMessage: String ->
            onAppConfigError(savedDefaultDomain, url, errorMessage)
        }
    }

    private fun onAppConfigLoaded(response: ByteArray) {
        val data = String(response, Charsets.UTF_8)
        val parsed = parseAppConfig(data)
        if (parsed != null) {
            val defaultDomain = parsed.default
            if (!defaultDomain.isNullOrEmpty()) {
                // The default domain from a good response is saved, so that a later failed first
                // request can retry against it.
                PreferencesStore.setStringPref(SettingKey.APP_CONFIG_DEFAULT_DOMAIN, defaultDomain)
            }
            handleAppConfig(parsed, data)
        } else {
            // Content that Gson cannot read is not retried remotely; the bundled config is used
            // instead.
            loadBundledAppConfig()
        }
    }

    // On a failed first request retries with the stored default domain, else falls back
    // to the bundled config.
    private fun onAppConfigError(savedDefaultDomain: String?, url: String, errorMessage: String) {
        if (!savedDefaultDomain.isNullOrEmpty()) {
            CounterLogger.logActionSilently(FailureType.AppConfigApiRequestError)
            AppGlobals.logger.error(
                "Second AppConfigApi request failed",
                mapOf("Url: " to url, "Error: " to errorMessage)
            )
            loadBundledAppConfig()
        } else {
            CounterLogger.logActionSilently(FailureType.AppConfigApiRequestError)
            AppGlobals.logger.error(
                "First AppConfigApi request failed",
                mapOf("Url: " to url, "Error: " to errorMessage)
            )
            // There are at most two remote attempts: built-in address, then stored domain, then
            // the bundled config. Because savedDefaultDomain is non-empty on the second call, the
            // retry cannot loop.
            val storedDomain = PreferencesStore.getStringPref(SettingKey.APP_CONFIG_DEFAULT_DOMAIN)
            if (!storedDomain.isNullOrEmpty()) {
                fetchAppConfig(storedDomain)
            } else {
                loadBundledAppConfig()
            }
        }
    }

    private fun loadBundledAppConfig() {
        // If the bundled config also fails to parse, no domain is applied and no delegate is
        // notified.
        val data = String(DefaultConfigs.bundledAppConfig(), Charsets.UTF_8)
        val parsed = parseAppConfig(data)
        if (parsed != null) {
            handleAppConfig(parsed, data)
        }
    }

    private fun handleAppConfig(payload: AppConfigResponse, data: String) {
        updateContactInformation(payload)
        // Records the country the config was resolved for, before any domain decision is made.
        previousCountryCode = countryCode
        payload.countries?.get(countryCode)?.page?.let { page = it }

        // A matching state URL takes precedence over every country rule, including restrictions.
        val stateUrl = payload.states?.get(stateCode)?.url
        if (stateUrl != null) {
            applyDomain(stateUrl, payload.force ?: false)
            return
        }

        if (payload.countries != null) {
            val country = payload.countries?.get(countryCode)
            AppGlobals.logger.info(
                "Checking country restrictions",
                mapOf(
                    "resolvedCountryCode: " to countryCode,
                    "restricted_playstore: " to country?.restricted_playstore.toString(),
                    "restricted: " to country?.restricted.toString()
                )
            )
            // The order matters. A Play Store restriction is checked first, then a country URL,
            // then the general restricted flag. Any country without these entries falls to the
            // default domain.
            if (country?.restricted_playstore == true && App.isInstalledFromPlayStore()) {
                for (i in delegates.indices.reversed()) delegates[i].onCountryRestricted()
            } else if (country?.url != null) {
                applyDomain(country.url ?: "", payload.force ?: false)
            } else if (country?.restricted == true) {
                // A restricted country is allowed onto the default domain only when the last fix
                // lies in an exempt area. Without a fix, the country stays restricted.
                if (isWithinExemptArea(lastLocation)) {
                    applyDefaultDomain(payload, data)
                } else {
                    for (i in delegates.indices.reversed()) delegates[i].onCountryRestricted()
                }
            } else {
                applyDefaultDomain(payload, data)
            }
        } else {
            applyDefaultDomain(payload, data)
        }
    }

    private fun applyDefaultDomain(response: AppConfigResponse, data: String) {
        val defaultDomain = response.default
        if (!defaultDomain.isNullOrEmpty()) {
            applyDomain(response.default ?: "", false)
        } else {
            // No domain is applied here and no delegate is notified; the raw config text is only
            // logged.
            AppGlobals.logger.error("Could not decode AppConfigResponse", mapOf("Data: " to data))
        }
    }

    // Switches the base URL to the given domain and tells the delegates.
    private fun applyDomain(domain: String, force: Boolean) {
        val uri = Uri.parse(domain)
        AppGlobals.logger.info(
            "Received geolocation",
            mapOf(
                "Domain: " to domain,
                "Country Code: " to countryCode,
                "Latitude: " to lastLocation?.latitude.toString(),
                "Longitude: " to lastLocation?.longitude.toString()
            )
        )
        val path = AppGlobals.config.domain.path
        // Both the new URL and the current base are built with a trailing slash and normalized, so
        // that equal addresses compare equal as strings.
        val url = URI("$uri/$path/").normalize().toURL()
        var currentBaseUrl = URI("${AppGlobals.config.domain}/").normalize().toString()
        var domainChanged = false
        // The domain is replaced only when the address differs. domainChanged then controls
        // whether delegates also get onDomainChanged.
        if (url.toString() != currentBaseUrl) {
            AppGlobals.config.domain = url
            currentBaseUrl = url.toString()
            domainChanged = true
        }
        // While the sports configuration is not loaded, a base URL that does not contain the new
        // domain defers every delegate notification. onFlashVarsChanged later delivers only
        // onDomainChanged, not onLocationFound.
        if (!AppGlobals.userSettings.sportsConfig.hydrated) {
            // Delegates are told once the sports configuration has arrived.
            if (!currentBaseUrl.contains(uri.toString())) {
                // The return skips onLocationFound entirely. onConfigured later posts only
                // onDomainChanged.
                pendingDelegateRefresh = true
                return
            }
        }
        // Each delegate gets onDomainChanged (only if the URL changed) and then onLocationFound.
        for (i in delegates.indices.reversed()) {
            val delegate = delegates[i]
            if (domainChanged) {
                delegate.onDomainChanged()
            }
            delegate.onLocationFound()
        }
    }

    private fun updateContactInformation(payload: AppConfigResponse) {
        if (payload.contactInformation == null) return
        // Chinese locales are mapped by script. For example, a tag such as zh-Hant-TW gives
        // zh-rTW, and any other zh tag gives zh-rCN.
        var language = Locale.getDefault().language
        if (language == "zh") {
            val languageTag = Locale.getDefault().toLanguageTag()
            language = if (languageTag.contains("Hant")) "zh-rTW" else "zh-rCN"
        }
        // The region's list is tried first. The "default" list is used when the region is missing
        // or its list is empty.
        var contacts = payload.contactInformation?.get(DefaultConfigs.regionCode().uppercase())
        if (contacts.isNullOrEmpty()) {
            contacts = payload.contactInformation?.get("default")
        }
        // When the chosen list is empty, the stored contact details are left unchanged.
        if (contacts != null && contacts.isEmpty()) return
        // The first entry sets the baseline. The loop below then overwrites it with each entry
        // matching the language, so the last match wins.
        contacts?.get(0)?.details?.let { details ->
            contactNumber = details.number ?: ""
            contactEmail = details.email ?: ""
        }
        contacts?.forEach { info ->
            if (info.languageCode == language) {
                contactNumber = info.details?.number ?: ""
                contactEmail = info.details?.email ?: ""
            }
        }
    }

    private fun parseAppConfig(json: String): AppConfigResponse? {
        // The TypeToken gives Gson the full generic type to deserialize into.
        val type = object : TypeToken<AppConfigResponse>() {}.type
        return try {
            Gson().fromJson<AppConfigResponse>(json, type)
        } catch (e: Exception) {
            AppGlobals.logger.error(
                "Could not decode AppConfig API response",
                mapOf("Response: " to json, "Error: " to e.message.toString())
            )
            // A null result makes the callers fall back to the bundled config or stop.
            null
        }
    }

    private fun initLocation(context: Context) {
        val sportsConfiguration = AppGlobals.userSettings.sportsConfig
        // Removing before adding keeps repeated startTracking calls from registering this instance
        // twice.
        sportsConfiguration.removeDelegate(this)
        sportsConfiguration.addDelegate(this)

        // Once a country or state is known, only the config is refreshed and no new location is
        // requested.
        if (countryCode.isNotEmpty() || stateCode.isNotEmpty()) {
            fetchAppConfig()
            return
        }

        if (locationRequested) return

        if (!checkLocationPermission(context)) return

        // Set only after permissions are confirmed, so a call that is waiting for permission does
        // not block later attempts.
        locationRequested = true

        // Prefer Google Play Services, else the Android location manager.
        val locationProvider: BaseLocationProvider
        val activityCallbacks: ActivityCallbacks
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        ) {
            val provider = GoogleLocationProvider(context, this)
            locationProvider = provider
            activityCallbacks = provider
        } else {
            val provider = AndroidLocationProvider(context, this)
            locationProvider = provider
            activityCallbacks = provider
        }
        // The provider is registered for activity callbacks before it starts its request.
        AppDelegate.addDelegate(activityCallbacks)
        locationProvider.requestLocation()
    }

    // MARK: - SportsConfigurationDelegate

    override fun onConfigured(flashVars: SportsConfig) {
        // Fires only when applyDomain deferred its notifications. Each onDomainChanged is posted
        // to the main thread.
        if (pendingDelegateRefresh) {
            pendingDelegateRefresh = false
            for (i in delegates.indices.reversed()) {
                val delegate = delegates[i]
                Handler(Looper.getMainLooper()).post { delegate.onDomainChanged() }
            }
        }
    }

    // MARK: - LocationResultListener

    override fun onLocationResult(locationResult: LocationResult2) {
        // locality is taken from the raw state value before upper-casing, so it keeps the
        // provider's casing.
        locality = locationResult.state ?: ""

        val mcc = locationResult.countryCode
        val state = locationResult.state
        // Compared with the state code held before this result. The first state ever received
        // causes no notification, because stateCode is still empty then.
        if (state != null && stateCode.isNotEmpty() && stateCode != state) {
            for (delegate in instance.delegateRegistry.delegates) delegate.onStateChanged(state)
        }

        // One-shot report of a GB result that arrived without coordinates.
        if (mcc.uppercase() == "GB" &&
            (locationResult.latitude == null || locationResult.longitude == null) &&
            !gpsFailureLogged
        ) {
            val sourceTag = locationResult.provider
            if (sourceTag != null) {
                // Runs before stateCode and countryCode are updated, so the event records the
                // previous values. The flag is set only when a provider tag exists.
                CounterLogger.logJsonKeyedSilently(GeolocationEvent.FailedGPS, """{"provider":"$sourceTag","previous_country":"$countryCode","previous_state":"$stateCode"}""")
                gpsFailureLogged = true
            }
        }

        // A missing state clears the stored state code.
        stateCode = state?.uppercase() ?: ""

        // Both the change check and the empty-country log below use the raw country value; only
        // the stored copy is upper-cased.
        if (countryCode == "" || countryCode != mcc) {
            countryCode = mcc.uppercase()
            fetchAppConfig()
        }

        if (mcc == "") {
            CounterLogger.logActionSilently(FailureType.GeocodeEmpty)
        }

        // The flag is cleared and the fix stored before the final fetch, so handleAppConfig can
        // test lastLocation for exempt areas.
        locationRequested = false
        lastLocation = locationResult
        fetchAppConfig()
    }

    /**
     * Clears the request flag so that a later initLocation can ask again; delegates are then told
     * through onLocationAccessGranted.
     */
    override fun onLocationError() {
        locationRequested = false
        for (delegate in delegates) {
            delegate.onLocationAccessGranted()
        }
    }

    override fun onLocationUnavailable() {
        // The request flag is left as it is here, unlike the error and default-country paths.
        needsRefresh = true
        for (delegate in delegates) delegate.onLocationTimeout()
    }

    /**
     * Delegates are told before the flag is cleared.
     */
    override fun onDefaultCountry() {
        for (delegate in delegates) delegate.onLocationTimeout()
        locationRequested = false
    }

    // MARK: - Bounds of the exempt areas

    class ManchesterBounds {
        /**
         * The maximum and minimum values bound a small latitude/longitude box that
         * isWithinExemptArea tests with strict comparisons.
         */
        fun getMaxLatitude(): Float = 53.48249f
        fun getMaxLongitude(): Float = -2.24076f
        fun getMinLatitude(): Float = 53.48138f
        fun getMinLongitude(): Float = -2.24278f
    }

    class StokeBounds {
        fun getMaxLatitude(): Float = 53.02382f
        fun getMaxLongitude(): Float = -2.19754f
        fun getMinLatitude(): Float = 53.02247f
        fun getMinLongitude(): Float = -2.19926f
    }

    class SecondStokeBounds {
        fun getMaxLatitude(): Float = 53.025707f
        fun getMaxLongitude(): Float = -2.197976f
        fun getMinLatitude(): Float = 53.025288f
        fun getMinLongitude(): Float = -2.199736f
    }
}
