/*
 * Turns JSON messages from the casino web view into CasinoPayload objects with Gson and acts on
 * their message field. The actions are opening game URLs, toggling reload, dialing, storing
 * session and language cookies, clearing cards, login and biometric or passcode changes, popups
 * and navigation. Replies to the page go back through evaluateJavaScript as window.postMessage
 * calls. The constructor registers the handler with the login session, so any change of login type
 * sends the authentication-method availability to the page again.
 */
package com.calbeza.mainmodule

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import com.calbeza.cardstack.LightAndWonderCard
import com.calbeza.activitylimitmodule.formatEndpointUrl
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.util.ClientErrorReporter
import com.calbeza.loginmodule.LoginScreenListener
import com.calbeza.loginmodule.LoginSessionHolder
import com.calbeza.loginmodule.LoginType
import com.calbeza.loginmodule.MarketTab
import com.google.gson.Gson
import app.login.LoginFormView
import review.ReviewPrompt

/**
 * casinoWebsiteView supplies the web view, cards and delegate, and context is used to start
 * activities.
 */
class CasinoMessageHandler(val casinoWebsiteView: CasinoWebsiteView, val context: Context) : MessageBridge, LoginScreenListener {

    init {
        // Because this happens in init, every instance receives onLoginTypeChanged from the moment
        // it is built.
        val session = LoginSessionHolder.session
        session.addDelegate(this)
    }

    override fun postMessage(message: String) {
        // Empty messages are skipped before parsing, and unparsable JSON is logged and dropped. A
        // payload without a message field does nothing.
        if(message == "") return
        val decodedResult: CasinoPayload? = try {
            Gson().fromJson(message, CasinoPayload::class.java)
        }catch (e: Exception) {
            AppGlobals.logger.error(
                    message = "Failed to decode GamingPayload",
                    metaData = mapOf("Error: " to (e.message ?: "")))
            return
        }
        if (decodedResult == null) return
        val gamingMessageType = decodedResult.message ?: return
        // Message names not listed here fall through and are ignored.
        when(gamingMessageType) {
            "Gaming_LaunchGame" -> {
                val url = decodedResult.url ?: return
                casinoWebsiteView.delegate?.openUrl(url)
            }
            "Gaming_LockReload" -> casinoWebsiteView.reloadEnabled = false
            "Gaming_UnlockReload" -> casinoWebsiteView.reloadEnabled = true
            "Gaming_LaunchPhoneCall" -> {
                val phone = decodedResult.phone
                val uri: Uri = Uri.parse("tel://" + phone?.removePrefix("tel:"))

                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(uri)
                context.startActivity(intent)
            }
            "Gaming_SessionStateChanged" -> {
                val session = decodedResult.session
                // The session token is stored only when the payload carries one. The replay flag,
                // language cookie and persistence are set either way.
                if (session != null) {
                    CookieStore2.instance.setSessionToken(session)
                }
                casinoWebsiteView.replayInProgress = true
                // Store the lng cookie explicitly
                saveLanguageCookie()

                LoginSessionHolder.session.setPersistenceEnabled(true)
            }
            "Gaming_MinimizeCard" -> {
                // Cards are cleared only when shouldShowTheCard is explicitly false and the top
                // card is not a LightAndWonderCard. A missing flag does nothing.
                val shouldShowTheCard = decodedResult.shouldShowTheCard ?: return
                if(shouldShowTheCard) return
                if(casinoWebsiteView.topCard is LightAndWonderCard)return
                casinoWebsiteView.clearCards()
            }
            "DisplayDebugSettings" -> {}

            "Gaming_Geolocation_Request" -> handleGeolocationRequest()

            "Gaming_Login" -> {
                // show_demo defaults to false when absent, and the login type is then reset to
                // MarketTab.DEFAULT.
                val showDemoAccount = decodedResult.show_demo ?: false
                LoginFormView.setDemoMode(showDemoAccount)
                LoginSessionHolder.session.applyLoginType(MarketTab.DEFAULT)
            }

            "Enable_Biometrics" -> LoginSessionHolder.session.cancelBiometricPrompt()
            "Enable_PassCode" -> LoginSessionHolder.session.resetPasscode()
            "Disable_Biometrics" -> LoginSessionHolder.session.beginBiometricPrompt()
            "Disable_PassCode" -> LoginSessionHolder.session.startPasscodeFlow()

            "Gaming_PromptReview" -> ReviewPrompt.promptReview()

            "Gaming_AuthenticationMethods_Request" -> sendAuthenticationMethods()

            "NAV_MEMBERS_NOTIFICATIONS" -> handleMembersNotifications(decodedResult)

            "Sports_OTS_Report" -> ClientErrorReporter.sendClientError()

            "NAV" -> handleNavigation(decodedResult)
        }
    }

