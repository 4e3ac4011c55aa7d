package com.calbeza.mainmodule

import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.calbeza.applicationpreferences.BalancePreferences
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.navigation.PageTab
import com.calbeza.gen6.net.ConnectionDetails
import com.calbeza.gen6.ui.AndroidMessageHandlers
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.useDomain
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.gen6.util.DateUtil
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.sportsbook.App
import com.calbeza.sportsbook.StartFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.io.DataInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.ServerSocket
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * The main screen's page bridge: each message is posted as the page posts it, through the object
 * that the main web view installs, and the handler that registerBridgeHandlers gave it does its
 * work against a local server or push stream.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class MainModuleBridgeTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, shut down in
     * stop.
     */
    private val server = MockWebServer()
    private val replies = mutableMapOf<String, String>()
    private lateinit var activity: AppCompatActivity
    private lateinit var main: MainModule

    private fun mainScreen(): MainModule {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        main = MainScreen.open(activity, server, replies)
        return main
    }

    private fun post(name: String, message: String, view: WebView = main.webView.webview) = MainScreen.post(view, name, message)

    /** The scripts that the app has run in its pages, last first. */
    private val scripts get() = RecordingWebView.scripts.reversed()
    private val script get() = scripts.firstOrNull()
    private fun ran(start: String) = scripts.firstOrNull { it.startsWith(start) }

    /** The app's work queue runs on the main looper: it is left empty for the next test. */
    @After
    fun stop() {
        ShadowLooper.idleMainLooper()
        server.shutdown()
    }

    @Test
    fun theCallbackNamesThatThePageRegistersNameTheAppsCallsAndWatchedPropertiesReachThePage() {
        mainScreen()
        val watched = "nativeAppCallBacks[\"ns_appconsolemodule_app.watchedPropertyChanged\"]"
        post("callbackRegistration", watched)
        // The registration text itself becomes the name the app calls for that callback.
        assertEquals(watched, JavascriptMethodNames.lookup(NativeCallbackName.AppConsoleModuleWatchedPropertyChanged))

        post("ns_appconsolemodule_app.watchProperty", "oddsFormat")
        post("ns_appconsolemodule_app.setProperty", "oddsFormat=2")
        // Setting a watched property runs the watched callback with the name and the value, both
        // quoted.
        assertEquals("$watched(\"oddsFormat\", \"2\")", script)

        // A call made with a registered name before the page says it is ready waits for it.
        val pushContext = "nativeAppCallBacks[\"ns_appconsolemodule_app.pushContext\"]"
        main.webView.evaluateJavaScript("$pushContext(1)")
        // Unchanged: the pushContext call is held back until its name is registered.
        assertEquals("$watched(\"oddsFormat\", \"2\")", script)
        post("callbackRegistration", pushContext)
        // Registering the name releases the held call, which then runs unchanged.
        assertEquals("$pushContext(1)", script)

        // A value with a double quote reaches the page as one string.
        post("ns_appconsolemodule_app.watchProperty", "nickname")
        post("ns_appconsolemodule_app.setProperty", "nickname=Bob \"B\"")
        // The inner quotes are escaped with a backslash, so the value stays one script string.
        assertEquals("$watched(\"nickname\", \"Bob \\\"B\\\"\")", script)
    }

    @Test
    fun aPageTopicThatThePageAsksForIsPulledHandedToItsCallbackAndDroppedOnCancel() {
        replies["/api"] = "F|EN;IT=pt1;NM=A;|EN;IT=pt2;NM=B;|"
        mainScreen()
        post("ns_appconsolemodule_app.pull_subscribe", """{"topic":"#PB#","callback":"pageTopic"}""")
        awaitMain { ran("pageTopic(") != null }
        // The records with only their own attributes, and nothing after the last one.
        assertEquals("pageTopic(\"#PB#\", \"F|IT=#PB#;|EN;IT=pt1;NM=A;|EN;IT=pt2;NM=B;|\")", ran("pageTopic("))
        // The topic goes in the query URL-encoded: #PB# becomes %23PB%23.
        assertTrue(generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }.any { it.path!!.startsWith("/api?") && it.path!!.contains("&pd=%23PB%23&") })

        post("ns_appconsolemodule_app.pull_cancelsubscribe", """{"topic":"#PB#"}""")
        // Cancelling drops the topic's stem from logging.
        assertNull(AppGlobals.logging.getStem("#PB#"))
    }

    @Test
    fun theAppLoadsWhatThePageAsksForAndAnswersItsCallbackWithTheResponseOrTheError() {
        replies["/content/odds"] = "odds for \"today\""
        mainScreen()
        val loaded = "nativeAppCallBacks[\"ns_appconsolemodule_app.loaderResponse\"]"
        post("callbackRegistration", loaded)
        post("ns_appconsolemodule_app.loaderRequest", """{"url":"content/odds","options":{"method":"GET","customRequestHeaders":{"X-Page":"1"}}}""")
        awaitMain { ran(loaded) != null }
        // The response text is in single quotes, with its double quotes escaped, inside a ready
        // state 4 with status 200 result.
        assertEquals("""$loaded({"url": "content/odds", "readyState": 4, "status": 200, "responseText": 'odds for \"today\"'})""", ran(loaded))
        // The page's customRequestHeaders are sent with the request.
        assertEquals("1", generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }.first { it.path == "/content/odds" }.getHeader("X-Page"))

        post("ns_appconsolemodule_app.loaderRequest", """{"url":"content/none"}""")
        awaitMain { ran("$loaded({\"url\": \"content/none\"") != null }
        // The server answers this path with 404, which reaches the page as status 0 with any
        // response text.
        assertTrue(ran(loaded), ran(loaded)!!.matches(Regex("""\Q$loaded\E\(\{"url": "content/none", "readyState": 4, "status": 0, "responseText": '.*'}\)""")))
    }

    @Test
    fun thePagesJsonCountersReachTheBackendsBatchesAsJson() = StartFlow.withBackend("{}") { backend ->
        val page = StartFlow.mainScreen(backend).webView.webview
        post("ns_appconsolemodule_app.logCounterJSON", """{"eventName":"steer_json","value":{"a":1}}""", page)
        post("ns_appconsolemodule_app.logCounterFullJSON", """{"eventName":"steer_full","value":{"b":"x"}}""", page)
        // The wait covers the logger's delay in whole seconds plus five, e.g. 35 seconds for a
        // delay of 30000 ms.
        awaitMain(CounterLogger.DELAY_MS / 1000 + 5) { backend.requests.count { it.contains("/batch ") } == 2 }
        // Counters that other tests of this run logged may share the batches.
        fun batch(path: String) = backend.requests.first { it.startsWith("POST /uicountersapi/$path/batch ") }
        // The integer 1 comes back as 1.0: the value is read as a double before it is batched.
        assertTrue(batch("group"), batch("group").contains("""{"n" : "steer_json", "v": [{"a":1.0}]}"""))
        assertTrue(batch("full"), batch("full").contains("""{"n" : "steer_full", "v": [{"b":"x"}]}"""))
    }

    @Test
    fun quickDepositStoresTheAmountAndHapticsReachTheApp() {
        mainScreen()
        post("ns_appconsolemodule_app.launchQuickDeposit", """{"amount":12.5,"callback":"quickDepositDone"}""")
        assertEquals(12.5, PreferencesStore.getAdditionalPrefs<BalancePreferences>().balance, 0.0)
        // The page's callback is answered with false after the amount is stored.
        assertEquals("quickDepositDone(false)", script)

        main.webView.isHapticFeedbackEnabled = false
        post("ns_appconsolemodule_app.haptic", "Success")
        assertTrue(main.webView.isHapticFeedbackEnabled)
    }

    /**
     * The page's external cards, a page hash or a URL, open in the main web view, and so does the
     * casino page's NAV, which leaves the casino tab; an empty card is reported and opens nothing.
     */
    @Test
    fun thePagesAndTheCasinosNavigationRequestsOpenInTheMainWebView() {
        replies["/gamingservices/gam-client-gos-svcv1/gamingconfigurationv2"] =
            """{"casino":{"sub_domain":"casino","path":"","name":"Casino","members_platform":"true","login_type":"0","product_id":"3","root_path":"/lobby","external_links":[]}}"""
        mainScreen()
        AppGlobals.userSettings.sportsConfig.hydrated = false
        val base = server.url("/").toString().trimEnd('/')
        // Each %23 is a #. The card opens at the base URL with its parts as a hash path:
        // /#/AC/B1/C1/D8/.
        post("ns_appconsolemodule_app.openExternalCard", "%23AC%23B1%23C1%23D8%23")
        assertEquals("$base/#/AC/B1/C1/D8/", main.webView.currentURL)
        // A URL card comes encoded and opens decoded. It loads later, hence the wait.
        post("ns_appconsolemodule_app.openExternalCard", URLEncoder.encode("$base/inplay", "utf-8"))
        awaitMain { main.webView.currentURL == "$base/inplay" }
        post("ns_appconsolemodule_app.openExternalCard", "")
        // An empty card leaves the page where it was.
        assertEquals("$base/inplay", main.webView.currentURL)

        main.openTab(PageTab.CASINO, "")
        awaitMain { main.casinoView.webView.currentURL.startsWith("$base/lobby") }
        post("gaming", """{"message":"NAV","url":"$base/sports"}""", main.casinoView.webView.webview)
        assertEquals("$base/sports", main.webView.currentURL)
        // The casino's NAV opens in the main web view and hides the casino tab.
        assertFalse(main.casinoView.visible)
    }

    @Test
    fun aMembersNotificationOpensInAPopupThatItsPageClosesWhenComplete() {
        mainScreen()
        val url = server.url("/members/notification").toString()
        post("ns_webconsolelib_app.renderMembersNotification", url)
        val popup = StartFlowViews.find<WebPopupView>(main) { it.url == url }
        assertTrue(PopupManager.isPopupShowing(popup))

        post("members", """{"message":"IFRAME_LOADED"}""", popup.webview.webview)
        // The popup answers IFRAME_LOADED by posting IFRAME_HOSTED to its own page.
        assertEquals("window.postMessage({ message: \"IFRAME_HOSTED\"})", shadowOf(popup.webview.webview).lastEvaluatedJavascript)
        post("members", """{"message":"IFRAME_COMPLETE","loginStateChanged":"0"}""", popup.webview.webview)
        // it fades out
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(PopupManager.isPopupShowing(popup))
    }

    @Test
    fun aLastLoginTimeFromThePageShowsTheLastLoginModalOnce() {
        mainScreen()
        // Cleared so the modal shows even if an earlier test in this process showed it.
        LastLoginModal.setModalShown(false)
        post("ns_appconsolemodule_app.lastLoginAvailable", "1700000000")
        // Seconds times 1000, plus tzam minutes at 60000 ms each. E.g. a tzam of 60 adds 3600000
        // ms.
        val shown = DateUtil.formatDate(Date(1700000000L * 1000 + AppGlobals.userSettings.tzam * 60 * 1000), DateUtil.DateFormat.DayMonthYear)
        assertTrue(StartFlowViews.texts(StartFlowViews.find<LastLoginView>(main)).any { it.startsWith(shown) })
    }

    /**
     * The push topics: public ones on the public stream and private ones on the session stream,
     * each subscribed, sent to and unsubscribed as the page asks; what the streams push reaches the
     * page's callback, and a balanceChanged asks the session stream for the balance that then
     * reaches the page as SPTBK_BAL.
     */
    @Test
    fun pushTopicsAndTheBalanceGoBetweenThePageAndTheStreams() {
        val public = PushServer()
        val private = PushServer()
        mainScreen()
        AppGlobals.config.connectionDetails.add(ConnectionDetails("127.0.0.1", public.port, 4, "", ""))
        AppGlobals.config.privateConnectionDetails.add(ConnectionDetails("127.0.0.1", private.port, 4, "", ""))
        // Reset so that the next connection attempts use the details just added.
        AppGlobals.retryPolicy.reset()
        AppGlobals.navigator.reset()
        awaitMain { public.connected && private.connected }

        post("ns_appconsolemodule_app.public_subscribe", """{"topic":"OV1","callback":"publicTopic"}""")
        awaitMain { public.received.any { it.contains("OV1") } }
        public.send(20, "OV1", "F|EN;IT=OV1;NM=A;|")
        awaitMain { ran("publicTopic(\"20\", \"OV1\"") != null }
        post("ns_appconsolemodule_app.public_send", """{"topic":"OV1","message":"ping"}""")
        awaitMain { public.received.any { it.contains("ping") } }
        post("ns_appconsolemodule_app.public_unsubscribe", """{"topic":"OV1"}""")
        // Unsubscribing sends a second frame naming OV1.
        awaitMain { public.received.count { it.contains("OV1") } >= 2 }

        post("ns_appconsolemodule_app.private_subscribe", """{"topic":"S_MINE","callback":"privateTopic"}""")
        awaitMain { private.received.any { it.contains("S_MINE") } }
        private.send(21, "S_MINE", "U|EN;IT=S_MINE;NM=B;|")
        awaitMain { ran("privateTopic(\"21\", \"S_MINE\"") != null }
        // A topic value with a double quote reaches the page's callback as one string.
        private.send(20, "S_Q", "F|UC;TO=S_\"Q;|")
        // S_Q was never subscribed. It reaches the page as EMPTY, with the record rewritten to
        // IN;EM=1 and no space after the commas.
        awaitMain { ran("privateTopic(\"20\",\"EMPTY\"") != null }
        assertEquals("privateTopic(\"20\",\"EMPTY\",\"F|IN;EM=1;TO=S_\\\"Q;|\")", ran("privateTopic(\"20\",\"EMPTY\""))
        post("ns_appconsolemodule_app.private_send", """{"topic":"S_MINE","message":"hello"}""")
        awaitMain { private.received.any { it.contains("hello") } }

        CookieStore2.instance.initialize(activity)
        CookieStore2.instance.baseUrl = URL(server.url("/").toString())
        CookieStore2.instance.setSessionToken("S1")
        AppGlobals.userSettings.loggedIn = true
        post("ns_appconsolemodule_app.balanceChanged", "")
        awaitMain { private.received.any { it.contains("getBalance") && it.contains("S1") } }
        // The balance fields are separated by $. Each \$ keeps Kotlin from reading a template.
        private.send(21, "S_BAL", "x\$10\$0\$1.5\$2\$3\$16.5\$0\$5\$0\$EUR")
        awaitMain { scripts.any { it.contains("SPTBK_BAL") } }
        // The body reaches the page unchanged, as type 20 under SPTBK_BAL.
        assertTrue(scripts.toString(), scripts.any { it.endsWith("(\"20\",\"SPTBK_BAL\",\"x\$10\$0\$1.5\$2\$3\$16.5\$0\$5\$0\$EUR\")") })
        AppGlobals.userSettings.loggedIn = false
        public.close()
        private.close()
    }
}

