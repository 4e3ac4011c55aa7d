/*
 * Drives the main screen's casino tab against a MockWebServer that serves its gaming
 * configuration. The tests then post "gaming" messages as the page does and check the tab's reload
 * flag, game cards, popups, started activities and session cookie. Both tests set the global user
 * settings before opening the tab. At the end they set loggedIn back to false and drain the main
 * looper, because AppGlobals and its work queue outlive each test.
 */
package com.calbeza.mainmodule

import android.net.Uri
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import com.calbeza.cardstack.GamesCard
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.navigation.PageTab
import com.calbeza.gen6.ui.PopupManager
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.URL
import java.util.concurrent.TimeUnit

/** The casino tab of the main screen, its gaming configuration from a local server and its page's Gaming messages. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class CasinoTabTest {
    /**
     * MainScreen's dispatcher matches replies by encoded path only, so the query string that the
     * app appends to this request doesn't stop the match.
     */
    private val config = "/gamingservices/gam-client-gos-svcv1/gamingconfigurationv2"

    @Test
    fun theCasinoTabLoadsItsConfigurationAndSiteAndItsPageOpensGamesAndPopupsAndPlaysOnlyAfterLogin() = MockWebServer().use { server ->
        val replies = mapOf(config to """{"casino":{"sub_domain":"casino","path":"","name":"Casino","members_platform":"true",
            "login_type":"0","product_id":"3","root_path":"/lobby","query_param":"x=1","external_links":[]}}""")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val main = MainScreen.open(activity, server, replies)
        val base = server.url("/").toString().trimEnd('/')
        // The user is logged out here, which is why the configuration request below must end with
        // loggedin=0.
        AppGlobals.userSettings.loggedIn = false
        AppGlobals.userSettings.sportsConfig.hydrated = false

        main.openTab(PageTab.CASINO, "")
        val casino = main.casinoView
        // The configuration loads asynchronously, so the lobby URL only appears once root_path is
        // known.
        awaitMain { casino.webView.currentURL.startsWith("$base/lobby") }
        // The URL is built as base plus root_path, then lng and platform, then query_param: with
        // languageId 1 and platformId 2 it would be base/lobby?lng=1&platform=2&x=1.
        assertEquals("$base/lobby?lng=${AppGlobals.userSettings.languageId}&platform=${AppGlobals.userSettings.platformId}&x=1", casino.webView.currentURL)
        // Requests are taken in arrival order, waiting up to five seconds for each; the sequence
        // ends on a timeout, and first then throws.
        val request = generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }.first { it.path!!.startsWith(config) }
        assertTrue(request.path, request.path!!.contains("&os=android&apptype=casinorow&locale=") && request.path!!.endsWith("&loggedin=0&languageid=${AppGlobals.userSettings.languageId}"))
        // product_id from the reply is stored here, and it later appears as prdid=3 in the
        // notification popup's URL.
        assertEquals("3", AppGlobals.userSettings.productId)

        fun gaming(message: String) = MainScreen.post(casino.webView.webview, "gaming", message)
        gaming("""{"message":"Gaming_LockReload"}""")
        assertFalse(casino.reloadEnabled)
        gaming("""{"message":"Gaming_UnlockReload"}""")
        assertTrue(casino.reloadEnabled)

        // LaunchGame puts a GamesCard with the message's url on top, and MinimizeCard with
        // shouldShowTheCard false removes it again.
        gaming("""{"message":"Gaming_LaunchGame","url":"$base/game/1"}""")
        assertEquals("$base/game/1", (casino.topCard as GamesCard).url)
        gaming("""{"message":"Gaming_MinimizeCard","shouldShowTheCard":false}""")
        assertNull(casino.topCard)

        gaming("""{"message":"NAV","returnUrl":"$base/lobby/back"}""")
        assertEquals("$base/lobby/back", casino.webView.currentURL)

        gaming("""{"message":"NAV_MEMBERS_NOTIFICATIONS","notificationSequence":"7"}""")
        val popup = StartFlowViews.find<WebPopupView>(main)
        assertTrue(popup.url, popup.url.endsWith("/members/services/notifications/process/?em=1&NotificationSequence=7&prdid=3"))
        assertTrue(PopupManager.isPopupShowing(popup))
        PopupManager.RemovePopup(popup)

        gaming("""{"message":"Gaming_AuthenticationMethods_Request"}""")
        assertTrue(RecordingWebView.scripts.last(), RecordingWebView.scripts.last().contains("Sports_AuthenticationMethods_Response"))

        gaming("""{"message":"Gaming_PromptReview"}""")
        assertEquals(Uri.parse("market://details?id=${activity.packageName}"), shadowOf(activity).nextStartedActivity.data)
        gaming("""{"message":"Gaming_LaunchPhoneCall","phone":"tel:0123"}""")
        assertEquals(Uri.parse("tel://0123"), shadowOf(activity).nextStartedActivity.data)

        // The cookie store gets its context and base URL before the session message arrives.
        CookieStore2.instance.initialize(activity)
        CookieStore2.instance.baseUrl = URL(base)
        CookieManager.getInstance().setCookie(casino.webView.currentURL, "lng=2")
        gaming("""{"message":"Gaming_SessionStateChanged","session":"S7"}""")
        assertEquals("S7", CookieStore2.instance.getSessionToken())
        assertTrue(casino.replayInProgress)

        // A game waits for a login; it opens once the user has logged in.
        // (Casino tabs of earlier tests in this process would hear of the login too.)
        AppGlobals.userSettings.delegates.filter { it is CasinoWebsiteView && it !== casino }.forEach { AppGlobals.userSettings.removeDelegate(it) }
        // handleUrl is called on the class, not on this tab, and with the user logged out no card
        // opens yet.
        CasinoWebsiteView.handleUrl("$base/play/2")
        assertNull(casino.topCard)
        // Setting loggedIn alone opens the waiting game, so the tab learns of the login as a
        // delegate of the user settings.
        AppGlobals.userSettings.loggedIn = true
        assertEquals("$base/play/2", (casino.topCard as GamesCard).url)
        AppGlobals.userSettings.loggedIn = false
        // The app's work queue runs on the main looper: it is left empty for the next test.
        ShadowLooper.idleMainLooper()
    }

    /** A game link that comes for a logged-in user while the casino's configuration is still loading opens once it is in. */
    @Test
    fun aGameLinkThatComesWhileTheConfigurationLoadsOpensOnceItIsIn() = MockWebServer().use { server ->
        val replies = mapOf(config to """{"casino":{"sub_domain":"casino","path":"","name":"Casino","members_platform":"true",
            "login_type":"0","product_id":"3","root_path":"/lobby"}}""")
        // The same local server setup, but here the user is logged in before the tab opens.
        val main = MainScreen.open(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), server, replies)
        val base = server.url("/").toString().trimEnd('/')
        AppGlobals.userSettings.loggedIn = true
        AppGlobals.userSettings.sportsConfig.hydrated = false
        main.openTab(PageTab.CASINO, "")
        val casino = main.casinoView
        // Right after the tab opens, gamingSubdomain is still null, so the game link below arrives
        // before the configuration is in.
        assertNull(casino.gamingSubdomain)
        CasinoWebsiteView.handleUrl("$base/play/2")
        awaitMain { casino.webView.currentURL.startsWith("$base/lobby") }
        // The safe cast turns a missing card into a failed equality with null instead of a cast
        // exception.
        assertEquals("$base/play/2", (casino.topCard as? GamesCard)?.url)
        AppGlobals.userSettings.loggedIn = false
        ShadowLooper.idleMainLooper()
    }
}
