/*
 * Drives MainModule under Robolectric against a local BackendServer. mainScreenWith points the
 * app's domain at the server, builds an activity, sets the module as its content and marks startup
 * complete. Each test then waits on the main looper with awaitMain until views or recorded
 * requests show up. The version test first checks VersionChecker.isOlderThan directly. It then
 * runs two backends in turn, one demanding a newer app and one a newer OS, and expects the
 * matching screen over the main screen.
 */
package com.calbeza.mainmodule

import androidx.activity.ComponentActivity
import android.widget.TextView
import backend.BackendServer
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.useDomain
import com.calbeza.sportsbook.StartFlow
import com.calbeza.startupmodule.ForceUpdateScreen
import com.calbeza.startupmodule.UnsupportedOsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainModuleTest {
    /** The main screen once startup is complete, against a backend with the given minimum versions. */
    private fun mainScreenWith(backend: BackendServer): MainModule {
        // The domain is set before the activity and module exist, so the startup requests asserted
        // later go to this server.
        useDomain(backend.url)
        // setup() takes the activity through create, start and resume, so it can take a content
        // view straight away.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The app is installed from outside a store.
        shadowOf(activity.packageManager).setInstallSourceInfo(activity.packageName, null, null)
        LayoutView.initScale()
        // The module is made the content view before onAddedToSuperview and setStartupComplete
        // run; every caller here keeps that order.
        return MainModule(activity).apply {
            activity.setContentView(this)
            onAddedToSuperview()
            setStartupComplete(true)
        }
    }

    /** The app's work queue runs on the main looper: it is left empty for the next test. */
    @After
    fun idle() = ShadowLooper.idleMainLooper()

    /**
     * The assertions below look for whole strings in this list, so any change of wording in a
     * screen breaks them.
     */
    private fun texts(main: MainModule) = StartFlow.views(main).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun theVersionCheckCoversTheMainScreenWithTheUpdateOrTheUnsupportedDeviceScreen() {
        // A minimum one revision above this 4.0.0.60 build: a version's parts count even where they repeat.
        assertTrue(VersionChecker.isOlderThan("4.0.0.60-row", "4.0.1"))
        // The "-row" suffix does not make a build older than the same numbers without it.
        assertFalse(VersionChecker.isOlderThan("4.0.0.60-row", "4.0.0.60"))
        // Here 1>0 at the third part decides the comparison, even though the other version has
        // more parts.
        assertFalse(VersionChecker.isOlderThan("4.0.1", "4.0.0.60"))
        BackendServer(minVersion = "4.0.1").let { backend ->
            backend.start()
            val main = mainScreenWith(backend)
            awaitMain { main.children.any { it is ForceUpdateScreen } }
            awaitMain { "A new version of the app is available. Please update to continue." in texts(main) }
            // The query must carry isplaystore=0, which matches the null install source set in
            // mainScreenWith. The recorded requests are the failure message.
            assertTrue(backend.requests.toString(), backend.requests.any { it.startsWith("GET /appconfigapi/gam-row/android/1/minversions/?isplaystore=0&time=") })
            backend.stop()
        }
        // A minimum OS level of 99 is above the level the test runs at, 35 according to the
        // expected text.
        BackendServer(minOs = 99).let { backend ->
            backend.start()
            val main = mainScreenWith(backend)
            awaitMain { main.children.any { it is UnsupportedOsView } }
            awaitMain { "Android API 35 is no longer supported. Please use our website instead." in texts(main) }
            // The screen must be added only once over the main screen, not once per check.
            assertEquals(1, main.children.count { it is UnsupportedOsView })
            backend.stop()
        }
    }

    /** The last login modal in the stand-in backend's words: labels from its language strings, rows from its #LLM# topic. */
    @Test
    fun theLastLoginModalShowsTheStandInBackendsLabelsAndRows() = StartFlow.withBackend("{}") { backend ->
        val main = StartFlow.mainScreen(backend)
        // The page's last-login message goes in through the main web view; after that the modal is
        // found only by its texts.
        MainScreen.post(main.webView.webview, "ns_appconsolemodule_app.lastLoginAvailable", "1700000000")
        awaitMain {
            StartFlowViews.texts(StartFlowViews.find<LastLoginView>(main)).containsAll(listOf("Last login", "Continue",
                "You can set deposit limits in My Account.", "Need help? Contact us at any time."))
        }
    }

    @Test
    fun theSportsCardStackCompletesOnceTheSportsConfigurationIsLoadedAgain() {
        val backend = BackendServer().apply { start() }
        val main = mainScreenWith(backend)
        // The counter is raised from the completion callback of the card stack.
        var completed = 0
        main.sportsConfigView.popCardsAndComplete { completed++ }
        // Exactly 2 means the startup load plus one reload. A third request made before the check
        // would keep this wait from ending.
        awaitMain { completed >= 1 && backend.requests.count { it == "GET /defaultapi/gaming-configuration" } == 2 }
        backend.stop()
    }
}
