package com.calbeza.cardstack

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebView
import com.calbeza.gen6.navigation.PageTab
import com.calbeza.gen6.ui.AndroidMessageHandlers
import com.calbeza.gen6.ui.FrameScheduler
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.mainmodule.CasinoWebsiteView
import com.calbeza.mainmodule.MainModule
import com.calbeza.mainmodule.WebPopupView
import com.calbeza.sportsbook.DeviceGeocoder
import com.calbeza.sportsbook.StartFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Posts [message] on the page's [handler] object, as the page's script does. */
fun WebViewContainer.post(handler: String, message: String) =
    (shadowOf(webview).getJavascriptInterface("androidMessageHandlers") as AndroidMessageHandlers).postMessage(handler, message)

/**
 * Ends the app's frame ticks with the test. FrameScheduler (gen6) keeps its tickers and its "frame
 * posted" flag across tests, while Robolectric drops the frame that is still posted when a test
 * ends; the splash's spinner never ends by itself, so without this no tween of a later test runs.
 */
fun endFrameTicks() {
    // getDeclaredField throws if FrameScheduler's private "tickers" or "scheduled" is renamed.
    val frames = FrameScheduler.getInstance()
    (FrameScheduler::class.java.getDeclaredField("tickers").apply { isAccessible = true }.get(frames) as MutableList<*>).clear()
    // With the flag cleared, the next test's first ticker posts a new frame instead of waiting on
    // the dropped one.
    FrameScheduler::class.java.getDeclaredField("scheduled").apply { isAccessible = true }.setBoolean(frames, false)
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class CardStackTest {
    @After
    fun endTheAppsFrames() = endFrameTicks()

    @Test
    fun theCasinoTabOpensAGameInACardAndTheGamesExternalLinkInAWebCardOverIt() {
        val flow = StartFlow()
        try {
            // Runs the app's start flow and gives back the home activity; the main module is then
            // found among its views.
            val home = flow.run()
            val main = StartFlow.views(home.window.decorView).first { it is MainModule } as MainModule
            main.openTab(PageTab.CASINO, "")
            flow.idle(0.5)
            val casino = main.casinoView

            // The casino page launches a game: a game card opens over the casino page with it.
            val game = "${flow.backend.url}/games/slots"
            casino.webView.post("gaming", """{"message":"Gaming_LaunchGame","url":"$game"}""")
            flow.idle(0.5)
            val gameCard = casino.topCard as GamesCard
            assertEquals(game, shadowOf(gameCard.webView!!.webview).lastLoadedUrl)
            assertTrue(StartFlow.views(home.window.decorView).contains(gameCard))

            // The game opens a window on a link that the gaming configuration names as external:
            // it opens in a web card over the game, the [DOMAIN_EXTRA] placeholder filled in.
            CasinoWebsiteView.externalLinks = listOf(ExternalLink("*.help.example", "*", null))
            val gameView = gameCard.webView!!.webview
            // onCreateWindow puts the new web view into the transport, and it is read back from
            // there below.
            val window = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = gameView.WebViewTransport() }
            shadowOf(gameView).webChromeClient.onCreateWindow(gameView, false, true, window)
            val popup = (window.obj as WebView.WebViewTransport).webView
            shadowOf(popup).webViewClient.onPageStarted(popup, "https://rules.help.example/[DOMAIN_EXTRA]/slots", null)
            flow.idle(0.5)
            val webCard = casino.topCard as WebCardView2
            val extra = java.net.URL(flow.backend.url).host.replace("www", "extra")
            assertEquals("https://rules.help.example/$extra/slots", shadowOf(webCard.webView!!.webview).lastLoadedUrl)

            // The members page's redirection modal and the game's notification open as popups over the stack.
            fun popups() = StartFlow.views(home.window.decorView).filterIsInstance<WebPopupView>().map { it.url }
            webCard.webView!!.post("members", """{"message":"STUV_SHOW_MODAL"}""")
            flow.idle(0.5)
            // The popup URLs are the failure message.
            assertTrue(popups().toString(), popups().any { it.contains("/redirectionapi/router?pageid=97&em=1&prdid=1&platformid=") })
            gameCard.webView!!.post("gaming", """{"message":"NAV_MEMBERS_NOTIFICATIONS","notificationSequence":"7"}""")
            flow.idle(0.5)
            assertTrue(popups().toString(), popups().any { it.contains("/members/services/notifications/process/?em=1&NotificationSequence=7&prdid=") })

            // The popups close (the one that waited shows, then closes too).
            while (PopupManager.hasPopups()) {
                // Closes at once, with no transition. The loop runs again because a popup that
                // waited shows only after the one before it has closed.
                StartFlow.views(home.window.decorView).filterIsInstance<WebPopupView>().forEach { PopupManager.RemovePopup(it, transitionTime = 0f) }
                flow.idle(0.2)
            }

            // The web card's cross closes it, then the game's CLOSE closes the game card.
            tap(webCard.cross)
            // The cross closes only the web card; the game card stays on top.
            assertSame(gameCard, casino.topCard)
            gameCard.webView!!.post("gaming", """{"message":"CLOSE"}""")
            flow.idle(0.2)
            assertNull(casino.topCard)
            assertTrue(StartFlow.views(home.window.decorView).none { it is GamesCard || it is WebCardView2 })
        } finally {
            // The backend is stopped even if an assertion fails.
            flow.backend.stop()
        }
    }

    /**
     * Down and up at the same point, 50 ms apart, inside the view's bounds, so the view sees a
     * tap.
     */
    private fun tap(view: android.view.View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }
}
