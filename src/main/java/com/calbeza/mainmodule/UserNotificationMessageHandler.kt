/*
 * Handles JSON messages posted from the user notification popup's web content. postMessage decodes
 * each message into a UserNotificationsMembersPayload and chooses an action from its message
 * field. It can open an external browser, switch the app domain and reload sports configuration,
 * navigate inside the app, answer the iframe handshake, or close out the popup and update the
 * login state. Several branches remove the popup through PopupManager. Messages with no branch of
 * their own go to a lazily created OAuthMembersMessageHandler if it reports them as supported.
 */
package com.calbeza.mainmodule

import android.content.Intent
import android.net.Uri
import app.profiling.BitMixer
import com.calbeza.activitylimitmodule.formatEndpointUrl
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

    /**
     * Created only when the first message reaches the OAuth fallback, using the popup's own
     * webview.
     */
    private val handler: OAuthMembersMessageHandler by lazy {
        OAuthMembersMessageHandler(userNotificationPopup.webview)
    }

    /**
     * Sends the decoded fields, the user name, the country and the popup URL as one keyed tracking
     * entry.
     */
    private fun logNotificationResult(decodedResult: UserNotificationsMembersPayload) {
        CounterLogger.logFullJsonKeyed(TrackingEvent.UserNotificationPopup, """{"${TrackingEvent.LogNotificationResult.code}": "DecodedResultMessage: ${decodedResult.message}, Username: ${AppGlobals.userSettings.userName}, CountryID: ${AppGlobals.userSettings.countryId}, MembersNotificationRequired: ${decodedResult.membersNotificationRequired}, DecodedResultURL: ${decodedResult.url}, LoginStateChanged: ${decodedResult.loginStateChanged}, Popup URL: ${userNotificationPopup.url}, SessionTerminated: ${decodedResult.sessionTerminated}"}""")
    }

    override fun postMessage(message: String) {
        // Empty messages are ignored before decoding.
        if (message.isEmpty()) {
            return
        }
        // If decoding throws, the error is logged and decodedResult stays null, so the let block
        // below is skipped.
        var decodedResult: UserNotificationsMembersPayload? = null
        try {
            val gson = Gson()
            decodedResult = gson.fromJson(message, UserNotificationsMembersPayload::class.java)
        } catch (jsonEx: Exception) {
            AppGlobals.logger.error(
                "Failed to decode MembersPayload", BitMixer.label("Error: ", jsonEx.message ?: ""))
        }
        // The let lambdas are inline, so each return inside the when branches leaves postMessage
        // itself.
        decodedResult?.let { payload ->
            payload?.let {
                // Every branch returns. Only a message value with no matching branch, null
                // included, reaches the OAuth check below.
                when (it.message) {
                    "NAV_BROWSER" -> {
                        val url = it.url
                        // A missing url is parsed as an empty string.
                        val webpage: Uri? = Uri.parse(url ?: "")

                        if (webpage == null) {
                            return
                        }
                        val intent = Intent(Intent.ACTION_VIEW, webpage)
                        // The intent is started only if there is a current activity; otherwise
                        // nothing opens.
                        App.currentActivity?.let { activity -> activity.startActivity(intent) }
                        return
                    }
                    "NAV_DOMAIN" -> {
                        PopupManager.RemovePopup(userNotificationPopup)

                        try {
                            // The domain is set before the reload, so configuration is fetched
                            // from the new domain. A malformed or missing url leaves the domain
                            // unchanged and is only logged, though the popup has already been
                            // removed.
                            AppGlobals.config.domain = URL(it.url)
                            AppGlobals.userSettings.sportsConfig.reload()
                            return
                        } catch (ex: MalformedURLException) {
                            AppGlobals.logger.error(
                                "unable to get url from NAV_DOMAIN usernotification popup", (BitMixer.label("Error: ",
                                it.url ?: "decodedResult.url is NULL in message received")))

                            return
                        }
                    }
                    "NAV_MEMBERS" -> {
                        PopupManager.RemovePopup(userNotificationPopup)
                        // The members redirect URL adds the product id, the platform id and card=1
                        // to the helper path on the formatted "www"/"members" endpoint.
                        NavigationManager.navigateTo(AppGlobals.formatEndpointUrl("www", "members") +
                            "/he/helpers/HostedRedirect.aspx?prdid=" + AppGlobals.userSettings.productId + "&platformid=" +
                            AppGlobals.userSettings.platformId + "&card=1")
                        return
                    }
                    "NAV_3RDPARTY" -> {
                        var finalUrl = ""
                        // A "card|" prefix also closes the popup, and the text after the first bar
                        // is used: "card|a|b" gives "a". Any other value is navigated to
                        // unchanged.
                        if (it.url?.startsWith("card|") == true) {
                            PopupManager.RemovePopup(userNotificationPopup)
                            finalUrl = it.url?.split("|")?.get(1) ?: ""
                        } else {
                            finalUrl = it.url ?: ""
                        }

                        NavigationManager.navigateTo(finalUrl)
                        return
                    }
                    "IFRAME_LOADED" -> {
                        // Answers the iframe's load notice with an IFRAME_HOSTED message in the
                        // same page.
                        userNotificationPopup.webview.evaluateJavaScript("window.postMessage({ message: \"IFRAME_HOSTED\"})")
                        logNotificationResult(it)
                        return
                    }
                    "IFRAME_COMPLETE" -> {
                        logNotificationResult(it)

                        // Compares against the string "1", so any other value, null included,
                        // counts as no change.
                        if (it.loginStateChanged == "1" || it.sessionTerminated == "1") {
                            // Flips the current login state rather than setting a value taken from
                            // the payload.
                            AppGlobals.userSettings.loggedIn = !AppGlobals.userSettings.loggedIn

                            // When a members notification is still required, the popup stays open
                            // and is reloaded instead of removed.
                            if (it.membersNotificationRequired == "1") {
                                userNotificationPopup.webview.reload()
                            } else {
                                PopupManager.RemovePopup(userNotificationPopup)
                            }
                        } else {
                            PopupManager.RemovePopup(userNotificationPopup)
                        }

                        // The accepted callback runs on every IFRAME_COMPLETE, whether the popup
                        // was removed or reloaded.
                        userNotificationPopup.popupAcceptedCallback.invoke()

                        // The session id is cleared after every completed notification.
                        AppGlobals.config.sessionId = null
                        return
                    }
                }
            }
            // The OAuth handler gets the fields it needs and also the raw message string.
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
