package com.calbeza.cardstack

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.WebResourceRequest
import androidx.core.content.FileProvider
import app.remoteconfig.PushConfigManager
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.OddsFormat
import com.calbeza.gen6.navigation.NavigationDelegate
import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.reporting.LogLevel
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.gen6.withServer
import com.calbeza.sportsbook.AppDelegate
import okhttp3.mockwebserver.MockResponse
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * The card stack's cards in the app's activity: the three bridges, each message posted as the page
 * posts it (the web card's members and extra bridges, the game card's gaming bridge), and the web
 * card's web view with the links, downloads, file chooser and camera that its pages use.
 */
@RunWith(RobolectricTestRunner::class)
class CardBridgesTest {
    private lateinit var activity: AppDelegate
    private lateinit var stack: CardStackView

    /** The app's activity with a card stack in it, the app's domain on [domain]. */
    private fun cardStack(domain: String) {
        // Frames follow the clock, so the splash's endless spinner can't hold the looper.
        ShadowChoreographer.setPaused(true)
        activity = Robolectric.buildActivity(AppDelegate::class.java).setup().get()
        AppGlobals.logger.setLevel(LogLevel.INFO)
        CookieStore2.instance.baseUrl = URL(domain)
        val root = LayoutView(activity)
        root.onAddedToSuperview()
        stack = CardStackView(activity)
        root.addSubview(stack)
        ShadowLooper.idleMainLooper()
    }

    @After
    fun endTheAppsFrames() = endFrameTicks()

    /** A web card, as a game's external link opens one. */
    private fun webCard(url: String): WebCardView2 {
        WebCardView2.openPage(activity, stack, url)
        ShadowLooper.idleMainLooper()
        return stack.topCard as WebCardView2
    }

    private fun WebCardView2.members(message: String): String? {
        webView!!.post("members", message)
        idle()
        return shadowOf(webView!!.webview).lastEvaluatedJavascript
    }

