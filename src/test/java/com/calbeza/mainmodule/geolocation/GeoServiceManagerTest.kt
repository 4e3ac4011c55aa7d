package com.calbeza.mainmodule.geolocation

import android.Manifest
import android.provider.Settings
import android.widget.TextView
import androidx.activity.ComponentActivity
import backend.Geostore
import com.calbeza.geoservicesmodule.withGeostore
import com.calbeza.geoservicesmodule.withGeostoreReplies
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.AndroidMessageHandlers
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.mainmodule.MainModule
import com.calbeza.sportsbook.DeviceGeocoder
import com.calbeza.sportsbook.StartFlow
import com.calbeza.sportsbook.StartFlow.Companion.mainScreen
import com.calbeza.sportsbook.StartFlow.Companion.withBackend
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
@ConscryptMode(ConscryptMode.Mode.OFF)
class GeoServiceManagerTest {
    /**
     * One instance for the whole process: its callback and state carry from test to test, which
     * signOut accounts for.
     */
    private val manager = GeoServiceManager.instance

    /** A signed-in user whose device lets the app use its location. */
    @Before
    fun signIn() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        AppGlobals.userSettings.loggedIn = true
        AppGlobals.userSettings.userName = "player1"
    }

    /**
     * Signing out stops the geoservices: the next refresh starts no client. The alert that a
     * timeout raised is closed, so that no later test's popup waits behind it.
     */
    @After
    fun signOut() {
        // loggedIn goes false before the refresh, so that refresh is what stops the geoservices.
        AppGlobals.userSettings.loggedIn = false
        manager.refreshUserStatus()
        PopupManager.dismissAllPopups()
        // Waits until the dismissal has taken effect, before the next test starts.
        awaitMain { !PopupManager.hasPopups() }
    }

    /** The state that the manager gives next, after a refresh of the user's status. */
    private fun stateAfterRefresh(): Int {
        var state: Int? = null
        // Set before the refresh, so the first state given is caught.
        manager.setCallback { state = it }
        manager.refreshUserStatus()
        awaitMain { state != null }
        // Non-null once awaitMain returns.
        return state!!
    }

    @Test
    fun aSignedInUsersLocationGoesToTheGeostoreAndItsReplyReachesTheManager() = withGeostore { geostore ->
        assertEquals(2, stateAfterRefresh())
        // The native stand-in hands the payload's fields back as they are.
        val payload = JSONObject(geostore.fixes.single())
        assertEquals(listOf("51.5072", "-0.1276", "GB", "England", "GPS"),
            listOf("latitude", "longitude", "country", "state", "locationSource").map { payload.getString(it) })
        // lastState keeps the state the callback has just been given.
        assertEquals(2, manager.lastState)
    }

    /**
     * The three replies are taken in order, one per geostore request.
     */
    @Test
    fun theGeostoresReplyDecidesTheState() = withGeostoreReplies(MockResponse().setBody(""), MockResponse().setBody("3"), MockResponse().setBody("2")) { server ->
        // An empty reply: no location.
        assertEquals(1, stateAfterRefresh())
        // "3" is answered with no state: the next state is the next reply's, "2", the geostore's
        // refusal.
        var state: Int? = null
        manager.setCallback { state = it }
        manager.refreshUserStatus()
        // Waits on the request count, not on state: the "3" reply raises no callback to wait for.
        awaitMain { server.requestCount == 2 }
        assertEquals(1, stateAfterRefresh())
        // The "3" reply never reached the callback set above.
        assertEquals(null, state)
    }

    /**
     * The geostore refuses a fix from outside its countries, and any fix from a device that
     * reports its developer options on: then the tampering alert shows, in the words of the
     * stand-in backend's language strings.
     */
    @Test
    fun theGeostoreRefusesAFixFromElsewhereAndATamperedDeviceWhoseAlertIsInTheLanguageStringsWords() = withBackend("{}") { backend ->
        withGeostore(Geostore(countries = setOf("IE"))) { geostore ->
            val main = mainScreen(backend)
            // The GB fix is sent and refused by a geostore that takes only IE, giving state 1.
            assertEquals(1, stateAfterRefresh())
            assertEquals("GB", JSONObject(geostore.fixes.single()).getString("country"))

            // With developer options on, the next refresh raises the tampering alert.
            Settings.Secure.putInt(main.context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
            manager.refreshUserStatus()
            awaitMain {
                StartFlow.views(main).filterIsInstance<TextView>().map { it.text.toString() }.containsAll(listOf("Location check failed",
                    "Your device's location can't be checked. Turn off developer options and try again.", "OK"))
            }
        }
    }

    @Test
    fun thePagesGeoStateMessageOnTheMainWebViewGetsTheManagersStateBack() = withGeostore {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        LayoutView.initScale()
        val main = MainModule(activity).apply {
            activity.setContentView(this)
            onAddedToSuperview()
        }
        // The page is shown and has registered its geostate callback.
        val geoState = NativeCallbackName.GeoState.callbackName
        main.webView.suspended = false
        main.webView.sportsMethodsAvailable[geoState] = arrayListOf()

        val page = shadowOf(main.webView.webview).getJavascriptInterface("androidMessageHandlers") as AndroidMessageHandlers
        page.postMessage("ns_geocomplynativemodule_app.supportsGeoComplyStateManager", "")
        // The reply is a script calling the page's callback with the manager's state, 2 for the
        // accepted fix.
        awaitMain { shadowOf(main.webView.webview).lastEvaluatedJavascript == "$geoState(2)" }
    }
}
