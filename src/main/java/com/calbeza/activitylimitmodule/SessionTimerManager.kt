/*
 * Tracks user inactivity with three countdown timers that share one timeout value. applyTimeout or
 * resetTimers builds two timers: a periodic check timer that reports activity when pendingFetch is
 * set, and a session timer that runs 60 seconds short of the timeout and then asks the server how
 * long the user has been idle. A near-expiry idle time shows the alert through alertListener and
 * starts a countdown whose tick logs the user out; otherwise both timers are rebuilt and the cycle
 * repeats. applyTimeout has to run first, because timeoutSeconds stays 0 until then and no timers
 * are built.
 */
package com.calbeza.activitylimitmodule

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.UrlParams
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.util.CountdownTimer
import com.calbeza.loginmodule.LoginSessionHolder
import com.calbeza.loginmodule.LogoutModal
import com.calbeza.sportsbook.App
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SessionTimerManager {

    companion object {
        /**
         * Subtracted from the timeout to get the session timer length and the alert threshold,
         * e.g. 1200 - 60 = 1140 seconds.
         */
        private const val warningLeadSeconds: Float = 60f

        private const val checkIntervalSeconds: Float = 60f

        private const val retryDelaySeconds: Float = 5f

        /**
         * Lets the alert show up to 30 seconds before the threshold is reached.
         */
        private const val graceSeconds: Float = 30f
    }

    /**
     * applyTimeout multiplies minutes by 60, e.g. 20 minutes
     * gives 1200.
     */
    private var timeoutSeconds: Int = 0

    var warningTimer: CountdownTimer? = null

    var sessionTimer: CountdownTimer? = null

    var countdownTimer: CountdownTimer? = null

    /**
     * Set by resetTimers or by callers; sendLastActionTime consumes it, so each flag produces one
     * activity report.
     */
    var pendingFetch: Boolean = false

    private var alertShown: Boolean = false

    var alertListener: InactivityAlertListener? = null

    /**
     * When the "#LIM#" logging stem has visible children, the logout modal is shown instead of
     * logging out directly; with no current activity, neither happens.
     */
    public fun showLogoutPrompt() {
        alertShown = false
        val limStem = AppGlobals.logging.getStem("#LIM#")

        if (limStem != null && !limStem.visibleChildren.isEmpty()) {
            val activity: Context = App.currentActivity ?: return
            PopupManager.AddPopup(LogoutModal(activity))
        }
        else {
            val urlParams = UrlParams()
            LoginSessionHolder.session.logout(urlParams)
        }
    }

    public fun applyTimeout(timeOut: Int) {
        timeoutSeconds = timeOut * 60

        this.warningTimer?.reset()
        this.sessionTimer?.reset()
        this.countdownTimer?.reset()

        val user = AppGlobals.userSettings

        // Only start timers if the user is logged in
        if (user.loggedIn) {
            // A timeout of 0 minutes gives 0 seconds and skips timer creation; 1 minute passes and
            // gives a session timer of 60 - 60 = 0 seconds.
            if (timeoutSeconds > 1) {
                warningTimer = CountdownTimer(checkIntervalSeconds, true)
                    .also { it.tickCallback = {
                        sendLastActionTime()
                    } }
                warningTimer?.start()

                sessionTimer = CountdownTimer(timeoutSeconds.toFloat() - warningLeadSeconds, true)
                    .also { it.tickCallback = {
                        fetchLastActionTime()
                    } }
                sessionTimer?.start()
            }
        }
    }

    /**
     * Stops and discards every timer, so start and stop calls through the nullable references do
     * nothing until applyTimeout or resetTimers builds new ones.
     */
    public fun clearTimers() {
        warningTimer?.stop()
        warningTimer = null

        sessionTimer?.stop()
        sessionTimer = null

        countdownTimer?.stop()
        countdownTimer = null
    }

    public fun resetTimers() {
        alertShown = false
        // Makes the next check tick report activity to the server.
        pendingFetch = true

        warningTimer?.notifyListeners()
        countdownTimer?.reset()
        sessionTimer?.reset()
        warningTimer?.reset()

        // Timers stay off while the timeout is disabled or the user is logged out.
        if (timeoutSeconds <= 1 || !AppGlobals.userSettings.loggedIn) {
            return
        }

        warningTimer = CountdownTimer(checkIntervalSeconds, true)
            .also { it.tickCallback = {
                sendLastActionTime()
            } }
        warningTimer?.start()

        sessionTimer = CountdownTimer(timeoutSeconds.toFloat() - warningLeadSeconds, true)
            .also { it.tickCallback = {
                fetchLastActionTime()
            } }
        sessionTimer?.start()
    }

    // Requests the idle time from /getlastactiontime and either shows the inactivity alert or restarts the timers
    fun fetchLastActionTime() {
        val app = AppGlobals

        if (!app.userSettings.loggedIn) {
            return
        }

        val loader = HTTPLoader()
        val url = "${app.baseUrl()}/sessionactivityapi/getlastactiontime"
        loader.performLoad(url, HTTPLoader.RequestOptions())
        loader.onBinaryResponse = onBinaryResponse@{
            val response = String(it)
            // A non-numeric body ends handling here and leaves the current timers as they are.
            val limit = response.trim().toIntOrNull() ?: return@onBinaryResponse

            // A negative idle time turns alerts off and restarts no timers.
            if (limit < 0) {
                app.userSettings.alertsEnabled = false

            } else {
                val triggerThreshold = timeoutSeconds.toFloat() - warningLeadSeconds

                // With timeoutSeconds 1200 the threshold is 1140, so any idle time of 1110 or more
                // shows the alert.
                if (limit.toFloat() >= triggerThreshold - graceSeconds) {
                    // For an idle time of 1110 the countdown is 1140 - 1110 + 65 = 95 seconds.
                    val countdown = triggerThreshold - limit.toFloat() + 65f
                    // Without a server time, the alert is not shown and no timers are restarted.
                    val serverTime = app.utilities.currentTime ?: return@onBinaryResponse
                    // Server time is in milliseconds, the timeout and the idle time in seconds
                    val endTime = Date(serverTime.time + (timeoutSeconds - limit) * 1000L)

                    alertShown = true
                    // The alert shows the projected end, e.g. server time plus (1200 - 1110) = 90
                    // seconds, formatted as HH:mm:ss.
                    val endTimeStr = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(endTime) ?: "00:00:00"
                    alertListener?.showInactivityAlert(endTimeStr)
                    countdownTimer?.reset()

                    countdownTimer = CountdownTimer(countdown)
                        .also { it.tickCallback = {
                            // Run UI-related code on the main thread
                            Handler(Looper.getMainLooper()).post {
                                expireSession()
                            }
                        } }
                    countdownTimer?.start()

                } else {
                    // The idle time is below the threshold, so both periodic timers are stopped
                    // and rebuilt at full length.
                    sessionTimer?.stop()
                    warningTimer?.stop()

                    warningTimer = CountdownTimer(checkIntervalSeconds, true)
                        .also { it.tickCallback = {
                            sendLastActionTime()
                        } }
                    warningTimer?.start()

                    sessionTimer = CountdownTimer(timeoutSeconds.toFloat() - warningLeadSeconds, true)
                        .also { it.tickCallback = {
                            fetchLastActionTime()
                        } }
                    sessionTimer?.start()
                }
            }
        }
    }

    /**
     * Unlike showLogoutPrompt, this always logs out; it shows the logout modal first when the
     * "#LIM#" stem has visible children and an activity exists.
     */
    private fun expireSession() {
        alertShown = false
        alertListener?.clearAlert()

        val activity = AppGlobals

        val limStem = activity.logging.getStem("#LIM#")

        if (limStem != null && !limStem.visibleChildren.isEmpty()) {
            val appActivity: Context? = App.currentActivity
            if (appActivity != null) {
                PopupManager.AddPopup(LogoutModal(appActivity))
            }
        }

        val urlParams = UrlParams()
        LoginSessionHolder.session.logout(urlParams)
    }

    // Restarts the session timer and reports the user's activity to /setlastactiontime
    private fun sendLastActionTime() {
        val app = AppGlobals

        // Without a pending activity flag, no report is sent and the session timer keeps running.
        if (!pendingFetch) {
            return
        }

        if (!app.userSettings.loggedIn) {
            return
        }

        // Cleared before the request is made, so one flag produces one report whatever the
        // request's outcome.
        pendingFetch = false

        // Recent activity restarts the full session wait, e.g. 1140 seconds for a 20-minute
        // timeout.
        sessionTimer?.reset()
        sessionTimer = CountdownTimer(timeoutSeconds.toFloat() - warningLeadSeconds, true)
            .also { it.tickCallback = {
                fetchLastActionTime()
            } }
        sessionTimer?.start()

        val loader = HTTPLoader()
        val url = "${app.baseUrl()}/sessionactivityapi/setlastactiontime"
        loader.performLoad(url, HTTPLoader.RequestOptions())
    }

}
