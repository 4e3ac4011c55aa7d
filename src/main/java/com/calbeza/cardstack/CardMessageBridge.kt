package com.calbeza.cardstack

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.appsflyer.AppsFlyerLib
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

import delegates.LazyFactory

import googlepay.GooglePayManagerHolder
import googlepay.PayloadParser

import io.card.payment.CardIOActivity

import push.dispatch.CardScanner

internal class CardMessageBridge(
    context: Context,
    card: WebCardView2
) : SportsConfigurationDelegate, MessageBridge {
    var card: WebCardView2? = card
    private val messageHandler by LazyFactory.create { buildMessageHandler(this) }
    private var pendingReload = false
    val packageManager = context.packageManager

    override fun onReload() = Unit

    override fun onFlashVarsUpdated(flashVars: SportsConfig) {
        if (!pendingReload) return

        pendingReload = false
        AppGlobals.settings.sportsConfig().removeDelegate(this)

        1F.after { card?.let { loadHostedRedirect(it) } }
    }

    override fun postMessage(message: String) {
        val card = card ?: return
        if (message.isEmpty()) return

        val payload = try {
            Gson().fromJson(message, WebviewCardMembersPayload::class.java)
        } catch (exception: Exception) {
            AppGlobals.logger.error("Failed to decode MembersPayload", "Error: ${exception.message ?: ""}")
            null
        } ?: return

        when (payload.message) {
            "SESSION_UPDATED" -> {
                card.preventReplay = true
                val settings = AppGlobals.settings
                settings.updateLoginState(settings.loginState().not())
            }
            "IFRAME_CLOSE" -> {
                card.webView?.close()
                handleSessionChange(payload)
            }
            "IFRAME_COMPLETE" -> {
                card.delegate?.get()?.dismissCard(card)
                handleSessionChange(payload)
            }
            "NAV_LOGIN" -> {
                card.delegate?.get()?.dismissCard(card)
                LoginSessionHolder.instance().showLogin(MarketTab.DEFAULT)
            }
            "DELAYED_RELOAD" -> card.preventReplay = true
            "REQUEST_APPSFLYER" -> {
                try {
                    val callback = payload.callback
                    if (callback != null) {
                        val appId = App.appContext?.packageName ?: ""
                        val appsFlyerId = App.appContext?.let { context -> AppsFlyerLib.getInstance().getAppsFlyerUID(context) } ?: ""

                        card.webView?.evaluateScript("$callback({\"message\": \"APP_ID_RESPONSE\", \"appId\": \"$appId\", \"appsFlyerId\": \"$appsFlyerId\"})")

                        AppGlobals.logger.info("App ID and AppsFlyer ID sent successfully to User Platform", mapOf("App ID" to appId, "AppsFlyer ID" to appsFlyerId))
                    } else {
                        AppGlobals.logger.warning("No callback available for REQUEST_APPSFLYER")
                    }
                } catch (exception: Exception) {
                    AppGlobals.logger.error("Unable to send App ID and AppsFlyer ID to User Platform", "Error${exception.message ?: ""}")
                }
            }
            "NAV_MEMBERS" -> {
                card.preventReplay = true

                payload.sessionId?.let { sessionId -> CookieStore2.instance().setSessionId(sessionId) }
                payload.aaat?.let { aaat -> CookieStore2.instance().setAaat(aaat) }

                when {
                    payload.languageId != null -> {
                        CookieStore2.instance().setCookieValue("aps03", "lng", payload.languageId.toString())
                        AppGlobals.settings.updateLanguageId(payload.languageId.toString())
                    }
                    payload.timeZone != null -> {
                        CookieStore2.instance().setCookieValue("aps03", "tzi", payload.timeZone.toString())
                        AppGlobals.settings.updateTimeZone(payload.timeZone.toString())
                    }
                    payload.oddsDisplay != null -> {
                        CookieStore2.instance().setCookieValue("aps03", "oty", payload.oddsDisplay.toString())
                        AppGlobals.settings.updateOddsFormat(OddsFormat.valueOf(payload.oddsDisplay.toString()))
                    }
                    payload.inactivityTime != null -> AppGlobals.settings.updateInactivityTime(payload.inactivityTime.toString())
                }

                if (payload.loginStateChanged == "1" || payload.sessionTerminated == "1") {
                    pendingReload = true
                    val settings = AppGlobals.settings
                    settings.updateLoginState(settings.loginState().not())
                }

                if (pendingReload) {
                    AppGlobals.settings.sportsConfig().addDelegate(this) // Reload the card after the next flash vars update.
                } else {
                    1F.after { loadHostedRedirect(card) }
                }

            }

            "REAUTH_COMPLETE" -> {
                val settings = AppGlobals.settings
                settings.updateLoginState(settings.loginState().not())
            }
            "STUV_SHOW_MODAL" -> {
                val context = App.appContext ?: return
                RedirectionLauncher.openRedirection(context)
            }
            "NAV_3RDPARTY" -> {
                NavigationManager.openUrl(payload.url ?:"")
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

                CardScanner.scanCard(context) { cardScanResult ->
                    if (cardScanResult.cardNumber.isEmpty() || cardScanResult.expiryMonth > 12 || cardScanResult.expiryMonth < 1) {
                        AppGlobals.logger.error("For the CardIO_scanCard post message, card scan returned invalid data")

                        return@scanCard
                    }

                    card.webView?.evaluateScript("$callback({\"message\": \"CardIO_scanCard_callback\", \"result\": \"true\", \"cardNumber\": \"${cardScanResult.cardNumber}\", \"expiryMonth\": ${cardScanResult.expiryMonth}, \"expiryYear\": ${cardScanResult.expiryYear}, \"appPlatformId\": \"${AppGlobals.settings.platformId()}\"})")
                }
            }
            "cardIO_supported" -> {
                val callback = payload.callback

                if (callback == null) {
                    AppGlobals.logger.error("For the cardIO_supported post message, members aren't populating the callback for us to communicate back on the supported status")

                    return
                }

                card.webView?.evaluateScript("$callback({\"message\": \"cardIO_supported_callback\", \"result\": \"${CardIOActivity.canReadCardWithCamera()}\", \"appPlatformId\": \"${AppGlobals.settings.platformId()}\"})")
            }
            "CLIPBOARD_WRITE" -> {
                val context = App.appContext ?: return
                val data = payload.data as? String ?: return
                val clipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip =
                    ClipData.newPlainText("", data)

                clipboardManager?.setPrimaryClip(clip)
            }
            "AF_EVENT" -> AppsFlyerTracker.trackEvent(message)
            "customSchemes_schemesSupported_openScheme" -> {
                if (Uri.parse(payload.scheme ?: "") != null) {
                    Uri.parse(payload.scheme ?: "")?.let { uri ->
                        App.appContext?.let { context ->
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                        }
                    }
                } else AppGlobals.logger.error("For the customSchemes_schemesSupported_openScheme post message, members are sending an invalid url for us to hit a payment provider with", "Scheme: ${payload.message ?: ""}")
            }
            "NAV_BROWSERRETURN" -> {
                val webView = card.webView as? NavigatableWebView ?: return

                webView.navBrowserReturnHandler = null

                val endpoint = payload.urlContains
                val javascriptResponse = payload.webviewReturn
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

                if (packageManager.queryIntentActivities(
                        openAppIntent,
                        PackageManager.MATCH_DEFAULT_ONLY
                    )
                        .any()
                ) {
                    val webView = card.webView ?: return

                    webView.evaluateScript("$callback" + "({\"message\":\"customSchemes_schemesSupported_callback\", \"schemes\":\"" + "$scheme" + "\", \"appPlatformId\":\"" + AppGlobals.settings.platformId() + "\"})")
                }
            }
            "GOOGLEPAY_REQUEST_SUPPORTED" -> {
                val callback = payload.callback

                if (callback != null) {
                    App.appContext?.let { activity ->
                        GooglePayManagerHolder.client.checkReadyToPay(
                            payload.cardSchemes?.split(",")?.toList(),
                            payload.allowCreditCards,
                            activity
                        ) { supportStatus ->
                            card.webView?.evaluateScript(callback + "({\"message\": \"GOOGLEPAY_SUPPORTED\", \"status\": \"${supportStatus.wireValue}\"})")
                        }
                    }
                }
            }

            "GOOGLEPAY_REQUEST_PAYMENT" -> {
                val payloadParser = PayloadParser(message)
                val callback = payload.callback

                if (callback != null) {
                    GooglePayManagerHolder.client.requestPayment(payloadParser) { (success, paymentToken) ->
                        card.webView?.evaluateScript(callback + "({\"message\": \"GOOGLE_PAY_PAYMENT\", \"result\": $success, \"encryptedPaymentToken\": \"$paymentToken\"})")
                    }
                }
            }

            "GOOGLEPAY_COMPLETE_PAYMENT" -> {
                if (payload.success == true) {
                    AppGlobals.logger.info("GooglePay Members Deposit Completed")

                    val depositViewModel = AppGlobals.settings.depositHandler()
                    depositViewModel?.onDepositCompleted()
                } else {
                    AppGlobals.logger.info("GooglePay Members Deposit Failed")
                }
            }
            else -> {
                val handler = messageHandler ?: return

                if (handler.canHandle(payload.message)) {
                    handler.handle(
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


    private fun buildMessageHandler(bridge: CardMessageBridge): OAuthMembersMessageHandler? {
        return bridge.card?.webView?.let { OAuthMembersMessageHandler(it) }
    }


    private fun handleSessionChange(payload: WebviewCardMembersPayload) {
        if (
            payload.loginStateChanged == "1"
            || payload.sessionTerminated == "1"
        ) {
            val settings = AppGlobals.settings
            settings.updateLoginState(settings.loginState().not())
        }
    }

    companion object {
        private fun loadHostedRedirect(card: WebCardView2) {
            card.webView?.apply {
                val settings = AppGlobals.settings
                loadPage("${AppGlobals.formatEndpointUrl("www", "members")}/he/helpers/HostedRedirect.aspx?prdid=${settings.productId()}&platformid=${settings.platformId()}&card=1")
            }
        }
    }
}
