/*
 * Robolectric tests run the Braze module against a fake backend, and several pieces work together.
 * The main screen fetches the brazeconfig. The SDK's in-app message manager gets a
 * CustomInAppMessageActionListener. The page answers through the androidMessageHandlers JavaScript
 * interface with messages on the "braze" channel. The listener's verdicts depend on state held in
 * BrazeModule.shared: the user group, the priority-message flag and the pending, discarded and
 * queued messages, which page messages and logins change. A message must pass the listener once to
 * be queued and offered to the page, and the page's answer then decides the verdict on the next
 * pass.
 */
package com.calbeza.brazemodule

import backend.BackendServer
import com.braze.Braze
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.InAppMessageOperation
import com.calbeza.brazemodule.extensions.CustomInAppMessageActionListener
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.SportsConfig
import com.calbeza.gen6.reporting.LogLevel
import com.calbeza.gen6.reporting.ReportGroup
import com.calbeza.gen6.ui.AndroidMessageHandlers
import com.calbeza.gen6.withServer
import com.calbeza.mainmodule.MainModule
import com.calbeza.mainmodule.RecordingWebView
import com.calbeza.sportsbook.StartFlow.Companion.mainScreen
import com.calbeza.sportsbook.StartFlow.Companion.withBackend
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Every test starts from withBackend with a user JSON, and its EnableBrazeIAMA value becomes the
 * user group that the listener reads, as the group test shows with "0", "1" and "2".
 */
@RunWith(RobolectricTestRunner::class)
class BrazeModuleTest {
    /** A user with a Braze id in GB, whose in-app messages show whether notifications are on or off. */
    private val brazeUser = """{"BrazeId":"b-1","CountryCode":"GB","EnableBrazeIAMA":"2"}"""

    /** The main screen once Braze has its config and the SDK its listeners. */
    private fun configured(backend: BackendServer): MainModule = mainScreen(backend).also {
        // Polls the main thread until the SDK's manager holds the custom listener, so no test
        // hands a message to the listener before configuration has installed it.
        awaitMain { BrazeInAppMessageManager.getInstance().inAppMessageManagerListener is CustomInAppMessageActionListener }
    }

    /** An in-app message as Braze hands it to its listener. */
    private fun message(main: MainModule, id: String, extras: String = """{"communication_type_id":"42"}""") =
        Braze.getInstance(main.context).deserializeInAppMessageString(
            """{"type":"FULL","message":"Hello","trigger_id":"$id","extras":$extras}""")!!

    @Test
    fun theMainScreenJoinsBrazeWhichFetchesItsConfigAndConfiguresTheSdk() = withBackend(brazeUser) { backend ->
        mainScreen(backend)
        AppGlobals.logger.setLevel(LogLevel.INFO)
        // The path ends in l=, so any language value matches, and the request shows that the main
        // screen started the Braze config fetch.
        awaitMain { backend.requests.any { it.startsWith("GET /appconfigapi/gam/android/brazeconfig?l=") } }
        awaitMain { BrazeInAppMessageManager.getInstance().inAppMessageManagerListener is CustomInAppMessageActionListener }
        // the SDK's log lines reach the app's reporting: those of a push token that the app hands
        // it, as its configuration's may all come before the level is set
        BrazeModule.registerPushToken("token-1")
        // getLogsForGroup stays null until a line lands in the BRAZE_ENTRY group, so a non-null
        // result means the SDK's logging reaches the app's logger.
        awaitMain { AppGlobals.logger.getLogsForGroup(ReportGroup.BRAZE_ENTRY) != null }
    }

    @Test
    fun eachBrazeMessageThatThePagePostsReachesItsHandler() = withBackend("{}") { backend ->
        val page = shadowOf(mainScreen(backend).webView.webview).getJavascriptInterface("androidMessageHandlers") as AndroidMessageHandlers
        // Each effect of a posted message is polled for with awaitMain rather than asserted at
        // once.
        page.postMessage("braze", """{"message":"ns_brazemodule_app.willDisplayPriorityMessage"}""")
        awaitMain { BrazeModule.shared.isPriorityMessageShowing() }
        page.postMessage("braze", """{"message":"ns_brazemodule_app.didFinishPriorityMessageDisplay"}""")
        awaitMain { !BrazeModule.shared.isPriorityMessageShowing() }
        // A discard result records its message_id among the discarded ids, which the listener
        // later turns into a DISCARD.
        page.postMessage("braze", """{"message":"ns_brazemodule_app.presentInAppMessageResult","action":"discard","message_id":"m-1"}""")
        awaitMain { "m-1" in BrazeModule.shared.getDiscardedMessageIds() }
        // ERROR is enough for the decode failure, which is logged without ending the test when the
        // body "{" is no complete JSON object.
        AppGlobals.logger.setLevel(LogLevel.ERROR)
        page.postMessage("braze", "{")
        awaitMain { AppGlobals.logger.logs!!.any { it.startsWith("Braze Gaming - Failed to decode") } }
    }

    @Test
    @Config(shadows = [RecordingWebView::class])
    fun anInAppMessageThatBrazesListenerQueuesIsOfferedToThePage() = withBackend(brazeUser) { backend ->
        val main = configured(backend)
        val listener = BrazeInAppMessageManager.getInstance().inAppMessageManagerListener
        // The first pass returns DISPLAY_LATER, so Braze keeps the message while the page is asked
        // whether to show it.
        assertEquals(InAppMessageOperation.DISPLAY_LATER, listener.beforeInAppMessageDisplayed(message(main, "t-1")))
        // RecordingWebView keeps each evaluated script, and the match is exact:
        // communication_type_id comes from the extras and message_id from the trigger_id, in this
        // key order.
        awaitMain { """window.postMessage(JSON.stringify({"communication_type_id":"42","message_id":"t-1","message":"ns_brazemodule_app.brazeCanPresentInAppMessage"}), "*")""" in RecordingWebView.scripts }
    }

