package com.calbeza.loginlib.oauth

import android.content.Intent
import android.net.Uri
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.mainmodule.WebPopupView
import com.calbeza.sportsbook.EmptyDeepLinkActivity
import com.calbeza.sportsbook.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NavOauthHandlerTest {
    /** Posts [message] for [event] on the web view's script bridge, as the page's script does. */
    private fun WebViewContainer.postFromPage(event: BridgeEvent, message: String) {
        val bridge = shadowOf(webview).getJavascriptInterface("androidMessageHandlers")
        bridge.javaClass.getMethod("postMessage", String::class.java, String::class.java).invoke(bridge, event.wireName, message)
    }

    @Test
    fun theProvidersCallbackLinkReachesTheHandlerThatOpenedTheLoginAndOnlyThatOnce() {
        val flow = StartFlow()
        try {
            val home = flow.launch()
            // A members page in a popup asks for a login at the identity provider.
            val popup = WebPopupView(home).apply { onAddedToSuperview() }
            ShadowLooper.idleMainLooper()
            popup.webview.postFromPage(BridgeEvent.Members, """{"message":"NAV_OAUTH","url":"https://idp.example/authorize?client=1","type":0}""")
            flow.idle(0.2)

            // The provider's page opens in a Custom Tab.
            val tab = shadowOf(home).nextStartedActivityForResult
            assertEquals("https://idp.example/authorize?client=1", tab.intent.dataString)

            // The provider sends the browser back to the app's callback link, which
            // EmptyDeepLinkActivity hands to the running AppDelegate.
            fun callBack(code: String) {
                val link = Robolectric.buildActivity(EmptyDeepLinkActivity::class.java,
                    Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://oauth/external/callback?state=s&code=$code"))).setup().get()
                flow.controller.newIntent(shadowOf(link).nextStartedActivity)
                flow.idle(0.2)
            }
            callBack("abc")
            val page = shadowOf(popup.webview.webview)
            assertEquals("ns_hostprotocollib_protocol.WebkitProtocol.Callback({\"message\":\"NAV_OAUTH_COMPLETE\" , \"code\":\"abc\"})",
                page.lastEvaluatedJavascript)

            // The handler is done with the login: a later link doesn't reach it.
            callBack("def")
            assertEquals("ns_hostprotocollib_protocol.WebkitProtocol.Callback({\"message\":\"NAV_OAUTH_COMPLETE\" , \"code\":\"abc\"})",
                page.lastEvaluatedJavascript)
        } finally {
            flow.backend.stop()
        }
    }

    /** The callback link's code ends where the next parameter starts, and an error that comes last is read to the end. */
    @Test
    fun theCodeAndTheErrorAreReadWhereverTheyStandInTheCallbackLink() {
        val link = "exampleapp://oauth/external/callback"
        assertEquals("abc", NavOauthHandler.NavOauthRedirectResponse("$link?code=abc&state=s").code)
        assertEquals("access_denied", NavOauthHandler.NavOauthRedirectResponse("$link?state=s&error=access_denied").error)
    }
}
