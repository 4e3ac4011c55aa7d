/*
 * A single shared object receives GeoServiceClient callbacks and turns them into a numeric state,
 * alert modals and logging. A location update gives state 2, while an unavailable service, a
 * cancel or a timeout gives state 1. A callback passed to setCallback receives the next state once
 * and is then dropped. refreshUserStatus replaces the client. onInitialised and onStop add this
 * object to, and remove it from, the AppDelegate delegates. Detailed logging runs only when the
 * remote logging value is "*" or is a comma-separated list that holds the user's region code.
 */
package com.calbeza.mainmodule.geolocation

import app.modal.MlKey
import app.modal.Modal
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

class GeoServiceManager : GeoServicesDelegate, ActivityCallbacks {

    companion object {
        val instance = GeoServiceManager()
    }

    /**
     * Holds one pending listener at a time; a later setCallback replaces one that has not yet
     * fired.
     */
    private var callback: ((Int) -> Unit)? = null
    /**
     * The last value passed to updateState, null included; outside code can read it but cannot set
     * it.
     */
    var lastState: Int? = null
        private set

    /**
     * Set true in onResumed and false in onStopped; it is read only as metadata in the
     * unavailable-service log.
     */
    private var appBackgrounded = false

    fun setCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    /**
     * Counter ids already sent to CounterLogger; the list is cleared in onStop.
     */
    private val reportedCounters = mutableListOf<Int>()

    /**
     * Shared by the cancel and timeout paths and never reset here, so only the first of those
     * events shows an alert.
     */
    private var alertShown = false

    private var service: GeoServiceClient? = null

    override fun onStopped() {
        appBackgrounded = false
    }

    override fun geoServicesUnavailable(errorCode: Int, errorReason: String?) {
        updateState(1)
        val loggingConfig = AppGlobals.sessionStore?.getPushedConfigId(RemoteConfigKey.GeoServicesLogging)
        val regionsToDebug = loggingConfig?.split(",") ?: listOf()
        // For example, a value of "AB,CD" splits into ["AB","CD"], so region "CD" is logged and
        // "EF" is not. A missing value gives an empty list, so nothing is logged.
        if(loggingConfig == "*" || regionsToDebug.contains(AppGlobals.userSettings.countryStateCode)){
            AppGlobals.logger.error(
                "GeoServiceModule reported geoServicesUnavailable",
                metaData = mapOf(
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
        AppGlobals.logger.info("Geoservices starting.")
        CounterLogger.logFullJsonKeyed(
            TrackingEvent.GeoServicesStartInfo,
            "{\"${TrackingEvent.GeoServicesUsernameInfo.code}\": \"${AppGlobals.userSettings.userName}\"}"
        )
    }

    /**
     * The alert is shown before the state is updated, so the pending callback fires after the
     * modal is requested.
     */
    override fun onCancelled() {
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
        if (loggingConfig == "*" || regionsToDebug.contains(AppGlobals.userSettings.countryStateCode)) {
            AppGlobals.logger.info(
                "Got To Geoservices Step",
                mapOf("CounterId: " to "$counterID")
            )
            // The tracking event is sent only the first time an id is seen. The key is the step
            // event's string form followed by the id, so id 7 gives a key ending in 7.
            if (!reportedCounters.contains(counterID)) {
                val userName = AppGlobals.userSettings.userName
                val counterKey = TrackingEvent.GeoServicesCounterStep
                val counterValue = "\"$counterKey$counterID\": \"$userName\""
                CounterLogger.logFullJsonKeyed(
                    TrackingEvent.GeoServicesAreaSteps,
                    "{$counterValue}"
                )
            }
            // The id is appended on every gated call, including repeats.
            reportedCounters.add(counterID)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onPaused() {

    }

    override fun onResumed() {
        appBackgrounded = true
    }

    override fun onStop() {
        AppDelegate.removeDelegate(this)
        AppGlobals.logger.info("Geoservices stopping.")
        reportedCounters.clear()
    }

    private fun showTamperingAlert() {
        val context = App.appContext ?: return
        Modal(
            context,
            MlKey("device_tamperingtitlev2", AppModule.GeoComplyModule),
            MlKey("device_tamperingbodyv2", AppModule.GeoComplyModule),
        ).apply {
            addButton(MlKey("ok", AppModule.GeoComplyModule))
            showModal()
        }
    }

    private fun showOutOfBoundaryAlert() {
        val context = App.appContext ?: return
        Modal(
            context,
            MlKey("out_of_boundarytitle", AppModule.GeoComplyModule),
            MlKey("out_of_boundarybody", AppModule.GeoComplyModule),
        ).apply {
            addButton(MlKey("ok", AppModule.GeoComplyModule))
            showModal()
        }
    }



    /**
     * A null value is stored as null but reaches the callback as 0. The callback is cleared after
     * one call, so each setCallback gets at most one notification.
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
        // The old client is stopped first, so a new one never runs alongside it.
        service?.stop()
        AppGlobals.logger.info(
            "Geoservices - UserStatusChanged",
            mapOf("Logged In, Enabled, Domain, Context:" to
                    "${AppGlobals.userSettings.loggedIn}, ${true}, ${AppGlobals.config.domain}, ${App.appContext}")
        )
        // The manager itself is passed as the client's delegate. When the user is logged out or
        // there is no app context, the service becomes null.
        service = if (AppGlobals.userSettings.loggedIn)
            App.appContext?.let {
                GeoServiceClient(AppGlobals.config.domain, this, null, it)
            }
        else null
    }
}
