package com.calbeza.activitylimitmodule

import android.webkit.WebView
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.withServer
import com.calbeza.loginmodule.appMainScreen
import com.calbeza.mainmodule.MainModule
import com.calbeza.sportsbook.StartFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RealityCheckManagerTest {
    /** Posts [message] for [event] on the web view's script bridge, as the page's script does. */
    private fun WebViewContainer.postFromPage(event: BridgeEvent, message: String) {
        val bridge = shadowOf(webview).getJavascriptInterface("androidMessageHandlers")
        // The bridge comes back untyped, so postMessage is found by name with its two String
        // parameters.
        bridge.javaClass.getMethod("postMessage", String::class.java, String::class.java).invoke(bridge, event.wireName, message)
    }

    /** A local server's answers, by the request's path. */
    private fun answer(body: (String) -> String) = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) = MockResponse().setBody(body(request.path!!))
    }

    private fun alertOf(main: MainModule) = StartFlow.views(main).filterIsInstance<MembersRealityCheckView>()

    @Test
    fun theMembersAlertOpensOverTheMainPageClosesOnLogoutOrWhenDoneAndTheUsersAnswerGoesToTheServer() = withServer { server ->
        server.dispatcher = answer { "600" }
        val main = appMainScreen()
        val alertPage = server.url("/redirectionapi/router?pageid=60").toString()

        main.webView.postFromPage(BridgeEvent.RenderMembersActivityAlert, alertPage)
        awaitMain { alertOf(main).isNotEmpty() }
        // single fails if the alert holds no web view or more than one.
        val page = StartFlow.views(alertOf(main).single()).filterIsInstance<WebView>().single()
        assertEquals(alertPage, shadowOf(page).lastLoadedUrl)

        // A logout closes the alert.
        AppGlobals.userSettings.loggedIn = true
        AppGlobals.userSettings.loggedIn = false
        awaitMain { alertOf(main).isEmpty() }

        // The members page in the alert learns that it is hosted, then closes it when it is done.
        main.webView.postFromPage(BridgeEvent.RenderMembersActivityAlert, alertPage)
        awaitMain { alertOf(main).isNotEmpty() }
        val alert = StartFlow.views(alertOf(main).single()).filterIsInstance<WebViewContainer>().single()
        alert.postFromPage(BridgeEvent.Members, """{"message":"IFRAME_LOADED"}""")
        // Waits for any script first, then checks that it was the hosted answer.
        awaitMain { shadowOf(alert.webview).lastEvaluatedJavascript != null }
        assertEquals("window.postMessage({ message: \"IFRAME_HOSTED\"})", shadowOf(alert.webview).lastEvaluatedJavascript)
        alert.postFromPage(BridgeEvent.Members, """{"message":"IFRAME_COMPLETE"}""")
        awaitMain { alertOf(main).isEmpty() }

        // Staying logged in continues the session; logging out ends it as a reality-check logout.
        val requests = mutableListOf<RecordedRequest>()
        // Drains recorded requests without waiting and keeps them all, since they may arrive in
        // any order; returns the first whose path starts with the prefix.
        val request = { path: String ->
            awaitMain { server.takeRequest(0, TimeUnit.SECONDS)?.let { requests.add(it) }; requests.any { it.path!!.startsWith(path) } }
            requests.first { it.path!!.startsWith(path) }
        }
        main.webView.postFromPage(BridgeEvent.ActivityLimitRemainLoggedIn, "")
        // The value after cb= varies, hence matching on the prefix.
        assertEquals("POST", request("/sessionactivityapi/activityalert?action=continue&cb=").method)
        main.webView.postFromPage(BridgeEvent.ActivityLimitLoggedOut, "")
        request("/Members/lp/logout/default.aspx?logoutType=RealityCheck")
    }

    @Test
    fun anIdleSessionNearItsTimeoutShowsTheInactivityAlertInThePage() = withServer { server ->
        // The server has seen no activity for 1130 s: within 30 s of the warning at 20 min less 60 s.
        server.dispatcher = answer { if (it.endsWith("getlastactiontime")) "1130" else "0" }
        val scripts = mutableListOf<String>()
        val page = object : RealityCheckDelegate {
            override fun onReleased() {}
            override fun evaluateScript(callback: String) { scripts.add(callback) }
        }
        AppGlobals.userSettings.loggedIn = true
        AppGlobals.utilities.setTime("20250101120000")
        JavascriptMethodNames.register("showInactivityAlert", NativeCallbackName.ShowInactivityAlert.callbackName)
        val manager = RealityCheckManager.getInstance()
        manager.addDelegate(page)
        try {
            // The 20 and 60 here are the minutes and seconds of the comment above: 1200 − 60 =
            // 1140 s, 10 s after the server's 1130.
            manager.configureLimits("20", "0", "0", "0", "60")
            manager.fetchActivityAlert()
            val paths = mutableListOf<String>()
            awaitMain {
                server.takeRequest(0, TimeUnit.SECONDS)?.let { paths.add(it.path!!) }
                scripts.isNotEmpty() && paths.containsAll(listOf("/sessionactivityapi/getlastactiontime", "/sessionactivityapi/activityalert?action=fetch"))
            }
            // \Q and \E make the callback name match literally; it must be called with one quoted
            // hh:mm:ss time.
            assertTrue(scripts.single(), Regex("""\Q${NativeCallbackName.ShowInactivityAlert.callbackName}\E\('\d\d:\d\d:\d\d'\)""").matches(scripts.single()))
        } finally {
            // The manager is a shared instance, so its timers and this delegate are undone for
            // later tests.
            manager.stopTimers()
            manager.removeDelegate(page)
            AppGlobals.userSettings.loggedIn = false
        }
    }

    /**
     * Staying logged in from the inactivity alert while no inactivity timeout is set starts no
     * session timer; an activity alert answer with a trailing newline still starts the activity
     * limit, which posts its alert when it runs out.
     */
    @Test
    fun noTimeoutStartsNoSessionTimerAndAnActivityAnswerWithANewlineStartsTheLimit() = withServer { server ->
        val paths = CopyOnWriteArrayList<String>()
        // The server's idle time is negative: it asks for no inactivity alert.
        server.dispatcher = answer { paths.add(it); if (it.endsWith("getlastactiontime")) "-1" else if (it.endsWith("action=fetch")) "1\n" else "0" }
        AppGlobals.userSettings.loggedIn = true
        AppGlobals.userSettings.membersPlatform = "true"
        val manager = RealityCheckManager.getInstance()
        try {
            // The first limit of 0 means no inactivity timeout, as described above.
            manager.configureLimits("0", "600", "1", "0", "60")
            manager.onMessage(BridgeEvent.InactivityAlertRemainLoggedIn, "")
            // Half a second for a request that must not come; the count below must stay at zero.
            Thread.sleep(500)
            assertEquals(0, paths.count { it.endsWith("getlastactiontime") })
            manager.fetchActivityAlert()
            // The fetch answer "1\n" must still start the limit, whose end posts the alert
            // request.
            awaitMain { paths.any { it.startsWith("/sessionactivityapi/activityalert?action=alert") } }
        } finally {
            manager.stopTimers()
            AppGlobals.userSettings.addDelegate(manager)
            AppGlobals.userSettings.loggedIn = false
            AppGlobals.userSettings.membersPlatform = ""
        }
    }
}