    /**
     * A page message crosses the main thread more than once before it reaches its handler; frames
     * (layout, drawing) follow the clock.
     */
    private fun idle() = repeat(3) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }

    private val pageData = mutableListOf<String>()

    private fun recordNavigation() = NavigationManager.addDelegate(object : NavigationDelegate {
        override fun onNavigateTo(pageData: String, flags: Int?) { this@CardBridgesTest.pageData.add(pageData) }
    })

    @Test
    fun membersSettingsAndSessionMessagesSetTheCookiesAndSettingsAndCloseTheCard() = withServer { server ->
        cardStack(server.url("/").toString())
        val settings = AppGlobals.userSettings
        val card = webCard(server.url("/members/account").toString())
        assertEquals(server.url("/members/account").toString(), shadowOf(card.webView!!.webview).lastLoadedUrl)

        // Every preference that one NAV_MEMBERS carries is applied, then the hosted redirect loads.
        settings.platformId = "5"
        card.members("""{"message":"NAV_MEMBERS","sessionId":"s1","aaat":"a1","languageId":2,"timeZone":17,"oddsDisplay":2,"inactivityTime":30}""")
        val cookies = CookieStore2.instance
        assertEquals("s1", cookies.getSessionToken())
        assertEquals(listOf("2", "17", "2"), listOf("lng", "tzi", "oty").map { cookies.getCookieValue("aps03", it) })
        assertEquals(listOf("2", "17", OddsFormat.Decimal, "30"), listOf(settings.languageId, settings.tzi, settings.oddsFormat, settings.inactivityTimeout))
        assertTrue(card.preventReplay)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        idle()
        assertEquals(server.url("/").toString().removeSuffix("/") + "/he/helpers/HostedRedirect.aspx?prdid=&platformid=5&card=1",
            shadowOf(card.webView!!.webview).lastLoadedUrl)

        // A session update, a re-authentication and a frame that reports a changed login each
        // flip the login state; the completed frame closes the card.
        val loggedIn = settings.loggedIn
        card.members("""{"message":"SESSION_UPDATED"}""")
        assertEquals(!loggedIn, settings.loggedIn)
        card.members("""{"message":"REAUTH_COMPLETE"}""")
        assertEquals(loggedIn, settings.loggedIn)
        card.members("""{"message":"IFRAME_COMPLETE","loginStateChanged":"1"}""")
        assertEquals(!loggedIn, settings.loggedIn)
        assertNull(stack.topCard)

        // A closed frame and a request to log in close the card too.
        webCard("https://members.example/a").members("""{"message":"IFRAME_CLOSE"}""")
        assertNull(stack.topCard)
        webCard("https://members.example/b").members("""{"message":"NAV_LOGIN"}""")
        assertNull(stack.topCard)
    }
    @Test
    fun membersRequestsAnswerThePagesCallbackAndOtherMessagesReachTheOAuthHandler() = withServer { server ->
        cardStack(server.url("/").toString())
        AppGlobals.userSettings.platformId = "5"
        // Installed from outside the store: Google Pay is not offered.
        shadowOf(activity.packageManager).setInstallSourceInfo(activity.packageName, null, null)
        val card = webCard("https://members.example/deposit")
        assertEquals("""cb({"message": "APP_ID_RESPONSE", "appId": "com.calbeza.sportsbook", "appsFlyerId": ""})""",
            card.members("""{"message":"REQUEST_APPSFLYER","callback":"cb"}"""))
        assertEquals("""cb({"message": "GOOGLEPAY_SUPPORTED", "status": "notsupported"})""",
            card.members("""{"message":"GOOGLEPAY_REQUEST_SUPPORTED","callback":"cb","cardSchemes":"VISA,MASTERCARD"}"""))
        assertEquals("""cb({"message": "GOOGLE_PAY_PAYMENT", "result": false, "encryptedPaymentToken": ""})""",
            card.members("""{"message":"GOOGLEPAY_REQUEST_PAYMENT","callback":"cb"}"""))

        // A scheme is reported as supported only when an app on the device opens it.
        assertEquals("""cb({"message": "GOOGLE_PAY_PAYMENT", "result": false, "encryptedPaymentToken": ""})""",
            card.members("""{"message":"customSchemes_schemesSupported","callback":"cb","schemes":["bankapp"]}"""))
        val bankApp = ComponentName("com.example.bank", "com.example.bank.Pay")
        shadowOf(activity.packageManager).addActivityIfNotPresent(bankApp)
        shadowOf(activity.packageManager).addIntentFilterForActivity(bankApp, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("bankapp")
        })
        assertEquals("""cb({"message":"customSchemes_schemesSupported_callback", "schemes":"bankapp", "appPlatformId":"5"})""",
            card.members("""{"message":"customSchemes_schemesSupported","callback":"cb","schemes":["bankapp"]}"""))

        // The card scanner opens for a result; a scan that brings no card answers nothing. (card.io's
        // classes fail verification once Robolectric rewrites them, so no card comes back here and
        // cardIO_supported, which asks card.io about the camera, can't run in this host.)
        card.members("""{"message":"CardIO_scanCard","callback":"scanned"}""")
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals("io.card.payment.CardIOActivity", scan.intent.component!!.className)
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals("""cb({"message":"customSchemes_schemesSupported_callback", "schemes":"bankapp", "appPlatformId":"5"})""",
            shadowOf(card.webView!!.webview).lastEvaluatedJavascript)

        // Any other message goes to the OAuth handler.
        assertEquals("""ns_hostprotocollib_protocol.WebkitProtocol.Callback({"message": "NAV_OAUTH_COMPLETE", "error": "unknown", "errorDescription": "No URL provided" })""",
            card.members("""{"message":"NAV_OAUTH"}"""))
    }

    @Test
    fun membersMessagesOpenOtherAppsTheClipboardAndTheBrowserReturnAndTheCardProfilesTheDevice() = withServer { server ->
        cardStack(server.url("/").toString())
        recordNavigation()
        val card = webCard("https://members.example/deposit")

        card.members("""{"message":"NAV_3RDPARTY","url":"https://partner.example/terms"}""")
        assertEquals(Uri.parse("https://partner.example/terms"), shadowOf(activity).nextStartedActivity.data)
        card.members("""{"message":"customSchemes_schemesSupported_openScheme","scheme":"bankapp://pay?id=1"}""")
        assertEquals(Uri.parse("bankapp://pay?id=1"), shadowOf(activity.application).nextStartedActivity.data)
        // A scheme that no installed app opens is left unopened, and no error escapes the handler.
        shadowOf(activity.application).checkActivities(true)
        val logged = AppGlobals.logger.logs!!.size
        card.members("""{"message":"customSchemes_schemesSupported_openScheme","scheme":"nobank://pay?id=2"}""")
        assertNull(shadowOf(activity.application).nextStartedActivity)
        assertEquals(emptyList<String>(), AppGlobals.logger.logs!!.drop(logged).filter { it.startsWith("error processing function queue") })
        shadowOf(activity.application).checkActivities(false)
        card.members("""{"message":"CLIPBOARD_WRITE","data":"PROMO5"}""")
        assertEquals("PROMO5", activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)

        // After NAV_BROWSERRETURN the bank's page opens in the browser and the app goes back to
        // the page that the message named.
        card.members("""{"message":"NAV_BROWSERRETURN","urlContains":"/bank/","webviewReturn":"#HO#"}""")
        val bank = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://pay.example/bank/auth")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadowOf(card.webView!!.webview).webViewClient.shouldOverrideUrlLoading(card.webView!!.webview, bank))
        assertEquals(Uri.parse("https://pay.example/bank/auth"), shadowOf(activity).nextStartedActivity.data)
        assertEquals(listOf("#HO#"), pageData)

        card.members("""{"message":"GOOGLEPAY_COMPLETE_PAYMENT","success":true}""")
        assertTrue(AppGlobals.logger.logs!!.contains("GooglePay Members Deposit Completed"))

        // The page asks for device profiling; the profiling service can't be reached.
        card.webView!!.post("ns_openaccountlib_app.InitiateProfiling", """{"endpoint":"fp.example","orgId":"org1","sessionId":"tmx1"}""")
        idle()
        assertTrue(AppGlobals.logger.logs.toString(), AppGlobals.logger.logs!!.any {
            it.startsWith("Error running threat matrix check") && it.contains("TMX_ConnectionError") && it.contains("tmx1")
        })

        // The extra bridge: NAV opens the page in the app; LOGIN is reported.
        card.webView!!.post("extra", """{"message":"NAV","url":"#AS#B1#"}""")
        card.webView!!.post("extra", """{"message":"LOGIN"}""")
        idle()
        assertEquals(listOf("#HO#", "#AS#B1#"), pageData)
        assertTrue(AppGlobals.logger.logs!!.contains("LOGIN received from WebviewCard"))
    }

    @Test
    fun gamingMessagesNavigateLockReloadStoreTheSessionAndAnswerTheLocationAndASharedScreenshotIsCounted() = withServer(MockResponse()) { server ->
        cardStack(server.url("/").toString())
        AppGlobals.sessionStore = PushConfigManager()
        AppGlobals.userSettings.platformId = "5"
        recordNavigation()
        var location: ((Int) -> Unit)? = null
        val game = GamesCard(activity).apply {
            url = "https://games.example/slots"
            mainModuleDelegate = object : MainModuleDelegate {
                override val scrollPosition: Int? = null
                override val scrollOffset: Number = 0
                override fun onPause() {}
                override fun addScrollListener(listener: (Int) -> Unit) { location = listener }
            }
        }
        stack.addCard(game)
        idle()
        val page = shadowOf(game.webView!!.webview)
        fun gaming(message: String) { game.webView!!.post("gaming", message); idle() }

        // NAV: the return page loads in the card; a sports page opens in the app, its platform filled in.
        gaming("""{"message":"NAV","returnUrl":"https://games.example/lobby","url":"#IP#B1#platform={GamingEmbeddedSportsPlatformID}"}""")
        assertEquals("https://games.example/lobby", page.lastLoadedUrl)
        assertEquals(listOf("#IP#B1#platform=5"), pageData)
        gaming("""{"message":"NAV","url":"https://games.example/Exit/1"}""")
        assertEquals("https://games.example/Exit/1", page.lastLoadedUrl)
        // Switching games waits on a remote config key, which has no value here.
        gaming("""{"message":"Gaming_SwitchGame","url":"https://games.example/poker"}""")
        assertEquals("https://games.example/Exit/1", page.lastLoadedUrl)

        gaming("""{"message":"Gaming_LockReload"}""")
        assertFalse(game.reloadEnabled)
        gaming("""{"message":"Gaming_UnlockReload"}""")
        assertTrue(game.reloadEnabled)
        gaming("""{"message":"Gaming_SessionStateChanged","session":"g1"}""")
        assertEquals("g1", CookieStore2.instance.getSessionToken())
        assertTrue(game.replayInProgress)

        // The location status isn't known yet: it goes to the page once the main module has it.
        gaming("""{"message":"Gaming_Geolocation_Request"}""")
        location!!(2)
        assertEquals("""window.postMessage(JSON.stringify({ message: "Sports_Geolocation_Response", status: 2}), "*")""", page.lastEvaluatedJavascript)

        // A screenshot goes to the share sheet through the app's file provider; the app that it
        // went to is counted.
        // A screenshot goes to the share sheet through the app's file provider (Robolectric's web
        // view has no frame to draw, so the capture itself can't run here), and the app that it
        // went to is counted.
        val shared = File(activity.externalCacheDir, "share_image_1.png").apply { writeText("png") }
        assertEquals(Uri.parse("content://com.calbeza.sportsbook.fileprovider/shared_images/share_image_1.png"),
            FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", shared))
        activity.sendBroadcast(Intent(activity, GamesCardHandler.BetShareReceiver::class.java)
            .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.chat", "Share")))
        ShadowLooper.idleMainLooper()
        val counted = generateSequence { server.takeRequest(CounterLogger.DELAY_MS + 5000, TimeUnit.MILLISECONDS)!! }
            .first { it.requestUrl!!.encodedPath == "/uicountersapi/full/batch" }
        assertEquals("""[{"n" : "bsa", "v": [{"sda": "comexamplechat"}]}]""", counted.body.readUtf8())
    }
    @Test
    fun theWebCardsWebViewHandsAppLinksOnDownloadsFilesAndAnswersTheFileChooserAndTheCamera() = withServer { server ->
        cardStack(server.url("/").toString())
        recordNavigation()
        val card = webCard("https://members.example/deposit")
        val view = card.webView!!.webview
        fun opens(url: String) = shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

        // bankid:/// and intent: links go to the app that they name; a completed notification
        // hopper goes back into the app.
        assertTrue(opens("bankid:///?autostarttoken=t1"))
        assertEquals("bankid:///?autostarttoken=t1", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(opens("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"))
        assertEquals("com.example.scanner", shadowOf(activity).nextStartedActivity.`package`)
        // A link can't name the component that opens it, and a malformed one opens nothing.
        assertTrue(opens("intent://scan/#Intent;scheme=zxing;component=com.example.scanner/.Internal;end"))
        val started = shadowOf(activity).nextStartedActivity
        assertNull(started.component)
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertTrue(opens("intent:#Intent;S.x;end"))
        assertNull(shadowOf(activity).nextStartedActivity)
        val hopper = "https://members.example/members/services/notifications/completehopper?state=True"
        assertTrue(opens(hopper))
        idle()
        assertEquals(listOf(hopper), pageData)

        // An APK and a statement are downloaded.
        shadowOf(view).downloadListener.onDownloadStart("https://downloads.example/app.apk", "", "attachment; filename=\"app.apk\"",
            "application/vnd.android.package-archive", 10)
        shadowOf(view).downloadListener.onDownloadStart("https://members.example/statement/2024.pdf", "", "", "application/pdf", 10)
        val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        assertEquals(listOf("https://downloads.example/app.apk", "https://members.example/statement/2024.pdf"),
            (0 until downloads.requestCount).map { shadowOf(downloads.getRequest(it.toLong())).uri.toString() })

        // The file chooser picks from the device's photos and videos; the pick goes to the page.
        val chosen = mutableListOf<Uri>()
        shadowOf(view).webChromeClient.onShowFileChooser(view, { it?.let(chosen::addAll) }, null)
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/photo/1")))
        assertEquals(listOf(Uri.parse("content://media/photo/1")), chosen)

        // A page that asks for the camera gets it once the user grants the permission.
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val granted = mutableListOf<String>()
        val camera = object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://members.example")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<out String>) { granted.addAll(resources) }
            override fun deny() {}
        }
        shadowOf(view).webChromeClient.onPermissionRequest(camera)
        val ask = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), ask.requestedPermissions.toList())
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)

        // A page that asks for the microphone alone is refused at once.
        var refused = false
        shadowOf(view).webChromeClient.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://members.example")
            override fun getResources() = arrayOf(RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<out String>) {}
            override fun deny() { refused = true }
        })
        assertTrue(refused)
    }
}
