/*
 * Connects the app to the Optimove and Optimobile SDKs and decides when their in-app messages may
 * show. start builds the SDK config with both features, starts the SDK and fetches this app's
 * Optimove config for the locale. The config's country list gates setupConfig, which fills in
 * credentials, sets ready and pauses display. From then on onConfigured, popup visibility,
 * foreground and the manual pause switch the display mode between PAUSED and AUTOMATIC. Each
 * incoming message passes an interceptor that lets at most one non-test message show per session
 * and asks the website whether its communication type may be sent.
 */
package com.calbeza.optimovemodule

import android.app.Application
import android.content.Context
import android.util.Base64
import android.util.Log
import defaults.DefaultConfigs
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.SportsConfig
import com.calbeza.gen6.data.SportsConfigurationDelegate
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.HTTPLoader.RequestOptions
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.VisibilityCallbacks
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.GsonHelper
import com.optimove.android.optimobile.InAppDeepLinkHandlerInterface
import com.optimove.android.optimobile.InAppMessageInterceptor
import com.optimove.android.optimobile.InAppMessageInterceptorCallback
import com.optimove.android.optimobile.Optimobile
import com.optimove.android.optimobile.OptimoveInApp
import com.optimove.android.optimobile.UrlBuilder
import embeddedmessaging.EmbeddedMessagingExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import optimovecore.DelayedInitAction
import optimovecore.OptimoveConfig
import optimovecore.OptimoveSdk
import optimoveevents.UserIdentity
import optimoveinit.InitAction
import optimovelogging.LogFilter
import optimovelogging.LogSink
import optimovelogging.Logger
import optimovestorage.TenantConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import preferencecenter.PreferenceCenterExecutor
import app.remoteconfig.RemoteConfigKey
import app.remoteconfig.RemoteConfigManager
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.Executors

/**
 * A single shared instance, registered in start as a sports-config delegate and popup listener;
 * every public method except start and attachWebView does nothing until ready is true.
 */
class OptimoManager : SportsConfigurationDelegate, VisibilityCallbacks {

    companion object {
        private val instance = OptimoManager()

        fun getInstance() = instance
    }

    /**
     * Becomes true at the end of setupConfig and is never cleared, so setupConfig runs once per
     * process through the !ready guards.
     */
    private var ready = false
    /**
     * Set by suspendInApp and cleared by resumeInApp; while true, onShow, onAppEnteredForeground
     * and onConfigured leave display paused.
     */
    private var manualPause = false
    /**
     * Set when the interceptor shows a non-test message; while true further messages are postponed
     * and resumeInApp and onShow keep display as it is; cleared on foreground and on every
     * configuration.
     */
    private var singleSessionShown = false
    var deepLinkListener: UrlHandler? = null
    /**
     * The last parsed optimoveconfig response; isCountryEnabled reads it, and while it is null the
     * country check fails.
     */
    private var payload: OptimovePayload? = null

    /**
     * Built on first use by attachWebView.
     */
    private val webViewController: OptimoveWebViewHandler by lazy { OptimoveWebViewHandler(this) }

