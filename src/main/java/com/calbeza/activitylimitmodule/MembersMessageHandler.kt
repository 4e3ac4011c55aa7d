/*
 * Handles JSON messages that the members web page posts into MembersRealityCheckView's web view,
 * dispatching on their message field. It answers a load handshake and reports completion or
 * dismissal to the view's delegate. It can also remove the popup, open a URL outside the app, or
 * navigate to the members redirect page.
 */
package com.calbeza.activitylimitmodule

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.sportsbook.App
import com.google.gson.Gson

internal class MembersMessageHandler(
    private val view: MembersRealityCheckView
) : MessageBridge {

    /**
     * Dispatch is an exact string match on payload.message; any other value, or a payload with no
     * message, falls through and is ignored.
     */
    override fun postMessage(message: String) {
        if (message.isEmpty()) return

        val payload = try {
            // Malformed JSON is logged and dropped; Gson returns null for input with no JSON
            // content, which the elvis drops too.
            Gson().fromJson(message, MembersPayload::class.java)
        } catch (ex: Exception) {
            AppGlobals.logger.error("Failed to decode MembersPayload", mapOf("Error: " to (ex.message ?: "")))
            return
        } ?: return

        if (payload.message == "IFRAME_LOADED") {
            // Handshake reply: when the page reports it loaded, the host posts IFRAME_HOSTED back
            // into the page.
            view.webView.evaluateJavaScript("window.postMessage({ message: \"IFRAME_HOSTED\"})")
            return
        }

        if (payload.message == "IFRAME_COMPLETE") {

            // Members status at this moment picks the callback; with no delegate set, only the
            // popup is removed.
            if(AppGlobals.userSettings.isMembersUser()) {
                view.membersRealityCheckDelegate?.onMembersCheckCompleted()
            } else {
                view.membersRealityCheckDelegate?.onMembersCheckDismissed()
            }

            PopupManager.RemovePopup(view)

            return
        }

        if (payload.message == "NAV_BROWSER") {

            // A missing url parses as an empty URI; the intent is only started when an activity is
            // current, and a URL that no installed app opens is left unopened.
            val uri = Uri.parse(payload.url ?: "") ?: return
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                App.currentActivity?.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }

            return
        }

        if (payload.message == "NAV_MEMBERS") {
            // Unlike IFRAME_COMPLETE, the popup goes before the delegate is told; the redirect URL
            // then carries the current product and platform ids.
            PopupManager.RemovePopup(view)

            if(AppGlobals.userSettings.isMembersUser()) {
                view.membersRealityCheckDelegate?.onMembersCheckCompleted()
            } else {
                view.membersRealityCheckDelegate?.onMembersCheckDismissed()
            }

            NavigationManager.navigateTo(
                "${AppGlobals.formatEndpointUrl("www", "members")}/he/helpers/HostedRedirect.aspx?prdid=${AppGlobals.userSettings.productId}&platformid=${AppGlobals.userSettings.platformId}&card=1"
            )

            return
        }
    }
}
