package com.calbeza.loginmodule

import android.webkit.WebView
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.useDomain
import com.calbeza.sportsbook.StartFlow
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LogoutModalTest {
    /** Posts [message] for [event] on the web view's script bridge, as the page's script does. */
    private fun WebViewContainer.postFromPage(event: BridgeEvent, message: String) {
        // The interface comes back as a plain object, so postMessage is looked up by name with two
        // String parameters: the event's wire name, then the message.
        val bridge = shadowOf(webview).getJavascriptInterface("androidMessageHandlers")
        bridge.javaClass.getMethod("postMessage", String::class.java, String::class.java).invoke(bridge, event.wireName, message)
    }

    @Test
    fun theSessionLimitModalShowsTheMembersPageOfItsStemAndClosesWhenThePageIsDone() {
        useDomain("https://www.sportsbook.example")
        freshFrames()
        val activity = appMainScreen().context
        // The session limit stem as the push stream delivers it: one web view child.
        val limit = Stem().apply { data.setString(Code.topicId(), "#LIM#") }
        AppGlobals.logging.register(limit)
        limit.insertData(StemUpdateData().apply { setString(Code.viewType, "3") })

        // The session timer shows it when the session's time is up.
        val modal = LogoutModal(activity)
        PopupManager.AddPopup(modal)
        await { StartFlow.views(modal).any { it is WebView } }
        val page = StartFlow.views(modal).filterIsInstance<WebViewContainer>().single()
        val loaded = shadowOf(page.webview).lastLoadedUrl
        // Only the start of the URL is checked, and whatever follows prdid= is left open. The
        // loaded URL is the failure message.
        assertTrue(loaded, loaded.startsWith("https://members.sportsbook.example/redirectionapi/router?pageid=59&prdid="))

        page.postFromPage(BridgeEvent.Members, """{"message":"IFRAME_COMPLETE"}""")
        // The modal goes only when the page posts IFRAME_COMPLETE on the Members event. Showing
        // the page alone never closes it.
        await { !PopupManager.isPopupShowing(modal) }
    }
}
