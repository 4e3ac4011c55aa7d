/*
 * Tests how a WebViewContainer joins its WebView to the page's script. Each test attaches a
 * container to a LayoutView parent, then gets the interfaces the container registered on the
 * WebView through Robolectric's shadow and calls them the way the page's script would. Messages go
 * through the main looper, so a test idles that looper before it checks what the handlers
 * received. The tests also cover scripts held while the container is suspended, and analytics
 * events sent through a second interface.
 */
package com.calbeza.gen6.ui

import android.os.Bundle
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.reporting.AnalyticsDestination
import com.calbeza.gen6.reporting.AppEventLogger
import com.calbeza.gen6.reporting.EventLogger
import com.calbeza.gen6.reporting.WebAnalyticsBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WebViewContainerTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * initScale runs before any view is built. The parent is then marked as on screen before the
     * container is added to it, so the container joins a parent that is already attached.
     */
    private fun attached(): WebViewContainer {
        LayoutView.initScale()
        val parent = LayoutView(context)
        val container = WebViewContainer(context)
        parent.onAddedToSuperview()
        parent.addSubview(container)
        return container
    }

    @Test
    fun pageMessageReachesItsMessageBridgeAndScriptReachesThePage() {
        val container = attached()
        val received = mutableListOf<String>()
        container.addMessageHandler(object : MessageBridge {
            override fun postMessage(message: String) { received.add(message) }
        }, BridgeEvent.SportsConfig)

        // The container registers this object on its WebView under the name
        // androidMessageHandlers. The shadow returns that object, which lets the test call it as
        // the page's script would.
        val handlers = shadowOf(container.webview).getJavascriptInterface("androidMessageHandlers") as AndroidMessageHandlers
        // BridgeEvent.SportsConfig is registered under the lower-case name sportsconfig, and an
        // unregistered name is reported as unsupported.
        assertTrue(handlers.methodSupported("sportsconfig"))
        assertFalse(handlers.methodSupported("nosuchmethod"))
        handlers.postMessage("sportsconfig", """{"oddsType":1}""")
        // Delivery to the handler happens on the main looper, so received stays empty until the
        // looper is idled.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("""{"oddsType":1}"""), received)

        // an event with no handler of its own goes to the session listeners; render end also runs
        // the container's own queue
        val events = mutableListOf<BridgeEvent>()
        container.addDelegate(object : SessionListener {
            override fun onMessage(type: BridgeEvent, message: String) { events.add(type) }
        })
        var rendered = false
        container.onRenderEnd { rendered = true }
        // The assertion below shows that this name maps to BridgeEvent.PageRenderEnd. An empty
        // message is accepted.
        handlers.postMessage("ns_appconsolemodule_app.pagerender_end", "")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(BridgeEvent.PageRenderEnd), events)
        assertTrue(rendered)

        // held while suspended, then evaluated in the page once it resumes
        container.evaluateJavaScript("window.ready()")
        // Nothing has been evaluated in the page yet, which shows that the container starts out
        // suspended.
        assertNull(shadowOf(container.webview).lastEvaluatedJavascript)
        container.suspended = false
        ShadowLooper.idleMainLooper()
        assertEquals("window.ready()", shadowOf(container.webview).lastEvaluatedJavascript)
        // Runs anything that was posted while the previous idle was running.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Resuming during a reload keeps the script held while suspended and tells the listeners
     * (Robolectric's WebView.reload only counts the call, so the page stays unloaded).
     */
    @Test
    fun resumingDuringAReloadKeepsTheHeldScriptAndTellsTheListeners() {
        val container = attached()
        val heard = mutableListOf<Boolean>()
        container.addDelegate(object : SessionListener {
            override fun onSuspendedChanged(suspended: Boolean) { heard.add(suspended) }
        })
        container.evaluateJavaScript("window.ready()")
        // The reload happens before the resume, so the held script has no loaded page to run in.
        container.reload()
        container.suspended = false
        ShadowLooper.idleMainLooper()
        // The listeners hear the change to false exactly once.
        assertEquals(listOf(false), heard)
        assertNull(shadowOf(container.webview).lastEvaluatedJavascript)
    }

    @Test
    fun thePageLogsAnalyticsEventsThroughTheBridgeOnItsWebView() {
        val container = attached()
        val logged = mutableListOf<Pair<String, String?>>()
        // Replaces the app-wide logger with one that records each event's name and its stake
        // parameter.
        AppGlobals.analyticsLogger = object : EventLogger {
            override fun logEvent(eventName: String, parameters: Bundle?) { logged.add(eventName to parameters?.getString("stake")) }
            override fun getPendingLogs(): List<String>? = null
        }
        val logger = AppEventLogger.getInstance()
        // AppEventLogger is one shared instance, so its mode is saved here, switched to ANALYTIC,
        // and restored in the finally block for the tests that follow.
        val mode = logger.analyticsMode
        logger.analyticsMode = AnalyticsDestination.ANALYTIC.code
        try {
            val bridge = shadowOf(container.webview).getJavascriptInterface("AnalyticsWebInterface") as WebAnalyticsBridge
            bridge.logEvent("bet_placed", """{"stake":"5"}""")
            // In the command form, parameters is a JSON string nested inside the JSON message. It
            // still reaches the logger as a stake of 2.
            bridge.postMessage("""{"command":"logEvent","name":"bet_settled","parameters":"{\"stake\":\"2\"}"}""")
            // No looper idle runs before this check, so both events must reach the logger during
            // the bridge calls themselves.
            assertEquals(listOf("bet_placed" to "5", "bet_settled" to "2"), logged)
        } finally {
            logger.analyticsMode = mode
        }
        ShadowLooper.idleMainLooper()
    }
}
