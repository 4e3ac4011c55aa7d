/*
 * Tests push notification handling. A received message becomes a system notification whose tap
 * intent routes to its link. A new device token is stored and passed to the page. The match alerts
 * page fetches, removes and keeps classification subscriptions through the alerts API. A helper
 * builds a WebViewContainer with the push callbacks registered and the match alerts delegate
 * attached, and the tests read back the last JavaScript the web view evaluated to see what the
 * page was told. Tests that use the alerts API queue responses on a local server and wait on the
 * main looper for its request count.
 */
package com.calbeza.pushnotificationslib

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.useDomain
import com.calbeza.gen6.ui.AndroidMessageHandlers
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.withServer
import com.calbeza.sportsbook.App
import com.calbeza.sportsbook.AppDelegate
import com.calbeza.sportsbook.DeepLinkParser
import com.calbeza.sportsbook.LaunchType
import com.calbeza.sportsbook.R
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The service is built and created once per test instance, and JUnit makes a new instance for
     * each test method.
     */
    private val service = Robolectric.buildService(PushMessagingService::class.java).create().get()

    // The push manager's device token can't be had here (no Play services); the error it reports
    // stays in this test.
    @Before
    fun quietReports() = useDomain("http://127.0.0.1/")

    /**
     * A page in a web view with the match alerts delegate installed as registerBridgeHandlers
     * installs it. The page has registered its callbacks, as its callback registration message
     * does through the main module's SportsMethodDispatcher.
     */
    private fun page(): WebViewContainer {
        LayoutView.initScale()
        val webView = WebViewContainer(app)
        LayoutView(app).apply { onAddedToSuperview(); addSubview(webView) }
        webView.suspended = false
        // Every callback whose name starts with PushNotifications is mapped to its JavaScript name
        // and marked available with an empty list, as if the page had registered it.
        NativeCallbackName.entries.filter { it.name.startsWith("PushNotifications") }.forEach {
            JavascriptMethodNames.register(it.name, it.callbackName)
            webView.sportsMethodsAvailable[it.callbackName] = arrayListOf()
        }
        // Without an app context no delegate is added, and the page would receive no alert
        // callbacks.
        App.appContext?.let { ctx ->
            MatchAlertsPushBridge.MatchAlertsDelegateRegistry.instance.addDelegate(
                MatchAlertsPushBridge.MatchAlertsWebViewDelegate(ctx, webView)
            )
        }
        return webView
    }

    /**
     * Returns an empty string when nothing has been evaluated yet, so the startsWith checks fail
     * rather than throw.
     */
    private fun WebViewContainer.script() = shadowOf(webview).lastEvaluatedJavascript ?: ""

    @Test
    fun aPushMessageShowsANotificationWhoseTapOpensItsLink() {
        val link = "https://www.sportsbook.example/#/IP/EV15"
        // The subject key is expected to become the notification's title, as asserted below.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("subject", "Goal")
            putString("body", "Home 1-0 Away")
            putString("link", link)
        }))
        // single() also checks that exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Goal", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(R.drawable.ic_notification, notification.smallIcon.resId)
        // The pending intent's saved intent must target AppDelegate, and parsing it must give a
        // NOTIFICATION launch with the original link.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(AppDelegate::class.java.name, tap.component?.className)
        val route = DeepLinkParser.parseIntent(tap, false)
        assertEquals(LaunchType.NOTIFICATION to link, route.launchType to route.url)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aNewDeviceTokenIsStoredAndSetAsThePagesDeviceId() {
        val page = page()
        // A device token fetch that an earlier test started has ended (here every fetch fails:
        // no Play services); fetches run one after another.
        val fetch = FirebaseMessaging.getInstance().token
        awaitMain { fetch.isComplete }
        // The new token is both persisted in PushPreferences and sent to the page as the quoted
        // argument of its set-device-id callback.
        service.onNewToken("token-2")
        ShadowLooper.idleMainLooper()
        assertEquals("token-2", PreferencesStore.getAdditionalPrefs<PushPreferences>().token)
        assertEquals("${NativeCallbackName.PushNotificationsSetDeviceId.callbackName}(\"token-2\")", page.script())
    }

    @Test
    fun theMatchAlertsPageGetsItsSubscriptionsFromTheAlertsApi() = withServer(MockResponse().setResponseCode(500), MockResponse().setBody(
        """[{"ClassificationId":12,"Timeout":0,"Subscriptions":[{"AlertKey":"goal","AlertTypes":1,"InPlayFixtureId":501}]}]"""
    )) { server ->
        val page = page()
        // This is the same object the page calls as androidMessageHandlers, so posting on it acts
        // as a message from the page.
        val handlers = shadowOf(page.webview).getJavascriptInterface("androidMessageHandlers") as AndroidMessageHandlers
        handlers.postMessage("ns_matchalertsmodule_app.retrieve_subscriptions", """["12"]""")
        // The first request gets the 500 response.
        awaitMain { server.requestCount == 1 }
        server.takeRequest(5, TimeUnit.SECONDS)!!
        // the page asks again until a fetch goes out: a failed fetch doesn't hold back the next
        awaitMain { handlers.postMessage("ns_matchalertsmodule_app.retrieve_subscriptions", """["12"]"""); server.requestCount == 2 }
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /pushnotificationsapi/getclassificationsubscriptions", "${request.method} ${request.path}")
        // The request body ends with the requested classification ids, sent as strings.
        assertTrue(request.body.readUtf8().endsWith(""""classifications":["12"]}"""))
        val callback = NativeCallbackName.PushNotificationsAlertsUpdated.callbackName
        awaitMain { page.script().startsWith(callback) }
        // The callback's argument is the server's JSON as an escaped string literal, beginning
        // with classification 12.
        assertTrue(page.script(), page.script().startsWith("$callback(\"[{\\\"ClassificationId\\\":12,"))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun removingTheAlertsOfAClassificationKeepsTheOtherClassifications() = withServer(MockResponse(), MockResponse().setBody("[]")) { server ->
        val stored = PreferencesStore.getAdditionalPrefs<PushPreferences>().classificationSubscriptions
        stored.clear()
        // Classifications 30 and 31 are stored, each with no subscriptions.
        stored.addAll(listOf(30, 31).map { ClassificationSubscription(it, 0, ArrayList()) })
        // Removes event 7 of classification 30. The first response answers the removal, and the
        // second, an empty list, answers the refetch.
        AlertsAPI.instance.removeSubscriptions(mapOf("30" to listOf(7L)))
        // the removed classification is fetched again from the server
        awaitMain { server.requestCount == 2 }
        assertEquals(listOf("/pushnotificationsapi/removeeventalerts", "/pushnotificationsapi/getclassificationsubscriptions"),
            List(2) { server.takeRequest().path })
        // 30 is dropped from the store and the empty refetch adds nothing back, which leaves only
        // 31.
        assertEquals(listOf(31), stored.map { it.classificationId })
        ShadowLooper.idleMainLooper()
    }

    /** An alerts update that brings no subscriptions for a stored classification leaves its stored ones, which the page gets. */
    @Test
    fun anAlertsUpdateWithNoSubscriptionsKeepsTheStoredOnesOfItsClassification() {
        val stored = PreferencesStore.getAdditionalPrefs<PushPreferences>().classificationSubscriptions
        stored.clear()
        // One goal subscription is stored for classification 40.
        stored.add(ClassificationSubscription(40, 0, mutableListOf(JSONSubscription("goal", 1, 0, 0, 501, 0, "", 0))))
        val page = page()
        (shadowOf(page.webview).getJavascriptInterface("androidMessageHandlers") as AndroidMessageHandlers)
            .postMessage("ns_matchalertsmodule_app.alerts_updated", """{"ClassificationId":40,"Timeout":0,"Subscriptions":[]}""")
        ShadowLooper.idleMainLooper()
        // The stored goal subscription survives the empty update.
        assertEquals(listOf(40 to "goal"), stored.map { it.classificationId to it.subscriptions.single().alertKey })
        assertTrue(page.script(), page.script().startsWith("${NativeCallbackName.PushNotificationsAlertsUpdated.callbackName}(\"[{\\\"ClassificationId\\\":40,"))
    }
}