    /**
     * Turns the user settings' tokens into SDK credentials and completes the SDK's delayed
     * initialisation. start must have run first, since the config and SDK instance it reads come
     * from there.
     */
    private fun setupConfig() {
        logIfDebug("Optimove setupConfig starting")
        // An empty setting counts as absent, so a blank token and a missing one take the same
        // path.
        val optimoveKey = AppGlobals.userSettings.optimoveTenantToken.ifEmpty { null }
        val optimobileKey = AppGlobals.userSettings.optimoveTenantId.ifEmpty { null }
        val config = OptimoveSdk.getConfig()
        if (optimoveKey == null && optimobileKey == null) {
            throw IllegalArgumentException("Should provide at least optimove or optimobile credentials")
        }
        // A feature counts as already configured when both its token and config name are set.
        val optimoveConfigCreds = config.optimoveToken != null && config.optimoveConfigName != null
        val optimobileConfigCreds = config.optimobileToken != null && config.optimobileConfigName != null
        // Proceeds only if some wanted feature still lacks credentials or an extra feature is
        // enabled; otherwise an exception is thrown.
        if ((optimoveConfigCreds || !config.featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.OPTIMOVE)) &&
            (optimobileConfigCreds || !config.featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.OPTIMOBILE)) &&
            !config.featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.PREFERENCE_CENTER) &&
            !config.featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.EMBEDDED_MESSAGING)){
            throw IllegalStateException("OptimoveConfig: credentials are already set")
        }
        // Each credential is base64 text of a JSON array; a decode failure, a non-array or a
        // missing index all become the same IllegalArgumentException.
        if (optimoveKey != null) {
            if (!config.featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.OPTIMOVE)) {
                throw IllegalArgumentException("Cannot set credentials for optimove as it is not in the desired feature set")
            }
            try {
                val map = JSONArray(
                    String(
                        Base64.decode(
                            optimoveKey,
                            Base64.DEFAULT
                        ), StandardCharsets.UTF_8
                    )
                )
                // Index 0 of the array is not read here.
                config.optimoveToken = map.getString(1)
                config.optimoveConfigName = map.getString(2)
            } catch (error: NullPointerException) {
                throw IllegalArgumentException("Optimove credentials are not correct")
            } catch (error: JSONException) {
                throw IllegalArgumentException("Optimove credentials are not correct")
            } catch (error: java.lang.IllegalArgumentException) {
                throw IllegalArgumentException("Optimove credentials are not correct")
            }
        }

        // Same decoding as above, with one more field read from the array.
        if (optimobileKey != null) {
            if (!config.featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.OPTIMOBILE)) {
                throw IllegalArgumentException("Cannot set credentials for optimobile as it is not in the desired feature set")
            }
            try {
                val map = JSONArray(
                    String(
                        Base64.decode(
                            optimobileKey,
                            Base64.DEFAULT
                        ), StandardCharsets.UTF_8
                    )
                )
                // The URL mapping is derived from the tenant just read, so it must be set after
                // optimobileTenant.
                config.optimobileTenant = map.getString(1)
                config.optimobileToken = map.getString(2)
                config.optimobileConfigName = map.getString(3)
                config.urlMapping = UrlBuilder.defaultMapping(config.optimobileTenant)
            } catch (error: NullPointerException) {
                throw IllegalArgumentException("Optimobile credentials are not correct")
            } catch (error: JSONException) {
                throw IllegalArgumentException("Optimobile credentials are not correct")
            } catch (error: java.lang.IllegalArgumentException) {
                throw IllegalArgumentException("Optimobile credentials are not correct")
            }
        }

        // The SDK config is read again here, after the credentials were written into it above.
        if (optimobileKey != null && OptimoveSdk.getConfig().featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.OPTIMOBILE)) {
            Optimobile.completeDelayedConfiguration(OptimoveSdk.getInstance().application, OptimoveSdk.getConfig())
        }

        // The tenant config starts with id -1; the stored preferences supply the real id when
        // present.
        if (optimoveKey != null && OptimoveSdk.getConfig().featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.OPTIMOVE)) {
            val tenantData = TenantConfig(-1, OptimoveSdk.getConfig().optimoveToken, OptimoveSdk.getConfig().optimoveConfigName)

            // A stored tenant counts only when all three values are present and the id is not -1.
            val storedTenantData = OptimoveSdk.getInstance().preferences.run {
                val tenantId = getInt("tenantId", -1)
                val token = getString("token", null)
                val configName = getString("configName", null)
                if (tenantId != -1 && token != null && configName != null) TenantConfig(tenantId, token, configName) else null
            }
            // A stored tenant keeps its id; otherwise the new tenant data is only kept for later
            if (storedTenantData != null) {
                tenantData.id = storedTenantData.id
                OptimoveSdk.getInstance().updateTenantConfig(tenantData)
            } else {
                OptimoveSdk.getInstance().tenantConfig = tenantData
            }

            // Dispatched whichever tenant branch ran, so the SDK initialises with the credentials
            // just set.
            OptimoveSdk.dispatch(DelayedInitAction())
        }
        // Message display stays paused until another call switches it to AUTOMATIC, and the
        // interceptor from here on filters every message.
        getInstance().ready = true
        OptimoveInApp.getInstance().setDisplayMode(OptimoveConfig.DisplayMode.PAUSED)
        OptimoveInApp.getInstance().setInAppMessageInterceptor(OptimoveInterceptor())
    }

    /**
     * Call once at application start, before any configuration arrives; onConfigured fails its
     * checkNotNull if the SDK instance was never made here.
     */
    fun start(application: Application) {

        logIfDebug("Optimove SDK initialize called")

        // Only OPTIMOBILE and OPTIMOVE are put in the set, and that decides which branches below
        // run.
        val featureSet = OptimoveConfig.FeatureSet().apply {
            this.features = HashSet()
            this.features.add(OptimoveConfig.FeatureSet.Feature.OPTIMOBILE)
            this.features.add(OptimoveConfig.FeatureSet.Feature.OPTIMOVE)
        }

        if (featureSet.features.isEmpty()) {
            throw IllegalArgumentException("Feature set cannot be empty")
        }

        // Tenant and URL mapping start null; setupConfig fills them once the credentials are
        // known.
        val config = OptimoveConfig().apply {
            this.featureSet = featureSet
            this.optimobileTenant = null
            this.urlMapping = null
        }

        OptimoveSdk.setConfig(config)

        val context = application.applicationContext

        // The lock on the SDK class keeps the instance from being made twice if start races with
        // another caller.
        synchronized(OptimoveSdk::class.java) {
            if (OptimoveSdk.getInstance() == null) {
                OptimoveSdk.setInstance(OptimoveSdk(context, OptimoveSdk.getConfig()))
            }
        }

        // Optimobile starts with the tenant and user id the SDK's own storage already holds.
        if (config.featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.OPTIMOBILE)) {
            val storage = OptimoveSdk.getInstance().userStorage
            Optimobile.initialize(application, OptimoveSdk.getConfig(), storage.tenantId, storage.getUserId())
        }

        // The log sink takes its tenant id from the SDK's shared preferences, -1 when none was
        // stored.
        if (config.featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.OPTIMOVE)) {
            val prefs = application.getSharedPreferences("com.optimove.sdk.core", Context.MODE_PRIVATE)
            val sink = LogSink()
            sink.setContext(application)
            sink.setTenantId(prefs.getInt("tenantId", -1))
            Logger.getSinks().add(sink)
            Logger.getSinks().add(LogFilter())
            OptimoveSdk.dispatch(InitAction(application))
        }

        if (config.featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.PREFERENCE_CENTER)) {
            if (!config.featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.OPTIMOVE)) {
                Log.e("OptimovePC", "Preference center requires optimove credentials")
            } else {
                PreferenceCenterExecutor.setExecutor(Executors.newSingleThreadExecutor())
            }
        }

        if (config.featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.EMBEDDED_MESSAGING)) {
            if (!config.featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.OPTIMOVE)) {
                Log.e("OptimoveEM", "Embedded messaging requires optimove credentials")
            } else {
                EmbeddedMessagingExecutor.setExecutor(Executors.newSingleThreadExecutor())
            }
        }

        // Display starts paused; setupConfig and onConfigured decide when it may turn automatic.
        OptimoveInApp.getInstance().setDisplayMode(OptimoveConfig.DisplayMode.PAUSED)
        logIfDebug(
            "Optimove SDK builder configured",
            mapOf(
                "features" to "optimove,optimobile",
                "inAppConsent" to "AUTO_ENROLL",
                "displayMode" to "PAUSED"
            )
        )
        // Message buttons with a URL in their deep-link data reach deepLinkListener through this
        // handler.
        OptimoveInApp.getInstance().setDeepLinkHandler(deepLinkHandler)

        // Both registrations pass the shared instance, so configurations and popup visibility
        // reach the object whose state is kept here.
        AppGlobals.userSettings.sportsConfig.addDelegate(getInstance())
        PopupManager.addListener(getInstance())

        // The locale is lower-cased for the query, so "en-GB" is sent as "en-gb".
        CoroutineScope(Dispatchers.Main).launch {
            val locale = DefaultConfigs.getDefaultLocale(true).lowercase()
            val httpLoader = HTTPLoader()
            val requestOptions = RequestOptions()
            logIfDebug(
                "Optimove requesting config",
                mapOf("locale" to locale)
            )
            // A response goes to handleConfigResponse; a failure is only logged, so payload stays
            // null and the country check fails until a later config arrives.
            httpLoader.performLoad(AppGlobals.baseUrl() + "/appconfigapi/gam/android/optimoveconfig?l=$locale", requestOptions)
            httpLoader.onBinaryResponse = { handleConfigResponse(it) }
            httpLoader.onStringError = { error ->
                AppGlobals.logger.error(
                    "Optimove - optimoveconfig API failed",
                    mapOf("Error: " to error)
                )
            }
        }
    }

    /**
     * Shows in-app messages through the handler, then hands it the page's web view.
     */
    fun attachWebView(webView: WebViewContainer) {
        webViewController.showInAppMessages()
        webViewController.webView = webView
    }

    /**
     * A manual pause: it outlasts popups, foregrounding and configuration until resumeInApp.
     */
    fun suspendInApp() {
        if (!ready) return
        manualPause = true
        OptimoveInApp.getInstance().setDisplayMode(OptimoveConfig.DisplayMode.PAUSED)
    }

    /**
     * A temporary pause that does not set manualPause, so onShow or foregrounding can switch
     * display back on.
     */
    fun pauseInApp() {
        if (!ready) return
        OptimoveInApp.getInstance().setDisplayMode(OptimoveConfig.DisplayMode.PAUSED)
    }

    /**
     * A new session: one message may show again, and display turns on unless a popup shows or a
     * manual pause holds.
     */
    fun onAppEnteredForeground() {
        if (!ready) return
        singleSessionShown = false
        logIfDebug("Optimove appEnteredForeground session reset")
        if (!PopupManager.hasPopups() &&
            !manualPause) {

            OptimoveInApp.getInstance().setDisplayMode(OptimoveConfig.DisplayMode.AUTOMATIC)
            logIfDebug("Optimove appEnteredForeground display set to auto")
        }
    }

    /**
     * Clears the manual pause; display turns on only if no message has shown this session.
     */
    fun resumeInApp() {
        if (!ready) return
        manualPause = false
        if (singleSessionShown) return
        OptimoveInApp.getInstance().setDisplayMode(OptimoveConfig.DisplayMode.AUTOMATIC)
    }

    override fun onReload() {
    }
    /**
     * The last popup closed: display turns on when nothing else holds it back.
     */
    override fun onShow() {
        if (!ready) return
        if (!singleSessionShown &&
            !PopupManager.hasPopups() &&
            !manualPause) {
            OptimoveInApp.getInstance().setDisplayMode(OptimoveConfig.DisplayMode.AUTOMATIC)
        }
    }
    /**
     * Queued, so the popup check runs when the task runs; display is paused only if popups still
     * show then.
     */
    override fun onHide() {
        if (!ready) return
        AppGlobals.validator.enqueue {
            if (PopupManager.hasPopups()) {
                OptimoveInApp.getInstance().setDisplayMode(OptimoveConfig.DisplayMode.PAUSED)
            }
        }
    }

    /**
     * Runs on every sports configuration. With a tenant id it finishes setup if needed, identifies
     * the user and may turn display on; without one it pauses display.
     */
    override fun onConfigured(flashVars: SportsConfig) {
        if (AppGlobals.userSettings.optimoveTenantId.isNotEmpty()) {
            if (isCountryEnabled() && !ready) {
                logIfDebug("Optimove country enabled - proceeding with setup")
                setupConfig()
                // setupConfig relies on start having made the SDK instance; this check fails
                // loudly if it has not.
                val optimove = checkNotNull(OptimoveSdk.getInstance()) { "Optimove.initialize() must be called" }
                Optimobile.pushRequestDeviceToken(optimove.application)
            }
            // Each configuration opens a new message session.
            singleSessionShown = false
            if (ready) {
                val optimove = checkNotNull(OptimoveSdk.getInstance()) { "Optimove.initialize() must be called" }
                val userId = AppGlobals.userSettings.customerId
                if (OptimoveSdk.getConfig().featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.OPTIMOBILE)) {
                    Optimobile.associateUserWithInstall(optimove.application, userId)
                }
                if (OptimoveSdk.getConfig().featureSet.features.contains(OptimoveConfig.FeatureSet.Feature.OPTIMOVE)) {
                    val storage = optimove.userStorage
                    val tenantId = storage.tenantId
                    val lock = storage.readLock
                    // Trimmed and lower-cased only for the placeholder checks below; the id sent
                    // keeps its case.
                    val cleanedUserId = userId?.trim()?.lowercase(Locale.getDefault()) ?: ""
                    var newUser: UserIdentity? = null
                    // A blank id or a placeholder such as "null", "None" or anything containing
                    // "undefine" is sent as an anonymous identity.
                    if (userId != null && !userId.trim().isEmpty() &&
                        cleanedUserId != "null" && cleanedUserId != "undefined" &&
                        cleanedUserId != "none" && !cleanedUserId.contains("undefine")
                    ) {
                        // An id over 200 characters is sent with the anonymous id and is not
                        // stored or hashed.
                        if (userId.length > 200) {
                            lock.lock()
                            val anonymousId = storage.anonymousId
                            lock.unlock()
                            newUser = UserIdentity(tenantId, userId, anonymousId)
                        } else {
                            val id = userId.trim()
                            // The same trimmed id as the stored one sends nothing, since newUser
                            // stays null.
                            if (storage.getUserId() == id) {
                                Logger.debug("The provided user ID %s, was already set", userId)
                            } else {
                                var hash = id
                                try {
                                    val md = MessageDigest.getInstance("SHA-1")
                                    // ISO-8859-1 gives one byte per character, so id.length is the
                                    // byte count.
                                    md.update(id.toByteArray(StandardCharsets.ISO_8859_1), 0, id.length)
                                    val digest = md.digest()
                                    val builder = StringBuilder()
                                    // Lower-case hex, high nibble first
                                    for (b in digest) {
                                        // The byte is sign-extended, but masking keeps the nibble:
                                        // byte 0xAB is -85, shifting gives 0x...FA, and masking
                                        // with 0xf gives 10, so 'a', then the low nibble 11 gives
                                        // 'b'.
                                        val h = (b.toInt() shr 4) and 0xf
                                        builder.append(if (h in 0..9) ('0' + h) else ('a' + h - 10))
                                        val l = b.toInt() and 0xf
                                        builder.append(if (l in 0..9) ('0' + l) else ('a' + l - 10))
                                    }
                                    hash = builder.toString()
                                } catch (error: NoSuchAlgorithmException) {
                                    Logger.logFailure("SHA1")
                                }
                                // The first 16 hex characters, which are the first eight digest
                                // bytes.
                                val newHash = hash.substring(0, 16)
                                // The write lock covers the in-memory id and the preference
                                // together, so readers holding the read lock see both change at
                                // once.
                                val writeLock = storage.writeLock
                                writeLock.lock()
                                try {
                                    storage.currentUserId = id
                                    storage.preferences.edit().putString("userId", id).apply()
                                } finally {
                                    writeLock.unlock()
                                }
                                // The hash is stored and sent as the identity's second value.
                                storage.storeHash(newHash)
                                newUser = UserIdentity(tenantId, id, newHash)
                            }
                        }
                    } else {
                        // The read lock is held only while reading the anonymous id.
                        lock.lock()
                        val anonymousId = storage.anonymousId
                        lock.unlock()
                        newUser = UserIdentity(tenantId, null, anonymousId)
                    }
                    // The event queue is started if needed before the identity is sent.
                    if (newUser != null) {
                        val queue = optimove.eventQueue
                        queue.ensureStarted()
                        queue.dispatcher.send(listOf(newUser))
                    }
                }
                // Display turns on after identification unless a popup shows or a manual pause
                // holds.
                if (!PopupManager.hasPopups() && !manualPause) {
                    OptimoveInApp.getInstance().setDisplayMode(OptimoveConfig.DisplayMode.AUTOMATIC)
                }
            }
        } else {
            // No tenant id: messages stay paused, but only once setup has run.
            if (ready) {
                OptimoveInApp.getInstance().setDisplayMode(OptimoveConfig.DisplayMode.PAUSED)
            }
        }
    }

    /**
     * True only when a payload with a country list has arrived and the user's country passes it.
     */
    private fun isCountryEnabled(): Boolean {
        val config = payload
        if (config != null) {
            val enabledcountries = config.enabledcountries

            if (enabledcountries != null) {
                val countryCode: String = AppGlobals.userSettings.countryCode
                val listCountry = enabledcountries.split(",")

                // A leading "*" turns the list into countries that are excluded
                val isEnabled = if (listCountry.firstOrNull() == "*") {
                    // With "*,US" a user in US gets false and one in GB gets true; without the
                    // star "GB,IE" enables only GB and IE. Matching is exact and case-sensitive.
                    !(listCountry.toHashSet().contains(countryCode))
                } else {
                    (listCountry.contains(countryCode))
                }

                logIfDebug(
                    "Optimove country check",
                    mapOf(
                        "enabledCountries" to enabledcountries,
                        "userCountry" to countryCode,
                        "isEnabled" to isEnabled.toString()
                    )
                )
                return isEnabled
            }
        }
        logIfDebug("Optimove country check failed - no config")
        return false
    }

    /**
     * Parses the optimoveconfig body and runs setup at once if the user's country is enabled; a
     * parse failure is logged and payload keeps its earlier value.
     */
    private fun handleConfigResponse(data: ByteArray) {
        try {
            val configPayload = GsonHelper.fromJsonString(String(data, Charsets.UTF_8), OptimovePayload::class.java)
            // The payload is kept even when the country is off, so onConfigured can use
            // it later.
            payload = configPayload
            val enabledcountries = configPayload.enabledcountries
            logIfDebug(
                "Optimove config loaded successfully",
                mapOf(
                    "enabledCountries" to enabledcountries
                )
            )
            // When the country is off here, a later onConfigured can still run setup, since it
            // checks the stored payload again.
            if (isCountryEnabled() && !ready) {
                setupConfig()
            }
        } catch (error: Exception) {
            AppGlobals.logger.error(
                "Optimove - unable to parse appconfigapi response",
                mapOf("Error: " to (error.message ?: ""))
            )
        }
        logIfDebug("Optimove SDK initialize completed")
    }

    /**
     * Decides for each message whether it shows, is suppressed, or is postponed; an inner class so
     * it reads and sets singleSessionShown.
     */
    private inner class OptimoveInterceptor : InAppMessageInterceptor {
        /**
         * Longer than the 10 s request in checkCommsTypeAllowed, so a slow answer still arrives in
         * time to decide.
         */
        override fun getTimeoutMs(): Long = 15_000L

        override fun processMessage(messageData: JSONObject?, callback: InAppMessageInterceptorCallback) {
            logIfDebug("Optimove processMessage called", mapOf("hasData" to (messageData != null).toString()))

            // A message already shown this session makes every later one wait.
            if (singleSessionShown) {
                callback.postpone()
                logIfDebug("Optimove Handle Message called but blocked due to SingleSession IAM already shown")
                return
            }

            // A message with no data shows without any check and without counting as the session's
            // message.
            if (messageData == null) {
                callback.show()
                return
            }

            var communicationTypeId = ""
            var messageId = ""

            // Runs when the website answers; show is its canSend value.
            fun applyDecision(show: Boolean) {
                // Checked again because another message may have shown while the request was in
                // flight.
                if (singleSessionShown) {
                    logIfDebug(
                        "Optimove suppressing IAM - SingleSession IAM already shown",
                        mapOf("communicationType" to communicationTypeId, "messageId" to messageId)
                    )
                    callback.postpone()
                    return
                }
                if (show) {
                    singleSessionShown = true
                    logIfDebug(
                        "Optimove showing IAM",
                        mapOf("communicationType" to communicationTypeId, "messageId" to messageId)
                    )
                    callback.show()
                } else {
                    logIfDebug(
                        "Optimove suppressing IAM",
                        mapOf("communicationType" to communicationTypeId, "messageId" to messageId)
                    )
                    callback.suppress()
                }
            }

            // A parse failure is logged and the check goes on with empty ids, so the website is
            // still asked.
            try {
                val inAppMessage = GsonHelper.fromJsonString(messageData.toString(), OptimoveInAppMessage::class.java)

                messageId = inAppMessage.optimoveMetricsContext?.send_id ?: ""

                val tags = inAppMessage.tags ?: emptyList()
                // A "test" tag shows at once, skips the website check and leaves
                // singleSessionShown unset.
                if (tags.contains("test")) {
                    logIfDebug("Optimove showing test IAM", mapOf("messageId" to messageId))
                    callback.show()
                    return
                }
                // The first tag of the exact form "CommunicationTypeId=12" gives "12"; a tag such
                // as "CommunicationTypeId=1=2" splits into three parts and is skipped.
                for (tag in tags) {
                    if (tag.startsWith("CommunicationTypeId=")) {
                        val parts = tag.split("=")
                        if (parts.size == 2) {
                            communicationTypeId = parts[1]
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                AppGlobals.logger.error(
                    "Optimove - Failed to parse message data",
                    mapOf("Error" to e.message.toString(), "messageData" to messageData.toString())
                )
            }

            logIfDebug(
                "Optimove message extracted",
                mapOf("communicationType" to communicationTypeId, "messageId" to messageId)
            )
            logIfDebug("Optimove waiting for website decision")

            // Every message that gets this far waits for the website; an error postpones it rather
            // than suppressing it.
            checkCommsTypeAllowed(
                communicationType = communicationTypeId,
                messageId = messageId,
                onAllowed = { applyDecision(it) },
                onError = {
                    logIfDebug(
                        "Optimove postponing IAM - commstypeallowed unavailable",
                        mapOf("communicationType" to communicationTypeId, "messageId" to messageId)
                    )
                    callback.postpone()
                }
            )
        }
    }

    /**
     * Asks the website whether a communication type may be sent; exactly one of onAllowed and
     * onError runs for each response or error.
     */
    private fun checkCommsTypeAllowed(
        communicationType: String,
        messageId: String,
        onAllowed: (Boolean) -> Unit,
        onError: () -> Unit,
    ) {
        val loader = HTTPLoader()
        // Timeout of 10 000, below the interceptor's 15 000 ms.
        val requestOptions = RequestOptions().apply { timeout = 10_000 }
        loader.onBinaryResponse = { data ->
            val body = String(data, Charsets.UTF_8)
            try {
                // The body's canSend field is the decision; a body that does not decode counts as
                // an error.
                onAllowed(GsonHelper.fromJsonString(body, CommsTypeAllowedResponse::class.java).canSend)
            } catch (error: Exception) {
                AppGlobals.logger.error(
                    "Optimove - commstypeallowed decode failed",
                    mapOf(
                        "error" to (error.message ?: ""),
                        "messageId" to messageId,
                        "communicationType" to communicationType,
                        "body" to body
                    )
                )
                onError()
            }
        }
        // A failed request postpones the message through onError, after logging.
        loader.onStringError = { error ->
            AppGlobals.logger.error(
                "Optimove - commstypeallowed request failed",
                mapOf(
                    "error" to error,
                    "messageId" to messageId,
                    "communicationType" to communicationType
                )
            )
            onError()
        }
        // The communication type goes into the query as it stands, empty when no tag gave one.
        loader.performLoad(
            AppGlobals.baseUrl() +
                "/moswrapperapi/commstypeallowed?communication_type_id=$communicationType",
            requestOptions,
        )
    }

    /**
     * Reads the "url" entry of the button's deep-link data; a missing, empty or non-string value
     * is only logged.
     */
    private val deepLinkHandler = InAppDeepLinkHandlerInterface { context, buttonPress ->
        val urlString = buttonPress.deepLinkData.get("url") as? String

        if (urlString.isNullOrEmpty()) {
            AppGlobals.logger.error("Optimove IAM url is empty")
        } else {
            // Parsing with URL only checks the form; the listener gets the text back through
            // toString.
            val url: Any? = try {
                URL(urlString)
            } catch (e: MalformedURLException) {
                AppGlobals.logger.error(
                    "Optimove url MalformedURLException",
                    mapOf("Error" to e.message.toString())
                )
                null
            }

            // With no listener set, a valid URL is dropped.
            if (url != null) deepLinkListener?.apply {
                this.handleRawUrl(url.toString())
            }
        }
    }

    /**
     * Debug lines go through the logger's error level, and only while the remote config flag is
     * on.
     */
    private fun logIfDebug(message: String, metaData: Map<String, String> = emptyMap()) {
        if (!isDebugLogging()) return
        AppGlobals.logger.error(message, metaData)
    }

    /**
     * A missing flag value counts as off.
     */
    private fun isDebugLogging(): Boolean {
        val config = RemoteConfigManager.getInstance()
        return config.getValue(RemoteConfigKey.OPTIMOVE_DEBUG_LOGGING_GAMING_ANDROID, Boolean::class) ?: false
    }
}