/** The main screen in an activity, against a local server, and the page's side of its bridge. */
object MainScreen {
    /** Opens the main screen against [server], which answers each path from [replies]. */
    fun open(activity: AppCompatActivity, server: MockWebServer, replies: Map<String, String>): MainModule {
        // The app's singletons live on from test to test: a work queue that waits on a looper
        // that was reset, paused frames and popups left open are cleared first.
        AppGlobals.validator.flush()
        // Frames paused by an earlier test would stop the screen's layout and animations.
        ShadowChoreographer.setPaused(false)
        // Each dismissal is followed by a second of main-looper time, so popups that take time to
        // go are gone before the screen opens.
        repeat(5) {
            PopupManager.dismissAllPopups()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                replies[request.requestUrl!!.encodedPath]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
        }
        useDomain(server.url("/").toString().trimEnd('/'))
        App.setActivityAndRefresh(activity)
        LayoutView.initScale()
        val main = MainModule(activity).apply {
            activity.setContentView(this)
            onAddedToSuperview()
        }
        ShadowLooper.idleMainLooper()
        // Cleared after setup, so a test sees only the scripts it caused.
        RecordingWebView.scripts.clear()
        return main
    }

    /** Posts [message] under [name] as a page does, on the object that its web view installs, and lets the app handle it. */
    fun post(view: WebView, name: String, message: String) {
        (shadowOf(view).getJavascriptInterface("androidMessageHandlers") as AndroidMessageHandlers).postMessage(name, message)
        // Handlers post their work to the main looper, so it runs before post returns and checks
        // can follow at once.
        ShadowLooper.idleMainLooper()
    }
}

