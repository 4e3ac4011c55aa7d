package com.calbeza.mainmodule.geolocation

import alerts.AlertDialog
import alerts.LocalizedText
import android.content.Intent
import com.calbeza.geoservicesmodule.GeoServiceClient
import com.calbeza.geoservicesmodule.GeoServicesDelegate
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.RemoteConfigKey
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.gen6.util.TrackingEvent
import com.calbeza.sportsbook.ActivityCallbacks
import com.calbeza.sportsbook.App
import com.calbeza.sportsbook.AppDelegate
import java.io.IOException

/**
 * A single shared instance receives geoservice events and reports them as a state code: 1 for
 * failure, cancel or timeout, and 2 for a location update.
 */
class GeoServiceManager : GeoServicesDelegate, ActivityCallbacks {

    companion object {
        val instance = GeoServiceManager()
    }

    private var callback: ((Int) -> Unit)? = null
    var lastState: Int? = null
        private set

    private var appBackgrounded = false

    fun setCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    private val reportedCounters = mutableListOf<Int>()

    private var alertShown = false

    private var service: GeoServiceClient? = null

    override fun onStopped() {
        appBackgrounded = false
    }

    override fun onError(errorCode: Int, errorReason: String?) {
        updateState(1)
        val loggingConfig = AppGlobals.sessionStore?.getPushedConfigId(RemoteConfigKey.GeoServicesLogging)
        val regionsToDebug = loggingConfig?.split(",") ?: listOf()
        // Reporting is on only when the pushed config is exactly "*" or is a comma list that holds
        // the user's region; a missing config reports nothing.
        if(loggingConfig == "*" || regionsToDebug.contains(AppGlobals.userSession.getRegion())){
            AppGlobals.logger.report(
                "GeoServiceModule reported geoServicesUnavailable",
                data = mapOf(
                    "Error Reason: " to errorReason.toString(),
                    "App Backgrounded: " to appBackgrounded.toString(),
                    "Error Code: " to errorCode.toString()
                )
            )
        }
    }

    override fun onFinished() {

    }

    override fun onInitialised() {
        AppDelegate.addDelegate(this)
        AppGlobals.logger.log("Geoservices starting.")
        CounterLogger.logFullJsonKeyed(
            TrackingEvent.GeoServicesStartInfo,
            "{\"${TrackingEvent.GeoServicesUsernameInfo.code}\": \"${AppGlobals.userSession.getUsername()}\"}"
        )
    }

    override fun onCancelled() {
        // alertShown is never reset, so at most one alert (boundary or tampering) appears for the
        // life of this instance.
        if (!alertShown) {
            alertShown = true
            showOutOfBoundaryAlert()
        }
        updateState(1)
    }

    override fun onLocationUpdate() {
        updateState(2)
    }

    override fun onLocationTimeout() {
        updateState(1)
        if (!alertShown) {
            alertShown = true
            showTamperingAlert()
        }
    }

    override fun recordCounter(counterID: Int) {
        val loggingConfig = AppGlobals.sessionStore?.getPushedConfigId(RemoteConfigKey.GeoServicesLogging)
        val regionsToDebug = loggingConfig?.split(",") ?: listOf()
        if (loggingConfig == "*" || regionsToDebug.contains(AppGlobals.userSession.getRegion())) {
            AppGlobals.logger.log(
                "Got To Geoservices Step",
                "CounterId: $counterID"
            )
            // The tracking event is sent once per counter ID until onStop clears the list, while
            // the log line above is written on every call.
            if (!reportedCounters.contains(counterID)) {
                val userName = AppGlobals.userSession.getUsername()
                val counterKey = TrackingEvent.GeoServicesCounterStep
                val counterValue = "\"$counterKey$counterID\": \"$userName\""
                CounterLogger.logFullJsonKeyed(
                    TrackingEvent.GeoServicesAreaSteps,
                    "{$counterValue}"
                )
            }
            // Duplicates are added again here; contains() still works, but the list grows with
            // each repeated counter.
            reportedCounters.add(counterID)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onPaused() {

    }

    /**
     * appBackgrounded is set true on resume and false on stop, and the flag is only read by the
     * error report.
     */
    override fun onResumed() {
        appBackgrounded = true
    }

    override fun onStop() {
        AppDelegate.removeDelegate(this)
        AppGlobals.logger.log("Geoservices stopping.")
        reportedCounters.clear()
    }

    private fun showTamperingAlert() {
        val context = App.appContext ?: return
        AlertDialog(
            context,
            LocalizedText("device_tamperingtitlev2", AppModule.GeoComplyModule),
            LocalizedText("device_tamperingbodyv2", AppModule.GeoComplyModule),
        ).apply {
            addButton(LocalizedText("ok", AppModule.GeoComplyModule))
            show()
        }
    }

    private fun showOutOfBoundaryAlert() {
        val context = App.appContext ?: return
        AlertDialog(
            context,
            LocalizedText("out_of_boundarytitle", AppModule.GeoComplyModule),
            LocalizedText("out_of_boundarybody", AppModule.GeoComplyModule),
        ).apply {
            addButton(LocalizedText("ok", AppModule.GeoComplyModule))
            show()
        }
    }



    /**
     * The callback fires once, with null passed on as 0, and is then cleared, so later states only
     * update lastState until setCallback is called again.
     */
    fun updateState(value: Int?) {
        lastState = value
        callback?.let {
            it.invoke(value ?: 0)
            callback = null
        }
    }


    @Throws(IOException::class)
    fun refreshUserStatus() {
        // Any running client is stopped before replacement, so two clients never report into this
        // delegate at once.
        service?.stop()
        AppGlobals.logger.log(
            "Geoservices - UserStatusChanged",
            "Logged In, Enabled, Domain, Context:" +
                    "${AppGlobals.userSession.isLoggedIn()}, ${true}, ${AppGlobals.config.getBaseUrl()}, ${App.appContext}"
        )
        // When logged out, or with no app context, service becomes null and no client is created.
        service = if (AppGlobals.userSession.isLoggedIn())
            App.appContext?.let {
                GeoServiceClient(AppGlobals.config.getBaseUrl(), this, null, it)
            }
        else null
    }
}
