package com.calbeza.mainmodule

import android.content.Intent
import android.net.Uri
import com.calbeza.activitylimitmodule.LimitCallbacks
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.gen6.util.TrackingEvent
import com.calbeza.loginlib.oauth.messagehandler.OAuthMembersMessageHandler
import com.calbeza.sportsbook.App
import com.google.gson.Gson
import java.net.MalformedURLException
import java.net.URL

internal class UserNotificationMessageHandler(private val userNotificationPopup: WebPopupView) : MessageBridge {

    private val handler: OAuthMembersMessageHandler by lazy {
        OAuthMembersMessageHandler(userNotificationPopup.webview)
    }

    private fun logNotificationResult(decodedResult: UserNotificationsMembersPayload) {
        CounterLogger.logFullJsonKeyed(TrackingEvent.UserNotificationPopup, """{"${TrackingEvent.LogNotificationResult.key}": "DecodedResultMessage: ${decodedResult.message}, Username: ${AppGlobals.user.username}, CountryID: ${AppGlobals.user.countryId}, MembersNotificationRequired: ${decodedResult.membersNotificationRequired}, DecodedResultURL: ${decodedResult.url}, LoginStateChanged: ${decodedResult.loginStateChanged}, Popup URL: ${userNotificationPopup.url}, SessionTerminated: ${decodedResult.sessionTerminated}"}""")
    }

    override fun postMessage(message: String) {
        if (message.isEmpty()) {
            return
        }
        var decodedResult: UserNotificationsMembersPayload? = null
        try {
            val gson = Gson()
            decodedResult = gson.fromJson(message, UserNotificationsMembersPayload::class.java)
        } catch (jsonEx: Exception) {
            AppGlobals.logger.reportError(
                "Failed to decode MembersPayload", Strings.BitMixer.concat("Error: ", jsonEx.message ?: ""))
        }
        decodedResult?.let { payload ->
            payload?.let {
                when (it.message) {
                    "NAV_BROWSER" -> {
                        val url = it.url
                        val webpage: Uri? = Uri.parse(url ?: "")

                        if (webpage == null) {
                            return
                        }
                        val intent = Intent(Intent.ACTION_VIEW, webpage)
                        App.currentActivity?.let { activity -> activity.startActivity(intent) }
                        return
                    }
                    "NAV_DOMAIN" -> {
                        PopupManager.dismissPopup(userNotificationPopup)

                        try {
                            AppGlobals.config.navigateTo(URL(it.url))
                            AppGlobals.user.sportsConfiguration.reloadDefaults()
                            return
                        } catch (ex: MalformedURLException) {
                            AppGlobals.logger.reportError(
                                "unable to get url from NAV_DOMAIN usernotification popup", (Strings.BitMixer.concat("Error: ",
                                it.url ?: "decodedResult.url is NULL in message received")))

                            return
                        }
                    }
                    "NAV_MEMBERS" -> {
                        PopupManager.dismissPopup(userNotificationPopup)
                        NavigationManager.navigateTo(LimitCallbacks.newBuilderFive(LimitCallbacks.formatEndpointUrl(AppGlobals, "www", "members"),
                            "/he/helpers/HostedRedirect.aspx?prdid=", AppGlobals.user.productId, "&platformid=",
                            AppGlobals.user.platformId).append("&card=1").toString())
                        NavigationManager.navigateToAndReturn(Unit.toString(), null)
                        return
                    }
                    "NAV_3RDPARTY" -> {
                        var finalUrl = ""
                        if (it.url?.startsWith("card|") == true) {
                            PopupManager.dismissPopup(userNotificationPopup)
                            finalUrl = it.url?.split("|")?.get(1) ?: ""
                        } else {
                            finalUrl = it.url ?: ""
                        }

                        NavigationManager.navigateTo(finalUrl)
                        return
                    }
                    "IFRAME_LOADED" -> {
                        userNotificationPopup.webview.evaluateScript("window.postMessage({ message: \"IFRAME_HOSTED\"})")
                        logNotificationResult(it)
                        return
                    }
                    "IFRAME_COMPLETE" -> {
                        logNotificationResult(it)

                        if (it.loginStateChanged == "1" || it.sessionTerminated == "1") {
                            AppGlobals.user.loggedIn = !AppGlobals.user.loggedIn

                            if (it.membersNotificationRequired == "1") {
                                userNotificationPopup.webview.reloadPage()
                            } else {
                                PopupManager.dismissPopup(userNotificationPopup)
                            }
                        } else {
                            PopupManager.dismissPopup(userNotificationPopup)
                        }

                        if (userNotificationPopup.popupAcceptedCallback != {}) {
                            userNotificationPopup.popupAcceptedCallback.invoke()
                        }

                        AppGlobals.user.sessionId.clear()
                        return
                    }
                }
            }
            if (handler.isSupportedMessage(payload.message)) {
                // convert payload to OAuthMembersMessageHandler.Payload
                var oauthPayload = OAuthMembersMessageHandler.Payload(
                    payload.message,
                    payload.sourceOrigin,
                    payload.url,
                    payload.callback,
                    payload.type
                )
                handler.handlePostMessage(oauthPayload, message)
            }
        }
    }
}
