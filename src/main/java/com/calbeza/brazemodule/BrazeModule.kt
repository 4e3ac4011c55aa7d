package com.calbeza.brazemodule

import androidx.lifecycle.LifecycleOwner
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.SportsConfig
import com.calbeza.gen6.data.LoginNotificationListener
import com.calbeza.gen6.data.SportsConfigurationDelegate
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.reporting.ReportGroup
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.pushnotificationslib.PushManager
import com.calbeza.pushnotificationslib.PushPreferences
import com.calbeza.sportsbook.App
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfig
import com.braze.support.BrazeLogger
import com.google.gson.Gson
import com.google.gson.JsonParseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import defaults.DefaultConfigs

/**
 * BrazeModule
 *
 * Central orchestration class for all Braze SDK functionality within the app.
 *
 * Responsibilities:
 *   - Initialises the Braze SDK using config fetched from the server
 *   - Manages the lifecycle of Braze (sync, init, disable)
 *   - Controls in-app message queue (display order, priority messages, discarding)
 *   - Observes sports configuration events to sync user state with Braze
 *   - Persists and retrieves the stored Braze user ID between sessions
 *
 * This class is a singleton, accessed via [shared]
 */
class BrazeModule private constructor() : SportsConfigurationDelegate, LoginNotificationListener {

    companion object {
        // Tracks whether the Braze SDK has been configured
        private var isInitialised = false

        /**
         * The only instance. The private constructor prevents any other from being created.
         */
        val shared = BrazeModule()

        // Lazily provides the Braze SDK logger
        private val logger by lazy { BrazeLogger }

        /**
         * Loaded once when the companion object is first used. All later reads and writes go
         * through this single instance.
         */
        private val storedValue = PreferencesStore.getAdditionalPrefs<BrazePreferences>()

        internal var brazeManager: BrazeMessageHandler? = null

        /**
         * Shared across the process and never reset to false once set.
         */
        private var syncCompleted = false

        /**
         * Creates the web message listener for the given lifecycle owner and registers
         * the shared instance for sports configuration and post login notifications.
         */
        fun initialise(lifecycleOwner: LifecycleOwner) {
            // The listener must be created before the shared instance is registered, because
            // callbacks may reach code that uses brazeManager.
            brazeManager = BrazeMessageHandler(lifecycleOwner, shared)
            AppGlobals.userSettings.sportsConfig.addDelegate(shared)
            AppGlobals.userSettings.loginListeners.add(shared)
        }

        /**
         * Passes the push token to Braze once the SDK has been configured.
         */
        fun registerPushToken(token: String) {
            // Tokens that arrive before Braze is configured are dropped. initialiseBraze registers
            // the stored token once configuration is done.
            if (isInitialised) {
                App.appContext?.let {
                    Braze.getInstance(it).registeredPushToken = token
                }
            }
        }

        /**
         * Detaches the current web view from the message listener and attaches [webView].
         */
        fun attachWebView(webView: WebViewContainer) {
            // The old web view is detached before the new one is attached. Both calls do nothing
            // until initialise has created brazeManager.
            brazeManager?.unbindWebView()
            brazeManager?.webView = webView
        }
    }

    // Whether Braze has been disabled for this user by the session configuration
    private var brazeDisabled = false

    // Whether a priority in-app message is currently being displayed
    private var priorityMessageShowing = false

    // Decoded payload, fetched from the remote server
    private lateinit var decodedPayload: BrazePayload

    // Queue of pending in-app messages waiting to be displayed
    private val inAppMessages = mutableListOf<PendingInAppMessage>()

    // IDs of pending in-app messages
    private val pendingMessageIds = mutableListOf<String>()

    // IDs of in-app messages that have been explicitly discarded
    private val discardedMessageIds = mutableListOf<String>()

    private var userGroup: String = ""

    // -------------------------------------------------------------------------
    // Initialisation
    // -------------------------------------------------------------------------

