/*
 * Runs the activity-limit countdown and talks to the session activity API. updateTimer, or a
 * successful continue response, creates a CountdownTimer whose tickCallback posts an activity
 * alert. An alert response or error, or a failed continue, sets timedOut and notifies listener,
 * which can then call continueSession or logoutRealityCheck. activityLimit must be above zero
 * before updateTimer starts anything.
 */
package com.calbeza.activitylimitmodule

import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.hostWithScheme
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.UrlParams
import com.calbeza.gen6.util.CountdownTimer
import com.calbeza.loginmodule.LoginSessionHolder

class RealityCheckManager2 {

    var listener: RealityCheckListener? = null

    var activityLimit: Int = 0
    var timedOut: Boolean = false
    var remainingTime: Int = 0

    var alertCount: Int = 0

    var timerRunning: Boolean = false

    private var timer: CountdownTimer? = null

    /**
     * Acts on the current timer, which exists only after restartTimer; before that, only
     * timerRunning changes.
     */
    fun startTimer() {
        timer?.start()
        timerRunning = true
    }

    fun stopTimer() {
        timer?.stop()
        timerRunning = false
    }

    fun continueSession() {

        timedOut = false

        val httpRequest = HTTPLoader()

        httpRequest.performLoad(
            "${AppGlobals.baseUrl()}/sessionactivityapi/activityalert?action=continue&cb=${System.currentTimeMillis()}",
            HTTPLoader.RequestOptions().apply {
                this.contentType = HTTPLoader.ContentType.FORM_ENCODED
                this.method = HTTPLoader.HttpMethod.POST
            }
        )

        // The response body holds the next timeout
        httpRequest.onBinaryResponse = {
            restartTimer(String(it).toIntOrNull() ?: 0)
        }

        // A 404 means the stored session token is no longer valid, so the user is logged out. Any
        // other status is logged and treated as a timeout, with 0 logged when no info is given.
        httpRequest.onResponseWithInfo = { _, _, info ->

            val responseCode = info?.code

            if (responseCode == 404) {
                // active session ID invalid
                val sessionId = CookieStore2.instance.getSessionToken()
                val message = "Session ID: " + (sessionId ?: "no session id")

                AppGlobals.logger.error(
                    "RealityCheckTimer continueSelected invalid session",
                    mapOf("Details: " to message)
                )
                LoginSessionHolder.session.logout()
                
            } else {
                AppGlobals.logger.error(
                    "RealityCheckTimer continueSelected API error",
                    mapOf("Response: " to "${responseCode ?: 0}")
                )

                timedOut = true
                listener?.onTimedOut()
            }

        }

    }

    /**
     * Clears timedOut and passes logoutType=RealityCheck to the logout.
     */
    fun logoutRealityCheck() {
        timedOut = false

        val params = UrlParams()
        params.put("logoutType",  "RealityCheck")

        LoginSessionHolder.session.logout(params)
    }

    fun updateTimer(timeOut: Int) {

        timer?.reset()

        // With no activity limit, the old timer is still reset but no new one starts. For example,
        // activityLimit 60 with timeOut 300 restarts the countdown, while timeOut 0 tells the
        // listener at once.
        if (activityLimit <= 0) return

        if(timeOut > 0) {

            timerRunning = true
            restartTimer(timeOut)

        } else {
            listener?.onTimedOut()
        }
    }
    private fun restartTimer(timeOut: Int) {
        timer?.reset()

        // Each call replaces the timer, and the new one starts immediately from timeOut as a
        // float, so 300 becomes 300.0.
        timer = CountdownTimer(timeOut.toFloat()).apply {
            tickCallback = { postActivityAlert(this@RealityCheckManager2, it) }
            start()
        }

    }

    companion object {

        /**
         * Takes the manager as m and updates it directly; for non-members nothing is sent.
         */
        private fun postActivityAlert(m: RealityCheckManager2, timer: CountdownTimer) {

            if(!AppGlobals.userSettings.isMembersUser()) {
                return
            }

            val httpRequest = HTTPLoader()

            httpRequest.performLoad(
                "${AppGlobals.baseUrl()}/sessionactivityapi/activityalert?action=alert&cb=${System.currentTimeMillis()}",
                HTTPLoader.RequestOptions().apply {
                    this.contentType = HTTPLoader.ContentType.FORM_ENCODED
                    this.method = HTTPLoader.HttpMethod.POST
                }
            )

            // Both an error and any binary response end the session: timedOut is set and the
            // listener is told. Any answered alert therefore leads to a timeout notice.
            httpRequest.onStringError = {
                m.timedOut = true
                m.listener?.onTimedOut()
            }
            httpRequest.onBinaryResponse = {
                m.timedOut = true
                m.listener?.onTimedOut()
            }
        }

    }

}
