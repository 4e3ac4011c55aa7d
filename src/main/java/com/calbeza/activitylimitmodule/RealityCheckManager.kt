/*
 * Coordinates activity-limit and inactivity checks for a logged-in user through one shared
 * instance. It routes server values, web bridge events and timer callbacks between two helpers and
 * the web content. configureLimits sets this object as listener on both helpers before loading
 * their limits, so helper callbacks arrive here only after it has run while logged in;
 * fetchActivityAlert and stopTimers then start and pause the timers. When an alert is due, each
 * registered RealityCheckDelegate is asked to evaluate a JavaScript call, and the user's choice
 * comes back through onMessage as a BridgeEvent. Logging out stops the limit timer, drops the
 * inactivity timers and removes any members popup.
 */
package com.calbeza.activitylimitmodule

import android.content.Context
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.OddsFormat
import com.calbeza.gen6.data.UserSettings
import com.calbeza.gen6.data.UserSettingsListener
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.sportsbook.App
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry
import ticker.TickListener
import ticker.TickRegistry

class RealityCheckManager : SessionListener, UserSettingsListener,
    InactivityAlertListener, RealityCheckListener, MembersRealityCheckDelegate, TickListener,
    DelegateContainer<RealityCheckDelegate> {

    companion object {
        /**
         * Created when the companion loads; the init block then registers this instance with user
         * settings.
         */
        private val instance = RealityCheckManager()
        fun getInstance(): RealityCheckManager {
            return instance
        }
    }

    override val isEnabled: Boolean
        get() = true

    private val _delegates = DelegateRegistry<RealityCheckDelegate>()
    override val delegates: ArrayList<RealityCheckDelegate>
        get() = _delegates.delegates

    override fun addDelegate(delegate: RealityCheckDelegate) = _delegates.addDelegate(delegate)
    override fun removeDelegate(delegate: RealityCheckDelegate) = _delegates.removeDelegate(delegate)

    /**
     * Both helpers are built on first use, so reading isEnabled or delegates does not create them.
     */
    private val limits by lazy { RealityCheckManager2() }
    private val timers by lazy { SessionTimerManager() }

    init {
        AppGlobals.userSettings.addDelegate(this)
    }

    /**
     * Marks that the user acted; the inactivity helper reports this to the server on its next
     * periodic check and then clears the flag.
     */
    fun flagActivityCheck() {
        this.timers.pendingFetch = true
    }

    /**
     * Each value arrives as text, and null or non-numeric text becomes 0. For example,
     * inactivityTimeout "20" reaches applyTimeout as 20 minutes, while "abc" gives 0 and no new
     * inactivity timers are built.
     */
    fun configureLimits(inactivityTimeout: String?, activityLimitTimeout: String?, activityLimit: String?, activityLimitLockout: String?, activitySessionLength: String?) {
        // Logged-out calls change nothing, not even the listener wiring.
        if (!AppGlobals.userSettings.loggedIn) {
            return
        }

        this.limits.listener = this
        this.timers.alertListener = this

        limits.activityLimit = activityLimit?.toIntOrNull() ?: 0
        limits.remainingTime = activityLimitLockout?.toIntOrNull() ?: 0
        // A missing or non-numeric session length logs an error and returns here. By then
        // activityLimit and remainingTime are already set, but the limit timer and the inactivity
        // timeout have not been applied.
        limits.alertCount = activitySessionLength?.toIntOrNull() ?: return buildLimitConfigurationError(AppGlobals.userSettings.userName)

        limits.updateTimer(activityLimitTimeout?.toIntOrNull() ?: 0)

        timers.applyTimeout(inactivityTimeout?.toIntOrNull() ?: 0)
    }

    /**
     * A null user name is logged as an empty string.
     */
    private fun buildLimitConfigurationError(accountName: String?) {
        AppGlobals.logger.error("Account is missing activity alert parameters", mapOf("account: " to accountName.orEmpty()))
    }

    /**
     * Fetch the activity time and start timers
     */
    fun fetchActivityAlert() {
        val app = AppGlobals

        if (!app.userSettings.loggedIn) {
            return
        }

        // Asks the server for idle time first, then resumes the timers that already exist; timers
        // that applyTimeout never built are still null and are skipped.
        timers.fetchLastActionTime()

        timers.warningTimer?.start()
        timers.sessionTimer?.start()
        timers.countdownTimer?.start()

        val loader = HTTPLoader()
        val url = "${app.baseUrl()}/sessionactivityapi/activityalert?action=fetch"

        loader.performLoad(url, HTTPLoader.RequestOptions())
        // The handler is set after performLoad; it relies on the response arriving asynchronously.
        // A non-numeric body starts the limit timer with its existing value, as on failure.
        loader.onBinaryResponse = {
            val response = String(it)
            val limit = response.trim().toIntOrNull()
            if (limit != null) limits.updateTimer(limit) else limits.startTimer()
        }
        // The error text goes to the logger after the limit timer is started.
        loader.onStringError = {
            limits.startTimer()
            AppGlobals.logger.error("RealityCheckTimer activityalert action=fetch API error", mapOf("Error: " to it))
        }
    }

    /**
     * Pauses the limit timer and all three inactivity timers without discarding them, so a later
     * fetchActivityAlert can start the same objects again; logged-out calls are ignored.
     */
    fun stopTimers() {
        if (!AppGlobals.userSettings.loggedIn) {
            return
        }

        limits.stopTimer()
        this.timers.warningTimer?.stop()
        this.timers.sessionTimer?.stop()
        this.timers.countdownTimer?.stop()
    }

    override fun onMessage(type: BridgeEvent, message: String) {
        when (type) {
            // The message becomes the view's URL path; with no current activity nothing is shown
            // and currentAlert keeps its previous value.
            BridgeEvent.RenderMembersActivityAlert -> {
                val activity: Context? = App.currentActivity

                if (activity != null) {
                    // Create the members reality check view and show it as an overlay
                    val realityCheckManager = MembersRealityCheckView(activity)
                    realityCheckManager.membersRealityCheckDelegate = this
                    realityCheckManager.urlPath = message

                    // Kept so that a later logout can remove this popup.
                    currentAlert = realityCheckManager

                    PopupManager.AddPopup(realityCheckManager)
                }
            }

            // Each of the four outcome events runs one helper action, then stops tick updates and
            // unregisters from user settings.
            BridgeEvent.ActivityLimitRemainLoggedIn -> {
                this.limits.continueSession()
                TickRegistry.detach(this)
                AppGlobals.userSettings.removeDelegate(this)
            }
            BridgeEvent.InactivityAlertRemainLoggedIn -> {
                this.timers.resetTimers()
                TickRegistry.detach(this)
                AppGlobals.userSettings.removeDelegate(this)
            }
            BridgeEvent.ActivityLimitLoggedOut -> {
                this.limits.logoutRealityCheck()
                TickRegistry.detach(this)
                AppGlobals.userSettings.removeDelegate(this)
            }
            BridgeEvent.InactivityAlertLoggedOut -> {
                this.timers.showLogoutPrompt()
                TickRegistry.detach(this)
                AppGlobals.userSettings.removeDelegate(this)
            }
            else -> {

            }
        }
    }

    /**
     * Set when a members popup is shown; onLoggedInChanged reads it to remove that popup.
     */
    private var currentAlert: MembersRealityCheckView? = null
    override fun onMembersCheckCompleted() {
        // The loop body runs once per delegate, so with no delegates registered the tick registry
        // is left untouched.
        for (delegate in delegates) {
            TickRegistry.detach(this)
        }

        this.limits.continueSession()
        AppGlobals.userSettings.removeDelegate(this)
    }

    /**
     * Starts tick updates and sends every delegate the looked-up ShowRealityCheck function name
     * followed by "()".
     */
    override fun onTimedOut() {
        TickRegistry.attach(this)
        for (delegate in delegates)
            delegate.evaluateScript(JavascriptMethodNames.lookup(NativeCallbackName.ShowRealityCheck) + "()")
    }

    override fun onMembersCheckDismissed() {
        for (delegate in delegates) {
            TickRegistry.detach(this)
        }

        // Only the timedOut flag is reset; unlike completion, the limit session is not continued.
        this.limits.timedOut = false
        AppGlobals.userSettings.removeDelegate(this)
    }

    /**
     * The end time is placed inside single quotes, so "12:05:30" becomes the looked-up name
     * followed by ('12:05:30').
     */
    override fun showInactivityAlert(formattedTime: String) {
        TickRegistry.attach(this)
        for (delegate in delegates)
            delegate.evaluateScript(JavascriptMethodNames.lookup(NativeCallbackName.ShowInactivityAlert) + "('" + formattedTime + "')")
    }

    override fun clearAlert() {
        TickRegistry.detach(this)
    }

    /**
     * Only a change to logged out is handled; logging in does nothing here.
     */
    override fun onLoggedInChanged(user: UserSettings, newValue: Boolean) {
        if (!newValue) {
            limits.stopTimer()
            timers.clearTimers()

            val alert = currentAlert
            if (alert != null) {
                PopupManager.RemovePopup(alert)
            }
        }
    }


    override fun onUrlChanged2(oldUrl: String, newUrl: String) {
        super.onUrlChanged2(oldUrl, newUrl)
    }

    /**
     * The inherited result is discarded, and false is always returned.
     */
    override fun shouldOverrideUrl(url: String): Boolean {
        super.shouldOverrideUrl(url)
        return false
    }

    override fun onNavigateBack() {

    }

    override fun onBinaryMessage(messageType: BridgeEvent, message: ByteArray) {
        super.onBinaryMessage(messageType, message)
    }

    override fun onReady2() {

    }

    override fun onRetry2() {

    }

    override fun onSuspendedChanged(suspended: Boolean) {

    }

    override fun onClose2() {

    }

    // UserSettingsListener method overrides
    override fun onBoolSettingChanged(userSettings: UserSettings, success: Boolean) {
        super.onBoolSettingChanged(userSettings, success)
    }

    override fun onIntSettingChanged(userSettings: UserSettings, value: Int) {
        super.onIntSettingChanged(userSettings, value)
    }

    override fun onLocaleChanged(userSettings: UserSettings, locale: String) {
        super.onLocaleChanged(userSettings, locale)
    }

    override fun onTokenChanged(userSettings: UserSettings, token: String) {
        super.onTokenChanged(userSettings, token)
    }

    override fun onAccountChanged(userSettings: UserSettings, account: String) {
        super.onAccountChanged(userSettings, account)
    }

    override fun onOddsFormatChanged(userSettings: UserSettings, format: OddsFormat) {
        super.onOddsFormatChanged(userSettings, format)
    }

    override fun onUserChanged(userSettings: UserSettings) {
        super.onUserChanged(userSettings)
    }

    override fun onStringSettingChanged(userSettings: UserSettings, value: String) {
        super.onStringSettingChanged(userSettings, value)
    }

}