    /**
     * Initialises the Braze SDK using the supplied raw config data.
     *
     * Steps:
     *   1. Decodes [data] into a [BrazePayload] using Gson
     *   2. Checks user token availability and country enabled status — aborts if either check fails
     *   3. Checks user group and notification enabled state (can be bypassed via IAM_ON_STATE)
     *   4. Skips if already initialised (guard against double-init)
     *   5. Registers custom in-app message and HTML message listeners
     *   6. Subscribes to activity lifecycle callbacks
     *   7. Builds and applies the Braze configuration builder
     *   8. Registers the stored push token with Braze
     *   9. Ensures in-app message events are subscribed to and sets the deep link handler
     *
     * @param data Raw byte array from the Braze config API response
     */
    private fun initialiseBraze(data: ByteArray) {
        // Runs on the main thread, like the other coroutines here, so the queue and flags are only
        // touched there.
        CoroutineScope(Dispatchers.Main).launch {
            // decodedPayload must be assigned before isCountryEnabled, which reads this lateinit
            // property. A body that does not parse as a payload ends the launch here.
            decodedPayload = try {
                Gson().fromJson(String(data), BrazePayload::class.java)
            } catch (e: JsonParseException) {
                AppGlobals.logger.error(
                    "Braze Gaming - brazeconfig response could not be parsed",
                    mapOf("Error: " to e.toString())
                )
                null
            } ?: return@launch

            // Checked again here because brazeDisabled or the stored ID may have changed since the
            // request was sent.
            if (!hasUserToken()) return@launch
            if (!isCountryEnabled()) return@launch

            // Users in the IAM_ON_STATE group skip the notification check. Every other group needs
            // notifications enabled.
            if (userGroup != InAppMessageState.IAM_ON_STATE.stateValue &&
                !PushManager.isNotificationsEnabled()
            ) return@launch

            // Configuration and listener registration happen at most once per process. Later calls
            // stop here after the checks above.
            if (!isInitialised) {

                val context = App.appContext
                if (context != null) {
                    val inAppMessageManager = com.braze.ui.inappmessage.BrazeInAppMessageManager.getInstance()
                    inAppMessageManager.setCustomInAppMessageManagerListener(com.calbeza.brazemodule.extensions.CustomInAppMessageActionListener(context))
                    inAppMessageManager.setCustomHtmlInAppMessageActionListener(com.calbeza.brazemodule.extensions.BrazeHtmlActionListener(context))
                }

                App.registerLifecycleCallback(BrazeActivityLifecycleCallbackListener(true, true))
                // The SDK's log lines reach the app's reporting from its configuration on.
                configureLogging()
                // Session timeout, flush interval and minimum trigger interval are given in
                // seconds.
                val brazeConfig: BrazeConfig = BrazeConfig.Builder()
                    .setApiKey(decodedPayload.brazeconfig.apikey)
                    .setCustomEndpoint(decodedPayload.brazeconfig.sdk_endpoint)
                    .setSessionTimeout(60)
                    .setHandlePushDeepLinksAutomatically(true)
                    .setGreatNetworkDataFlushInterval(10)
                    .setTriggerActionMinimumTimeIntervalSeconds(5)
                    .build()

                // If App.appContext is null, Braze is not configured, but isInitialised is still set
                // below.
                App.appContext?.let {
                    Braze.configure(it, brazeConfig)
                }

                // Must be set before registerPushToken, which drops tokens while isInitialised is
                // false.
                isInitialised = true
                val pushPreferences = PreferencesStore.getAdditionalPrefs<PushPreferences>()
                // The stored token carries an "@ANDFCM" suffix that is removed before it is passed
                // to Braze.
                val deviceToken = pushPreferences.token.replace("@ANDFCM", "")
                registerPushToken(deviceToken)
                App.appContext?.let {
                    com.braze.ui.inappmessage.BrazeInAppMessageManager.getInstance().ensureSubscribedToInAppMessageEvents(it)
                    com.braze.ui.BrazeDeeplinkHandler.Companion.setBrazeDeeplinkHandler(com.calbeza.brazemodule.extensions.CustomDeeplinkHandler())
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Logging
    // -------------------------------------------------------------------------

    /**
     * Configures Braze logging:
     *   - Sets the initial log level from the configuration
     *   - Registers a logging callback that routes Braze log output into the app's reporting system
     */
    private fun configureLogging() {
        // The reporting callback below receives entries at this level and higher.
        logger.setInitialLogLevelFromConfiguration(BrazeLogger.Priority.D.logLevel)

        logger.onLoggedCallback = { priority, message, throwable ->
            logToReporting(priority, message, throwable)
        }
    }

    /**
     * Forwards a Braze log entry to the app's reporting system.
     *
     * @param priority  Log priority level (e.g. Debug, Warn, Error)
     * @param message   The log message
     * @param throwable Optional exception whose stack trace is included in the report
     */
    private fun logToReporting(
        priority: BrazeLogger.Priority,
        message: String,
        throwable: Throwable?
    ) {
        // Only the username and stack trace are reported. The message text and priority are not
        // included.
        AppGlobals.logger.info(
            "Braze Gaming - Braze SDK Log",
            mapOf("username: " to AppGlobals.userSettings.userName),
            stackTrace = throwable?.stackTrace,
            group = ReportGroup.BRAZE_ENTRY
        )
    }

    // -------------------------------------------------------------------------
    // Config loading
    // -------------------------------------------------------------------------

    /**
     * Loads the Braze config from the remote server by calling the Braze config API.
     *
     * Does nothing if no user token is available. Otherwise requests the config
     * endpoint with the current language. On success, passes the response data to
     * [initialiseBraze]. On failure, logs the error to the reporting system.
     */
    private fun loadBrazeConfig() {
        CoroutineScope(Dispatchers.Main).launch {

            if (!hasUserToken()) return@launch
            val lang = DefaultConfigs.getDefaultLocale(true)

            val request = HTTPLoader()
            val options = HTTPLoader.RequestOptions()
            // The language code is sent as the l query parameter. The response body is handed to
            // initialiseBraze unchanged.
            request.performLoad(AppGlobals.baseUrl() + "/appconfigapi/gam/android/brazeconfig?l=" + lang, options)
            request.onBinaryResponse = { data ->
                initialiseBraze(data)
            }
            request.onStringError = { error ->
                AppGlobals.logger.error(
                    "Braze Gaming - brazeconfig API failed",
                    mapOf("Error: " to error)
                )
            }
        }
    }

    /**
     * Syncs the current user's ID with the Braze SDK.
     *
     * Checks that the session's user ID is not empty and that the Braze instance is available.
     * If both are satisfied, stores the user ID in [storedValue] and calls changeUser
     * on the Braze instance with it. Also logs the event to the reporting system.
     */
    private fun syncUserId() {
        val userId = AppGlobals.userSettings.brazeId
        // No sync happens for an empty user ID, which leaves any previously stored ID in place.
        if (userId == "") return

        App.appContext?.let {
            if (Braze.getInstance(it) == null) return

            // The stored ID is overwritten first and then read back, so Braze always receives the
            // value just persisted.
            storedValue.storedValue = AppGlobals.userSettings.brazeId
            Braze.getInstance(it).changeUser(storedValue.storedValue)

        }

        // The user ID is never written to the report, only a placeholder.
        val brazeString = "[INFO] "
        AppGlobals.logger.info(
            "Braze Gaming - ${brazeString}Braze UserID sync",
            mapOf("UserID: " to "[REDACTED]")
        )
    }

    // -------------------------------------------------------------------------
    // User group & country checks
    // -------------------------------------------------------------------------

    /**
     * Checks whether a user token is available for the current user.
     *
     * A user token is considered available if either:
     *   - The user has a Braze UUID, OR
     *   - A Braze user ID is already stored locally
     *
     * Also returns false if [brazeDisabled] is set.
     *
     * @return true if a valid user token exists and Braze is not disabled
     */
    private fun hasUserToken(): Boolean {
        // The stored ID only matters when the session has no Braze UUID. brazeDisabled overrides
        // both.
        if (AppGlobals.userSettings.brazeId.isEmpty()) {
            if (storedValue.storedValue.isNullOrEmpty()) {
                return false
            }
        }

        if (brazeDisabled) {
            return false
        }

        return true
    }

    /**
     * Checks whether the current user's country is in the enabled countries list
     * from the decoded payload.
     *
     * Reads the user's country code from the session and checks it against
     * the comma-separated list in [BrazePayload.enabledcountries].
     *
     * If the country is not enabled but a stored Braze ID exists, the stored value
     * is cleared to prevent further use.
     *
     * @return true if the user's country is enabled for Braze, false otherwise
     */
    private fun isCountryEnabled(): Boolean {

        // The list is split on commas with no trimming, so the country code must match an entry
        // exactly. For example, "GB,IE" matches "IE", but "GB, IE" does not. An empty list enables
        // no country.
        if(decodedPayload.enabledcountries.isNotEmpty()) {
            for (country in decodedPayload.enabledcountries.split(",")) {
                if (AppGlobals.userSettings.countryCode == country) {
                    return true
                }
            }
        }

        // A disabled country clears the stored ID. Without a Braze UUID, hasUserToken then returns
        // false on later calls.
        if (!storedValue.storedValue.isNullOrEmpty()) {
            storedValue.storedValue = ""
        }

        return false
    }

    // -------------------------------------------------------------------------
    // In-app message queue management
    // -------------------------------------------------------------------------

    /**
     * Returns the full list of currently queued in-app messages.
     */
    fun getInAppMessages(): MutableList<PendingInAppMessage> = inAppMessages

    /**
     * Returns the IDs of all pending in-app messages.
     */
    fun getPendingMessageIds(): MutableList<String> = pendingMessageIds

    /**
     * Presents the in-app message at the head of the queue if its ID matches.
     *
     * @param messageId The unique identifier of the message to present
     */
    fun presentInAppMessage(messageId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            if (inAppMessages.isNotEmpty()) {
                val firstMessage = inAppMessages[0]
                // Only the head of the queue can be presented. Any other ID does nothing, even if
                // that message is queued further back.
                if (firstMessage.messageId == messageId) {
                    val brazeInAppMessageManager = com.braze.ui.inappmessage.BrazeInAppMessageManager.getInstance()
                    brazeInAppMessageManager.addInAppMessage(firstMessage.inAppMessage)
                }
            }
        }
    }

    fun setPriorityMessageShowing(b: Boolean) {
        priorityMessageShowing = b
    }

    override fun onReload() {

    }

    fun setUserGroup(value: String) {
        userGroup = value
    }

    fun setBrazeDisabled(value: Boolean) {
        brazeDisabled = value
    }

    fun willDisplayPriorityMessage() {
        CoroutineScope(Dispatchers.Main).launch {
            // The flag is set whether or not a message gets hidden below.
            setPriorityMessageShowing(true)
            // Braze hides whichever in-app message it is currently showing; with none showing,
            // the call does nothing.
            val brazeInAppMessageManager = com.braze.ui.inappmessage.BrazeInAppMessageManager.getInstance()
            brazeInAppMessageManager.hideCurrentlyDisplayingInAppMessage(true)
        }
    }

    override fun onConfigured(flashVars: SportsConfig) {
        CoroutineScope(Dispatchers.Main).launch {
            // Set before anything else so a login notification arriving after this point is acted
            // on.
            syncCompleted = true
            setPriorityMessageShowing(false)
            setUserGroup(AppGlobals.userSettings.enableBrazeIama)
            setBrazeDisabled(AppGlobals.userSettings.brazeDisabled)

            // loadBrazeConfig only launches a coroutine and returns, so this succeeds as soon as
            // the launch happens. syncUserId therefore runs before the config request has
            // finished. A failed request is reported by loadBrazeConfig's own onFailure, not by
            // the block below.
            val result = runCatching {
                loadBrazeConfig()
            }

            result.onSuccess {
                syncUserId()
            }

            result.onFailure { error ->
                AppGlobals.logger.error(
                    "Braze Gaming - Braze user not synced, failed to load Braze config.",
                    mapOf("Braze config Error:" to error.toString())
                )
            }
        }
    }

    override fun postLoginNotificationComplete() {
        CoroutineScope(Dispatchers.Main).launch {
            // Login notifications are ignored until sportsConfigurationComplete has run once.
            // Before that, userGroup and brazeDisabled have not been read from the session.
            if(syncCompleted) {
                setBrazeDisabled(AppGlobals.userSettings.brazeDisabled)
                // If Braze is not configured yet, the config is requested again here. Once it is
                // configured, the login is treated as the end of a priority display, so queued
                // messages can resume.
                if (!isInitialised) {
                    loadBrazeConfig()
                } else {
                    didFinishPriorityMessageDisplay()
                }
            }
        }
    }

    /**
     * Marks the priority message as no longer showing and presents the next
     * queued in-app message, if any.
     */
    fun didFinishPriorityMessageDisplay() {
        CoroutineScope(Dispatchers.Main).launch {
            priorityMessageShowing = false

            if (inAppMessages.isNotEmpty()) {
                // The head message is handed to Braze but stays in inAppMessages. It is removed
                // only by discardInAppMessage.
                val message = inAppMessages[0]
                val brazeInAppMessageManager = com.braze.ui.inappmessage.BrazeInAppMessageManager.getInstance()
                brazeInAppMessageManager.addInAppMessage(message.inAppMessage)
            }
        }
    }

    /**
     * Discards a queued in-app message by its ID, removing it from the queue
     * without displaying it.
     *
     * @param messageId The unique identifier of the message to discard
     */
    fun discardInAppMessage(messageId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            // Removes every queued entry with this ID; if there are none, nothing changes.
            // discardedMessageIds is not updated here.
            inAppMessages.removeAll { it.messageId == messageId }
        }
    }

    /**
     * Returns the IDs of all discarded in-app messages.
     */
    fun getDiscardedMessageIds(): MutableList<String> = discardedMessageIds

    // -------------------------------------------------------------------------
    // Getters
    // -------------------------------------------------------------------------

    /**
     * Returns whether a priority in-app message is currently displayed.
     */
    fun isPriorityMessageShowing(): Boolean = priorityMessageShowing

    /**
     * Returns the current user's group string from sports configuration.
     */
    fun getUserGroup(): String = userGroup

    /**
     * Returns whether Braze has been disabled for this user.
     */
    fun isBrazeDisabled(): Boolean = brazeDisabled

}