    private fun handleGeolocationRequest() {
        // A known scroll position is sent as the status at once. Otherwise postGeolocationResponse
        // is added as a scroll listener so the status follows a later scroll. Without a delegate
        // nothing is sent.
        val scrollPosition = casinoWebsiteView.delegate?.scrollPosition?.toInt()
        if (scrollPosition != null) {
            postGeolocationResponse(scrollPosition)
        } else {
            casinoWebsiteView.delegate?.addScrollListener(this::postGeolocationResponse)
        }
    }

    private fun handleMembersNotifications(decodedResult: CasinoPayload) {
        // Without a notificationSequence nothing happens. Otherwise the members notifications URL
        // is built from the sequence and the product id, and it is shown as a darkwashed popup
        // whose callback reloads the web view.
        decodedResult.notificationSequence?.let { notificationSequence ->
            val url =
                AppGlobals.formatEndpointUrl("www", "members") +
                        "/members/services/notifications/process/?em=1&NotificationSequence=$notificationSequence&prdid=${AppGlobals.userSettings.productId}"
            val popup = casinoWebsiteView.delegate?.createPopup(url, ::popupCallback)
            if (popup != null) {
                PopupManager.addPopupWithDarkwash(popup)
            }
        }
    }

    private fun handleNavigation(decodedResult: CasinoPayload) {
        // returnUrl and url are handled independently. A payload with both first loads returnUrl
        // in the casino web view and then navigates the app to url.
        decodedResult.returnUrl?.let {
            casinoWebsiteView.webView.navigateURL(it)
        }

        decodedResult.url?.let {

            // The placeholder is replaced only when the exact text
            // "platform={GamingEmbeddedSportsPlatformID}" is present. For example,
            // "...?platform={GamingEmbeddedSportsPlatformID}" becomes "...?platform=" followed by
            // the user's platformId.
            val url: String = if (it.contains("platform={GamingEmbeddedSportsPlatformID}")) {
                it.replace("{GamingEmbeddedSportsPlatformID}", AppGlobals.userSettings.platformId)
            } else {
                it
            }
            NavigationManager.navigateTo(url)
        }
    }


    private fun saveLanguageCookie() {
        // Reads the cookies for the web view's current URL. If there is no cookie string, nothing
        // is stored.
        val cookie: String = CookieManager.getInstance().getCookie(casinoWebsiteView.webView.currentURL) ?: return
        // substringAfter falls back to the whole cookie string when "lng=" is absent. For example,
        // "a=1; lng=12; b=2" gives "12; b=2", which the loop below trims to "12".
        var lang: String = cookie.substringAfter("lng=", cookie)
        // Keep only the leading digits
        for (index in lang.indices) {
            // The string is cut at the first non-digit, so a value that starts with a non-digit
            // becomes empty and is still stored.
            if(!lang[index].isDigit()){
                lang = lang.substring(0, index)
                break
            }
        }
        CookieStore2.instance.setCookie("aps03", "lng", lang)
    }

    /**
     * Reloads the page by navigating to its own URL. It is passed as the callback of the members
     * popup.
     */
    fun popupCallback() {
        casinoWebsiteView.webView.navigateURL(casinoWebsiteView.webView.url)
    }

    private fun sendAuthenticationMethods() {
        val methods = LoginSessionHolder.session.getAuthMethodAvailability(context)
        val biometrics = methods.biometrics
        val passcode = methods.passcode
        // Sends the enum names of biometric and passcode availability. A null availability is
        // written as the text "null".
        val call = "window.postMessage(JSON.stringify({ " +
                "message: \"Sports_AuthenticationMethods_Response\", " +
                "biometrics: \"" + biometrics?.name + "\", " +
                "passcode: \"" + passcode?.name + "\" }), " +
                "\"*\")"
        casinoWebsiteView.webView.evaluateJavaScript(call)
    }

    private fun handleNoOp() {}

    /**
     * status is the delegate's scroll position as an Int, passed either directly or through the
     * scroll listener.
     */
    fun postGeolocationResponse(status: Int) {
        casinoWebsiteView.webView.evaluateJavaScript(
            "window.postMessage(JSON.stringify({ message: \"Sports_Geolocation_Response\", status: $status}), \"*\")"
        )
    }


    override fun onDismiss() {}

    override fun onRetry() {}

    /**
     * Called through the session delegate registered in init, so the page learns the current
     * authentication methods after each change.
     */
    override fun onLoginTypeChanged(newLoginType: LoginType) {
        sendAuthenticationMethods()
    }

}