/** Finds views and texts under the main screen. */
object StartFlowViews {
    inline fun <reified T> find(root: android.view.View, which: (T) -> Boolean = { true }): T =
        com.calbeza.sportsbook.StartFlow.views(root.rootView).filterIsInstance<T>().first(which)

    fun texts(root: android.view.View) =
        com.calbeza.sportsbook.StartFlow.views(root).filterIsInstance<android.widget.TextView>().map { it.text.toString() }
}

/**
 * A push stream server on loopback for one connection: it answers the handshake, keeps each frame
 * that the app sends as text, and sends the frames that a test gives it.
 */
class PushServer {
    /**
     * Port 0 lets the system pick a free port.
     */
    private val server = ServerSocket(0)
    val port get() = server.localPort
    val received = CopyOnWriteArrayList<String>()
    /**
     * Written on the server thread and read by the test thread.
     */
    @Volatile private var out: OutputStream? = null
    val connected get() = out != null

    init {
        thread(isDaemon = true) {
            try {
                server.accept().use { socket ->
                    val input = DataInputStream(socket.getInputStream())
                    // Reads until the 0 that ends the handshake, or until the stream ends, which
                    // gives -1.
                    while (input.read() > 0) { /* the handshake ends with a 0 */ }
                    // Only after this reply is written does the server count as connected.
                    socket.getOutputStream().write(byteArrayOf('#'.code.toByte(), 0, 'd'.code.toByte(), 4) + "conn1".toByteArray() + 0)
                    out = socket.getOutputStream()
                    while (true) {
                        // Each frame starts with a four-byte big-endian length that counts itself,
                        // so the body is that length minus 4.
                        val frame = ByteArray(input.readInt() - 4).also { input.readFully(it) }
                        // ISO-8859-1 maps each byte to one character, so no byte is lost.
                        received.add(String(frame, Charsets.ISO_8859_1))
                    }
                }
            } catch (_: IOException) {
            }
        }
    }

    /**
     * out is set only once the handshake is answered, so tests wait for connected before sending.
     */
    fun send(type: Int, topic: String, body: String) {
        // Type byte, a 0, the topic, a 1, then the body. E.g. 20, OV1 and an 18-character body
        // make 24 bytes of content and a length of 28.
        val content = byteArrayOf(type.toByte(), 0) + topic.toByteArray() + 1 + body.toByteArray()
        val size = content.size + 4
        // The length is written big-endian, counting its own four bytes, the same layout the
        // server reads.
        out!!.write(byteArrayOf((size shr 24).toByte(), (size shr 16).toByte(), (size shr 8).toByte(), size.toByte()) + content)
        out!!.flush()
    }

    fun close() = server.close()
}

/** The web views' script runs, all of them, in order. */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    @Implementation
    override fun evaluateJavascript(script: String, callback: android.webkit.ValueCallback<String>?) {
        scripts.add(script)
        super.evaluateJavascript(script, callback)
    }

    companion object {
        /**
         * Shared by every web view and kept from test to test, which is why MainScreen.open clears
         * it.
         */
        val scripts = CopyOnWriteArrayList<String>()
    }
}