    @Test
    fun thePagesChoiceDecidesWhetherTheQueuedMessageShowsOnBrazesNextPass() = withBackend(brazeUser) { backend ->
        val main = configured(backend)
        val page = shadowOf(main.webView.webview).getJavascriptInterface("androidMessageHandlers") as AndroidMessageHandlers
        // A listener built here lets the test call beforeInAppMessageDisplayed directly, twice for
        // each message.
        val listener = CustomInAppMessageActionListener(main.context)
        // Worked cases: t-2 answered "now" comes back DISPLAY_NOW on the second pass, and t-3
        // answered "discard" comes back DISCARD.
        for ((id, choice, pass) in listOf(Triple("t-2", "now", InAppMessageOperation.DISPLAY_NOW), Triple("t-3", "discard", InAppMessageOperation.DISCARD))) {
            val message = message(main, id)
            // The first pass queues the message and offers it to the page; its verdict isn't
            // checked here.
            listener.beforeInAppMessageDisplayed(message)
            page.postMessage("braze", """{"message":"ns_brazemodule_app.presentInAppMessageResult","action":"$choice","message_id":"$id"}""")
            // The choice lands the id in either the pending or the discarded set, so the wait
            // covers both before the second pass reads it.
            awaitMain { id in BrazeModule.shared.getPendingMessageIds() + BrazeModule.shared.getDiscardedMessageIds() }
            assertEquals(pass, listener.beforeInAppMessageDisplayed(message))
            // After its second pass the message leaves the queue, whichever way the page chose.
            awaitMain { BrazeModule.shared.getInAppMessages().none { it.messageId == id } }
        }
    }

    @Test
    fun theListenerDropsMessagesThatTheUserOrTheMessageRuleOutAndHoldsThemBehindAPriorityMessage() =
        withBackend("""{"BrazeId":"b-1","CountryCode":"GB","EnableBrazeIAMA":"0"}""") { backend ->
            val main = mainScreen(backend)
            // EnableBrazeIAMA "0" becomes user group "0" once the user loads, and waiting keeps
            // the first verdict from reading an earlier group.
            awaitMain { BrazeModule.shared.getUserGroup() == "0" }
            val listener = CustomInAppMessageActionListener(main.context)
            // Group "0" discards even a message that carries a communication type.
            assertEquals(InAppMessageOperation.DISCARD, listener.beforeInAppMessageDisplayed(message(main, "t-4")))
            // the partly-on group needs notifications, which are off here
            BrazeModule.shared.setUserGroup("1")
            assertEquals(InAppMessageOperation.DISCARD, listener.beforeInAppMessageDisplayed(message(main, "t-4")))
            BrazeModule.shared.setUserGroup("2")
            // Under group "2" the extras decide, and a message with no communication_type_id is
            // dropped.
            assertEquals(InAppMessageOperation.DISCARD, listener.beforeInAppMessageDisplayed(message(main, "t-4", "{}")))
            BrazeModule.shared.setPriorityMessageShowing(true)
            // A valid message that arrives while a priority message shows is held with
            // DISPLAY_LATER instead of being dropped.
            assertEquals(InAppMessageOperation.DISPLAY_LATER, listener.beforeInAppMessageDisplayed(message(main, "t-4")))
            BrazeModule.shared.setPriorityMessageShowing(false)
            // The held message isn't added to the page's queue, so it isn't offered while held.
            assertTrue(BrazeModule.shared.getInAppMessages().none { it.messageId == "t-4" })
        }

    @Test
    fun aLoginEndsAPriorityMessageForConfiguredBraze() = withBackend(brazeUser) { backend ->
        configured(backend)
        // Setting loggedIn to false and then true gives a login whatever state the backend left,
        // and that login must clear the flag.
        BrazeModule.shared.setPriorityMessageShowing(true)
        AppGlobals.userSettings.loggedIn = false
        AppGlobals.userSettings.loggedIn = true
        awaitMain { !BrazeModule.shared.isPriorityMessageShowing() }
    }

    /** A brazeconfig answer that is no JSON, such as an HTML page, is reported and doesn't crash the main thread. */
    @Test
    fun aBrazeConfigThatIsAnHtmlPageIsReportedWithoutACrash() = withBackend(brazeUser) { backend ->
        configured(backend)
        // The domain now answers every request with an HTML page, as a captive portal does.
        withServer { server ->
            server.dispatcher = object : Dispatcher() {
                // Every request, the brazeconfig one included, gets this HTML body with the
                // default status.
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody("<html><body>Sign in to the network</body></html>")
            }
            AppGlobals.logger.setLevel(LogLevel.ERROR)
            // Calling onConfigured again fetches the brazeconfig from the server that now answers
            // with HTML; the flashvars object is empty.
            BrazeModule.shared.onConfigured(SportsConfig("""{"flashvars":{}}"""))
            // The parse failure surfaces as an ERROR log line, and reaching it without a crash is
            // the pass condition.
            awaitMain { AppGlobals.logger.logs!!.any { it.startsWith("Braze Gaming - brazeconfig response could not be parsed") } }
        }
    }
}
