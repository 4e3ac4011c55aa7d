/*
 * Tests OptimoManager against a local BackendServer and the Optimove SDK's in-app singleton. setUp
 * clears the stored country, points the domain at the server, starts the manager and opens the
 * main screen. It returns only after the optimoveconfig request was made and the message
 * interceptor is installed. The tests then post page messages through the web view's
 * androidMessageHandlers interface, feed messages to the interceptor while a MockWebServer answers
 * the permission check, or reload the gaming configuration and read the user id the SDK stored.
 */
package com.calbeza.optimovemodule

import backend.BackendServer
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.AndroidMessageHandlers
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.util.SettingKey
import com.calbeza.gen6.useDomain
import com.calbeza.gen6.withServer
import com.calbeza.mainmodule.MainModule
import com.calbeza.sportsbook.App
import com.calbeza.sportsbook.StartFlow.Companion.mainScreen
import com.calbeza.sportsbook.StartFlow.Companion.withBackend
import com.optimove.android.optimobile.InAppMessageInterceptorCallback
import com.optimove.android.optimobile.OptimoveInApp
import okhttp3.mockwebserver.MockResponse
import optimovecore.OptimoveConfig.DisplayMode
import optimovecore.OptimoveSdk
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class OptimoManagerTest {
    /**
     * The application and the in-app instance are process-wide, so state that one test leaves in
     * them is still there in the next.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val inApp = OptimoveInApp.getInstance()

    /**
     * Credentials travel as Base64 of JSON text; for example, "[1]" encodes to "WzFd".
     */
    private fun credentials(json: String) = Base64.getEncoder().encodeToString(json.toByteArray())

    /** A customer in GB whose gaming configuration gives Optimove's and Optimobile's credentials. */
    private val optimoveUser = """{"CountryCode":"GB","OPTIMOVE_TENANT_TOKEN":"${credentials("""[1,"token-1","config-1"]""")}",""" +
        """"OPTIMOVE_TENANT_ID":"${credentials("""[1,"eu-central-2","token-2","config-2"]""")}"}"""

    /** Optimove started on the backend's domain, and the main screen once it is set up for the user. */
    private fun setUp(backend: BackendServer): MainModule {
        // The country starts empty; optimoveUser's configuration carries CountryCode GB.
        AppGlobals.userSettings.countryCode = ""
        useDomain(backend.url)
        OptimoManager.getInstance().start(app)
        val main = mainScreen(backend)
        // Both waits must pass before the tests use inApp.messageInterceptor with a non-null
        // assertion.
        awaitMain { backend.requests.any { it.startsWith("GET /appconfigapi/gam/android/optimoveconfig") } }
        awaitMain { inApp.messageInterceptor != null }
        return main
    }

    /** Reloads the gaming configuration and waits until its delegates have had it. */
    private fun reloadConfiguration() {
        // Without resetting the flag, the wait below could pass at once on the previous load's
        // value.
        AppGlobals.userSettings.sportsConfig.hydrated = false
        AppGlobals.userSettings.sportsConfig.reload()
        awaitMain { AppGlobals.userSettings.sportsConfig.hydrated }
    }

    @Test
    fun theAppsStartStartsOptimoveWhichFetchesItsConfigFromTheStoredDomain() = withBackend("{}") { backend ->
        // A later launch: the one before stored the domain, the local server.
        PreferencesStore.setStringPref(SettingKey.LAST_DOMAIN, backend.url)
        (app as App).onCreate()
        awaitMain { backend.requests.any { it.startsWith("GET /appconfigapi/gam/android/optimoveconfig?l=") } }
        // Starting the app also registers the manager as a listener of the gaming configuration.
        assertTrue(OptimoManager.getInstance() in AppGlobals.userSettings.sportsConfig.delegates)
    }

    @Test
    fun thePagesPriorityMessageHoldsOptimovesMessagesUntilItIsDone() = withBackend(optimoveUser) { backend ->
        val page = shadowOf(setUp(backend).webView.webview).getJavascriptInterface("androidMessageHandlers") as AndroidMessageHandlers
        // The page's priority message pauses Optimove's in-app display.
        page.postMessage("inappmessages", """{"message":"ns_appconsolemodule_app.willDisplayPriorityMessage"}""")
        awaitMain { inApp.currentDisplayMode == DisplayMode.PAUSED }
        // the last popup closing doesn't lift the page's hold
        OptimoManager.getInstance().onShow()
        assertEquals(DisplayMode.PAUSED, inApp.currentDisplayMode)
        // Only the page's finish message puts the display back to AUTOMATIC.
        page.postMessage("inappmessages", """{"message":"ns_appconsolemodule_app.didFinishPriorityMessageDisplay"}""")
        awaitMain { inApp.currentDisplayMode == DisplayMode.AUTOMATIC }
    }

    @Test
    fun theInterceptorShowsTestMessagesAndAsksTheBackendAboutOthersShowingOnePerSession() = withBackend(optimoveUser) { backend ->
        setUp(backend)
        val interceptor = inApp.messageInterceptor!!
        // decide records which of the three callback answers the interceptor gave, and waits until
        // it has given one.
        fun decide(message: String): String {
            var decision = ""
            interceptor.processMessage(JSONObject(message), object : InAppMessageInterceptorCallback {
                override fun show() { decision = "show" }
                override fun suppress() { decision = "suppress" }
                override fun postpone() { decision = "postpone" }
            })
            awaitMain { decision != "" }
            return decision
        }
        val tagged = """{"tags":["CommunicationTypeId=42"],"optimoveMetricsContext":{"send_id":"s-1"}}"""
        // The replies are served in order: CanSend false, a 500 error, then CanSend true.
        withServer(MockResponse().setBody("""{"CanSend":false}"""), MockResponse().setResponseCode(500),
            MockResponse().setBody("""{"CanSend":true}""")) { server ->
            assertEquals("show", decide("""{"tags":["test"]}"""))
            // Traced: the first tagged message gets false and is suppressed, the second gets the
            // 500 and is postponed, the third gets true and is shown. The fourth asks nothing and
            // is postponed, because one was already shown this session.
            assertEquals(listOf("suppress", "postpone", "show", "postpone"), List(4) { decide(tagged) })
            // Three requests for four tagged messages confirm that the fourth did not ask.
            assertEquals(3, server.requestCount)
            // takeRequest gives the first recorded request; its type id 42 comes from the
            // message's tag.
            assertEquals("/moswrapperapi/commstypeallowed?communication_type_id=42", server.takeRequest().path)
        }
    }

    @Test
    fun eachConfigurationIdentifiesTheCustomerToOptimoveButNotBySentinelIds() = withBackend(optimoveUser) { backend ->
        setUp(backend)
        val storage = OptimoveSdk.getInstance().userStorage
        // The spaces around the id are trimmed before it is stored.
        AppGlobals.userSettings.customerId = " C-1 "
        reloadConfiguration()
        assertEquals("C-1", storage.getUserId())
        // None of these values, padded or empty, replaces the stored id.
        for (sentinel in listOf("undefined", "NULL", " none ", "")) {
            AppGlobals.userSettings.customerId = sentinel
            reloadConfiguration()
            assertEquals("C-1", storage.getUserId())
        }
    }
}
