/*
 * Receives JSON strings posted from a web card's page, decodes each with Gson into a
 * WebviewCardMembersPayload and branches on its message field. Most branches write cookies and
 * user settings, start an outside action (card scan, Google Pay, clipboard, external app,
 * browser), or reply by evaluating JavaScript that calls the callback name the page supplied.
 * NAV_MEMBERS reloads the card's hosted redirect page, either after a short delay or, when the
 * login state changed, once the sports configuration next reports configured; the pendingReload
 * flag carries that choice from postMessage to onConfigured. Messages with no branch go to an
 * OAuth handler built lazily from the card's web view.
 */
package com.calbeza.cardstack

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.appsflyer.AppsFlyerLib
import com.calbeza.activitylimitmodule.formatEndpointUrl
import com.calbeza.appsflyermodule.AppsFlyerTracker
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.OddsFormat
import com.calbeza.gen6.data.SportsConfig
import com.calbeza.gen6.data.SportsConfigurationDelegate
import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.after
import com.calbeza.loginlib.oauth.messagehandler.OAuthMembersMessageHandler
import com.calbeza.loginmodule.LoginSessionHolder
import com.calbeza.loginmodule.MarketTab
import com.calbeza.sportsbook.App
import com.google.gson.Gson

import lazyinit.LazyFactory
import lazyinit.getValue

import googlepay.GooglePayManagerHolder
import googlepay.PayloadParser

import io.card.payment.CardIOActivity

import push.dispatch.CardIOScanner

