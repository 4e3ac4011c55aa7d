package com.calbeza.sportsbook

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import backend.BackendServer
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.data.AppConfigLoader
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.useDomain
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.util.SettingKey
import com.calbeza.mainmodule.MainModule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Runs the app's start in Robolectric as a device and its user would: App from the manifest, the
 * launcher activity, a network that comes up, the settings screen that the start opens (left
 * with the app's domain set to the stand-in backend), and the location and notification prompts,
 * answered by tapping their buttons and granting what they ask for. [onScreen] sees each screen.
 */
class StartFlow(private val onScreen: (Activity, String) -> Unit = { _, _ -> }) {
    val backend = BackendServer()
    val app = RuntimeEnvironment.getApplication()
    lateinit var home: AppDelegate
        private set
    lateinit var controller: ActivityController<AppDelegate>
        private set
    /** Whether the notification prompt said that notifications are on, on the way to the main screen. */
    var notificationsShownOn = false
        private set

    /**
     * Runs the main looper for [seconds], keeping the app's clock in step with the wall clock that
     * the app's timers and other threads run on.
     */
    fun idle(seconds: Double) {
        val end = SystemClock.uptimeMillis() + (seconds * 1000).toLong()
        while (SystemClock.uptimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until [done] holds; fails after [seconds] of wall time. */
    fun idleUntil(seconds: Long, what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "the start did not reach: $what" }
            idle(0.1)
        }
    }

    fun launch(): AppDelegate {
        // Frames follow the clock, so the splash's endless spinner can't hold the looper.
        ShadowChoreographer.setPaused(true)
        backend.start()
        // The device: location on, with a GPS fix in London (see DeviceGeocoder), no permissions yet.
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setLocationEnabled(true)
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
            setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 51.5072
                longitude = -0.1276
                accuracy = 10f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }
        // Notifications stay off until their permission is granted, as from Android 13.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // The app is installed from outside a store.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        controller = Robolectric.buildActivity(AppDelegate::class.java, launcher).setup()
        home = controller.get()
        idle(0.5)
        return home
    }

    /** With [allowNotifications] false the user denies the notification permission. */
    fun run(allowNotifications: Boolean = true): AppDelegate {
        launch()
        onScreen(home, "start-1-offline")

        // The device's network comes up.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
            .forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        idleUntil(10, "the settings screen") { shadowOf(home).peekNextStartedActivity() != null }
        onScreen(home, "start-2-splash")

        // The start opens the settings screen; the app's domain is set to the stand-in backend
        // before leaving it.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle(0.5)
        onScreen(settings, "start-3-settings")
        PreferencesStore.setStringPref(SettingKey.LAST_DOMAIN, backend.url)
        PreferencesStore.setStringPref(SettingKey.APP_CONFIG_DEFAULT_DOMAIN, backend.url + "/")
        @Suppress("DEPRECATION")
        settings.onBackPressed()
        idle(1.5)
        onScreen(home, "start-4-location")

        // Location: allowed, then confirmed.
        tap("Allow Location Access")
        grantPermissions()
        idleUntil(30, "the confirmed location") { textShown("Location confirmed") }
        onScreen(home, "start-5-location-confirmed")

        // Notifications: allowed, unless the user denies them.
        idleUntil(10, "the notification prompt") { textShown("Allow Notifications") }
        idle(1.5)
        onScreen(home, "start-6-notifications")
        tap("Allow Notifications")
        grantPermissions(allowNotifications)
        idleUntil(10, "the main screen") {
            if (textShown("Notifications turned on")) notificationsShownOn = true
            views(home.window.decorView).none { it.javaClass.simpleName == "StartupView2" }
        }
        idle(1.0)
        onScreen(home, "start-7-main")
        return home
    }

    /** Answers the app's permission request in the system's dialog: granted, or denied. */
    fun grantPermissions(granted: Boolean = true) {
        val request = shadowOf(home).lastRequestedPermission
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        if (granted && Manifest.permission.POST_NOTIFICATIONS in request.requestedPermissions) {
            shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        }
        val dialog = shadowOf(home).nextStartedActivityForResult
        val answer = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        shadowOf(home).receiveResult(dialog.intent, Activity.RESULT_OK, answer)
    }

    companion object {
        /** The view and all the views below it. */
        fun views(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

        /**
         * Runs [job] against a stand-in backend whose gaming configuration carries [flashvars];
         * the topics that a main screen subscribed to are dropped after it.
         */
        fun withBackend(flashvars: String, job: (BackendServer) -> Unit) = BackendServer(flashvars = flashvars).run {
            start()
            try { job(this) } finally {
                stop()
                AppGlobals.retryPolicy.unsubscribeAll()
                ShadowLooper.idleMainLooper()
            }
        }

        /**
         * The main screen as the startup hands over to it: on an activity, with the services of
         * the running [backend]'s domain started and its gaming configuration and custom URLs in.
         * Notifications are off, their permission not granted, as on the start's device.
         */
        fun mainScreen(backend: BackendServer): MainModule {
            useDomain(backend.url)
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
            LayoutView.initScale()
            AppGlobals.userSettings.sportsConfig.hydrated = false
            return MainModule(activity).apply {
                // As in the start, its services start, and their gaming configuration is in, before
                // it joins the screen and builds its web view, whose card stack loads the
                // configuration again.
                initialise()
                awaitMain { AppGlobals.userSettings.sportsConfig.hydrated && !AppConfigLoader.isLoaded() }
                AppGlobals.userSettings.sportsConfig.hydrated = false
                activity.setContentView(this)
                onAddedToSuperview()
                awaitMain { AppGlobals.userSettings.sportsConfig.hydrated }
            }
        }
    }

    fun textShown(text: String) = views(home.window.decorView).any { it.isShown && it is TextView && it.text.toString() == text }

    /** Taps the button that holds the label [text], with a touch down and up at its centre. */
    fun tap(text: String) {
        val label = views(home.window.decorView).first { it.isShown && it is TextView && it.text.toString() == text }
        var button = label.parent as View
        while (button.javaClass.simpleName != "LayoutView") button = button.parent as View
        val x = button.width / 2f
        val y = button.height / 2f
        val now = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle(0.2)
    }
}

/**
 * The device's geocoding service, which Robolectric doesn't have: it places every fix in England.
 * Tests that run the start use it with @Config(shadows = [DeviceGeocoder::class]).
 */
@Implements(Geocoder::class)
class DeviceGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.UK).apply {
            countryCode = "GB"
            adminArea = "England"
            this.latitude = latitude
            this.longitude = longitude
        })

    companion object {
        @JvmStatic
        @Implementation
        fun isPresent() = true
    }

    /** The same answer through the listener, which apps use from Android 13. */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(getFromLocation(latitude, longitude, maxResults))
}
