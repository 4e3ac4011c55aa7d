/*
 * Decodes JSON posted by the escalated web page and acts on two message values. IFRAME_COMPLETE
 * runs the view's completed callback, then closes its popup. NAV_MEMBERS closes the popup, then
 * navigates to a hosted redirect built from the user's product and platform ids with card=1. Any
 * other value does nothing.
 */
package com.calbeza.pushmessagemodule

import com.calbeza.activitylimitmodule.formatEndpointUrl
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.PopupManager
import com.google.gson.Gson

internal class EscalatedMessageBridge (private val escalatedActivity : EscalatedActivityView) : MessageBridge {

    override fun postMessage( message: String) {
        val payload = try {
            Gson().fromJson(message, EscalatedActivityPayload::class.java)
        } catch (e: Exception) {
            AppGlobals.logger.error("Failed to decode EscalatedActivityPayload", mapOf("Error: " to "$e"))
            null
        } ?: return

        if (payload.message == "IFRAME_COMPLETE") {
            val completed = escalatedActivity.completed
            completed?.invoke()
            PopupManager.RemovePopup(escalatedActivity)
        }

        if(payload.message == "NAV_MEMBERS") {
            PopupManager.RemovePopup(escalatedActivity)
            NavigationManager.navigateTo(
                    StringBuilder("${AppGlobals.formatEndpointUrl("www", "members")}/he/helpers/HostedRedirect.aspx?prdid=")
                .append(AppGlobals.userSettings.productId)
                .append("&platformid=")
                .append(AppGlobals.userSettings.platformId)
                .append("&card=1")
                .toString()
            )
        }
    }
}