internal class CardMessageBridge(
    context: Context,
    card: WebCardView2
) : SportsConfigurationDelegate, MessageBridge {
    /**
     * Held as a nullable var, so each use goes through a null check; postMessage ignores every
     * message once it is null.
     */
    var card: WebCardView2? = card
    /**
     * Built on first access. buildMessageHandler gives null when the card or its web view is
     * missing, and the else branch of postMessage then drops the message.
     */
    private val messageHandler by LazyFactory.create { buildMessageHandler(this) }
    /**
     * Set only by NAV_MEMBERS when the login state changed, and cleared by onConfigured, so one
     * registration leads to at most one reload.
     */
    private var pendingReload = false
    val packageManager = context.packageManager

    override fun onReload() = Unit

    /**
     * Acts only while a reload is pending. It unregisters itself before scheduling, so later
     * configuration updates do not reload the card again.
     */
    override fun onConfigured(flashVars: SportsConfig) {
        if (!pendingReload) return

        pendingReload = false
        AppGlobals.userSettings.sportsConfig.removeDelegate(this)

        // The card is read again when the delay ends, so nothing loads if it became null in the
        // meantime.
        after(1F) { card?.let { loadHostedRedirect(it) } }
    }

    override fun postMessage(message: String) {
        val card = card ?: return
        if (message.isEmpty()) return

        // A decode failure is logged and the message is dropped.
        val payload = try {
            Gson().fromJson(message, WebviewCardMembersPayload::class.java)
        } catch (exception: Exception) {
            AppGlobals.logger.error("Failed to decode MembersPayload", mapOf("Error: " to (exception.message ?: "")))
            null
        } ?: return

        when (payload.message) {
            "SESSION_UPDATED" -> {
                // loggedIn is inverted rather than set to a fixed value, so two SESSION_UPDATED
                // messages in a row leave it as it was.
                card.preventReplay = true
                val settings = AppGlobals.userSettings
                settings.loggedIn = settings.loggedIn.not()
            }
            "IFRAME_CLOSE" -> {
                // IFRAME_CLOSE and IFRAME_COMPLETE are handled the same way: the delegate is told
                // the card is gone, then login is toggled if the payload flags ask for it.
                card.delegate?.get()?.onCardRemoved(card)
                handleSessionChange(payload)
            }
            "IFRAME_COMPLETE" -> {
                card.delegate?.get()?.onCardRemoved(card)
                handleSessionChange(payload)
            }
            "NAV_LOGIN" -> {
                card.delegate?.get()?.onCardRemoved(card)
                LoginSessionHolder.session.applyLoginType(MarketTab.DEFAULT)
            }
            "DELAYED_RELOAD" -> card.preventReplay = true
            "REQUEST_APPSFLYER" -> {
                try {
                    val callback = payload.callback
                    if (callback != null) {
                        // If there is no app context, both IDs become empty strings and are still
                        // sent.
                        val appId = App.appContext?.packageName ?: ""
                        val appsFlyerId = App.appContext?.let { context -> AppsFlyerLib.getInstance().getAppsFlyerUID(context) } ?: ""

                        // The page's callback is called with a JSON object literal built by string
                        // templates; the other callback replies below use the same pattern.
                        card.webView?.evaluateJavaScript("$callback({\"message\": \"APP_ID_RESPONSE\", \"appId\": \"$appId\", \"appsFlyerId\": \"$appsFlyerId\"})")

                        AppGlobals.logger.info("App ID and AppsFlyer ID sent successfully to User Platform", mapOf("App ID" to appId, "AppsFlyer ID" to appsFlyerId))
                    } else {
                        AppGlobals.logger.warn("No callback available for REQUEST_APPSFLYER")
                    }
                } catch (exception: Exception) {
                    AppGlobals.logger.error("Unable to send App ID and AppsFlyer ID to User Platform", mapOf("Error" to (exception.message ?: "")))
                }
            }
            "NAV_MEMBERS" -> {
                card.preventReplay = true

                // The session token and the aaat cookie are written before the preference cookies.
                payload.sessionId?.let { sessionId -> CookieStore2.instance.setSessionToken(sessionId) }
                payload.aaat?.let { aaat -> CookieStore2.instance.setAaatCookie(aaat) }

                // Each preference that the message carries is applied; a message may carry several.
                if (payload.languageId != null) {
                    CookieStore2.instance.setCookie("aps03", "lng", payload.languageId.toString())
                    AppGlobals.userSettings.languageId = payload.languageId.toString()
                }
                if (payload.timeZone != null) {
                    CookieStore2.instance.setCookie("aps03", "tzi", payload.timeZone.toString())
                    AppGlobals.userSettings.tzi = payload.timeZone.toString()
                }
                if (payload.oddsDisplay != null) {
                    CookieStore2.instance.setCookie("aps03", "oty", payload.oddsDisplay.toString())
                    // fromValue yields null for a value it does not recognise, and the current
                    // format is then kept. The cookie still receives the raw value, so the two can
                    // differ.
                    AppGlobals.userSettings.oddsFormat = OddsFormat.fromValue(payload.oddsDisplay!!) ?: AppGlobals.userSettings.oddsFormat
                }
                if (payload.inactivityTime != null) AppGlobals.userSettings.inactivityTimeout = payload.inactivityTime.toString()

                // The flags are compared with the string "1". For example, loginStateChanged = "1"
                // sets pendingReload and toggles loggedIn, and the branch below then defers the
                // reload to onConfigured instead of running it after the delay.
                if (payload.loginStateChanged == "1" || payload.sessionTerminated == "1") {
                    pendingReload = true
                    val settings = AppGlobals.userSettings
                    settings.loggedIn = settings.loggedIn.not()
                }

                if (pendingReload) {
                    AppGlobals.userSettings.sportsConfig.addDelegate(this) // Reload the card after the next flash vars update.
                } else {
                    // With no login change, the card reloads after the delay without waiting for
                    // the configuration.
                    after(1F) { loadHostedRedirect(card) }
                }

            }

            "REAUTH_COMPLETE" -> {
                val settings = AppGlobals.userSettings
                settings.loggedIn = settings.loggedIn.not()
            }
            "STUV_SHOW_MODAL" -> {
                // A missing app context returns from postMessage, so the message is ignored.
                val context = App.appContext ?: return
                RedirectionLauncher.openRedirection(context)
            }
            "NAV_3RDPARTY" -> {
                // Without a current activity the message is ignored; a missing url is passed on as
                // an empty string.
                NavigationManager.navigateIntoBrowser(App.currentActivity ?: return, payload.url ?:"")
            }
            "CardIO_scanCard" -> {
                val callback = payload.callback

                if (callback == null) {
                    AppGlobals.logger.error("For the CardIO_scanCard post message, members aren't populating the callback for us to communicate back on the scanned card")

                    return
                }

                val context = App.appContext

                if (context == null) {
                    AppGlobals.logger.error("For the CardIO_scanCard post message, app context doesn't exist")

                    return
                }

                // The result lambda runs later, so the reply goes to whatever web view the card
                // holds at that moment.
                CardIOScanner.scan(context) { cardScanResult ->
                    if (cardScanResult.cardNumber.isEmpty() || cardScanResult.expiryMonth > 12 || cardScanResult.expiryMonth < 1) {
                        AppGlobals.logger.error("For the CardIO_scanCard post message, card scan returned invalid data")

                        return@scan
                    }

                    card.webView?.evaluateJavaScript("$callback({\"message\": \"CardIO_scanCard_callback\", \"result\": \"true\", \"cardNumber\": \"${cardScanResult.cardNumber}\", \"expiryMonth\": ${cardScanResult.expiryMonth}, \"expiryYear\": ${cardScanResult.expiryYear}, \"appPlatformId\": \"${AppGlobals.userSettings.platformId}\"})")
                }
            }
            "cardIO_supported" -> {
                val callback = payload.callback

                if (callback == null) {
                    AppGlobals.logger.error("For the cardIO_supported post message, members aren't populating the callback for us to communicate back on the supported status")

                    return
                }

                // canReadCardWithCamera is sent as the string "true" or "false".
                card.webView?.evaluateJavaScript("$callback({\"message\": \"cardIO_supported_callback\", \"result\": \"${CardIOActivity.canReadCardWithCamera()}\", \"appPlatformId\": \"${AppGlobals.userSettings.platformId}\"})")
            }
            "CLIPBOARD_WRITE" -> {
                val context = App.appContext ?: return
                // Only a string data field is copied; any other JSON type ends the branch. The
                // clip label is empty.
                val data = payload.data as? String ?: return
                val clipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip =
                    ClipData.newPlainText("", data)

                clipboardManager?.setPrimaryClip(clip)
            }
            "AF_EVENT" -> AppsFlyerTracker.trackEvent(message)
            "customSchemes_schemesSupported_openScheme" -> {
                // A null or empty scheme is only logged. Otherwise it is opened with ACTION_VIEW
                // from the application context, which requires FLAG_ACTIVITY_NEW_TASK because that
                // context is not an Activity.
                if (!payload.scheme.isNullOrEmpty()) {
                    Uri.parse(payload.scheme ?: "")?.let { uri ->
                        App.appContext?.let { context ->
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            try {
                                context.startActivity(intent)
                            } catch (exception: ActivityNotFoundException) {
                                AppGlobals.logger.error("For the customSchemes_schemesSupported_openScheme post message, no installed app handles the scheme", mapOf("Scheme: " to (payload.scheme ?: "")))
                            }
                        }
                    }
                } else AppGlobals.logger.error("For the customSchemes_schemesSupported_openScheme post message, members are sending an invalid url for us to hit a payment provider with", mapOf("Scheme: " to (payload.scheme ?: "")))
            }
            "NAV_BROWSERRETURN" -> {
                // Only a NavigatableWebView takes part. Its handler is cleared first, so a message
                // with invalid data leaves no handler installed.
                val webView = card.webView as? NavigatableWebView ?: return

                webView.navBrowserReturnHandler = null

                val endpoint = payload.urlContains
                val javascriptResponse = payload.webviewReturn
                // A non-empty urlContains installs a handler built from that endpoint and the
                // webviewReturn text.
                if (endpoint != null && endpoint.isNotEmpty()) {
                    webView.navBrowserReturnHandler = NavBrowserReturnHandler(endpoint, javascriptResponse)
                } else AppGlobals.logger.error("Members is sending invalid data with NAV_BROWSERRETURN")
            }
            "customSchemes_schemesSupported" -> {
                val callback = payload.callback

                if (callback == null) {
                    AppGlobals.logger.error("For the customSchemes_schemesSupported post message, members aren't populating the callback for us to communicate back on the supported status")

                    return
                }

                // Only the first entry of the schemes array is checked.
                val scheme = payload.schemes?.getOrNull(0)

                if (scheme == null) {
                    AppGlobals.logger.error("For the customSchemes_schemesSupported post message, members aren't populating the scheme they want us to check to open, in their schemes array")

                    return
                }

                val uri = Uri.parse("$scheme://")

                if (scheme == "") {
                    AppGlobals.logger.error("For the customSchemes_schemesSupported post message, members aren't populating the scheme they want us to check to open, in their schemes array, or it's in an invalid format")

                    return
                }

                val openAppIntent = Intent(Intent.ACTION_VIEW)
                openAppIntent.data = uri

                // The page gets a reply only when at least one activity resolves the URI; if none
                // does, no callback is sent.
                if (packageManager.queryIntentActivities(
                        openAppIntent,
                        PackageManager.MATCH_DEFAULT_ONLY
                    )
                        .any()
                ) {
                    val webView = card.webView ?: return

                    webView.evaluateJavaScript("$callback" + "({\"message\":\"customSchemes_schemesSupported_callback\", \"schemes\":\"" + "$scheme" + "\", \"appPlatformId\":\"" + AppGlobals.userSettings.platformId + "\"})")
                }
            }
            "GOOGLEPAY_REQUEST_SUPPORTED" -> {
                val callback = payload.callback

                if (callback != null) {
                    // The client receives the application context, and its reply is sent back as
                    // the wire value of the support status.
                    App.appContext?.let { activity ->
                        GooglePayManagerHolder.client.checkReadyToPay(
                            payload.cardSchemes?.split(",")?.toList(),
                            payload.allowCreditCards,
                            activity
                        ) { supportStatus ->
                            card.webView?.evaluateJavaScript(callback + "({\"message\": \"GOOGLEPAY_SUPPORTED\", \"status\": \"${supportStatus.wireValue}\"})")
                        }
                    }
                }
            }

            "GOOGLEPAY_REQUEST_PAYMENT" -> {
                // The parser is given the raw message string, not the decoded payload.
                val payloadParser = PayloadParser(message)
                val callback = payload.callback

                if (callback != null) {
                    // The client's result is destructured into a success flag and a payment token,
                    // which are put into the callback call.
                    GooglePayManagerHolder.client.requestPayment(payloadParser) { (success, paymentToken) ->
                        card.webView?.evaluateJavaScript(callback + "({\"message\": \"GOOGLE_PAY_PAYMENT\", \"result\": $success, \"encryptedPaymentToken\": \"$paymentToken\"})")
                    }
                }
            }

            "GOOGLEPAY_COMPLETE_PAYMENT" -> {
                // Only a payload success of true counts as completed; false or a missing value
                // logs a failure.
                if (payload.success == true) {
                    AppGlobals.logger.info("GooglePay Members Deposit Completed")
                } else {
                    AppGlobals.logger.info("GooglePay Members Deposit Failed")
                }
            }
            else -> {
                val handler = messageHandler ?: return

                // Messages the handler does not support are dropped without logging; supported
                // ones are passed on with the raw message alongside the repacked payload fields.
                if (handler.isSupportedMessage(payload.message)) {
                    handler.handlePostMessage(
                        OAuthMembersMessageHandler.Payload(
                            payload.message,
                            payload.sourceOrigin,
                            payload.url,
                            payload.callback,
                            payload.type
                        ),
                        message
                    )
                }
            }
        }
    }


    /**
     * Receives the bridge explicitly because it runs from the property initializer of
     * messageHandler.
     */
    private fun buildMessageHandler(bridge: CardMessageBridge): OAuthMembersMessageHandler? {
        return bridge.card?.webView?.let { OAuthMembersMessageHandler(it) }
    }


    /**
     * Applies the same flag test as NAV_MEMBERS, but only toggles loggedIn and schedules no
     * reload.
     */
    private fun handleSessionChange(payload: WebviewCardMembersPayload) {
        if (
            payload.loginStateChanged == "1"
            || payload.sessionTerminated == "1"
        ) {
            val settings = AppGlobals.userSettings
            settings.loggedIn = settings.loggedIn.not()
        }
    }

    companion object {
        /**
         * Navigates the card's web view to the hosted redirect page on the "www" members endpoint,
         * adding the current productId and platformId and card=1. It does nothing when the web
         * view is null.
         */
        private fun loadHostedRedirect(card: WebCardView2) {
            card.webView?.apply {
                val settings = AppGlobals.userSettings
                navigateURL("${AppGlobals.formatEndpointUrl("www", "members")}/he/helpers/HostedRedirect.aspx?prdid=${settings.productId}&platformid=${settings.platformId}&card=1")
            }
        }
    }
}
