/*
 * Runs the whole app start through StartFlow and checks the screens it passes, the requests the
 * backend received and the main screen it ends on. The onScreen callback names each step's screen
 * by the views shown on it. A visible MainModule gives main, a visible GreenScreen at the splash
 * step gives splash, and anything else gives the activity's class name. The backend is stopped in
 * finally, so a failed assertion does not leave it running.
 */
package com.calbeza.sportsbook

import com.calbeza.mainmodule.MainModule
import com.calbeza.pushnotificationslib.PushManager
import com.calbeza.startupmodule.GreenScreen
import com.calbeza.startupmodule.StartupView2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class AppStartTest {
    @Test
    fun appAndTheLauncherRunTheStartupFlowToTheMainScreenAgainstTheConfiguredDomain() {
        val screens = mutableListOf<String>()
        val flow = StartFlow { activity, name ->
            val views = StartFlow.views(activity.window.decorView).filter { it.isShown }
            screens.add(name + ":" + when {
                views.any { it is MainModule } -> "main"
                // The GreenScreen check applies only at the splash step, so it cannot rename any
                // other step.
                views.any { it is GreenScreen } && name.endsWith("splash") -> "splash"
                else -> activity.javaClass.simpleName
            })
        }
        try {
            // The application that Robolectric created from the manifest is the app's own App
            // class.
            assertTrue(flow.app is App)
            val home = flow.run()
            assertEquals(listOf("start-1-offline:AppDelegate", "start-2-splash:splash", "start-3-settings:SettingsActivity",
                "start-4-location:AppDelegate", "start-5-location-confirmed:AppDelegate", "start-6-notifications:AppDelegate",
                "start-7-main:main"), screens)
            val shown = StartFlow.views(home.window.decorView)
            // The startup view is gone from the home activity's view tree.
            assertTrue(shown.none { it is StartupView2 })
            // The domain that the settings screen left is the one that the main page and the
            // version check use.
            assertTrue(flow.backend.requests.toString(), flow.backend.requests.any { it.startsWith("GET /appconfigapi/gam-row/android/1/minversions/?isplaystore=0&time=") })
            // The services of that domain start with the main screen.
            assertTrue(flow.backend.requests.toString(), flow.backend.requests.contains("GET /defaultapi/gaming-configuration"))
            // The main module's web view loaded the backend's URL, the domain that was set on the
            // settings screen.
            assertEquals(flow.backend.url, (shown.first { it is MainModule } as MainModule).webView.currentURL)
            // The notification prompt asked for the permission that the user granted.
            assertTrue(PushManager.isNotificationsEnabled())
            // The flow sets this when it sees the "Notifications turned on" text on the way to the
            // main screen.
            assertTrue(flow.notificationsShownOn)
        } finally {
            flow.backend.stop()
        }
    }
}
