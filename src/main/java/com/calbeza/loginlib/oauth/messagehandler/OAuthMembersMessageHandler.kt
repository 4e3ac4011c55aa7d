package com.calbeza.loginlib.oauth.messagehandler

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.DataModel
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.loginlib.oauth.OAuthProtocol
import com.calbeza.loginlib.oauth.ProviderType
import com.calbeza.sportsbook.App
import protocol.WebkitCallback
import java.lang.ref.WeakReference

/**
 * Handles the OAuth post messages that get sent up from the members JS.
 *
 * @param webView The WebViewContainer the class will communicate back on.  This handler
 *                adds itself as a delegate to the view for URL checking.
 * */
class OAuthMembersMessageHandler(private val webView: WebViewContainer) : SessionListener {

    @DataModel
    data class Payload(
        var message: String? = null,
        var sourceOrigin: String? = null,
        var url: String? = null,
        var callback: String? = null,
        var type: Int? = null
    )

    private val supportedMessages = listOf("NAV_OAUTH_SUPPORTED", "NAV_OAUTH")
    /**
     * Kept across messages, so a message without a type reuses the type set by an earlier one, and
     * shouldOverrideUrl builds its callback with the latest value.
     */
    private var providerType: ProviderType = ProviderType.STANDARD

    init {
        // Registering here means URL checks reach this handler as soon as it is constructed.
        webView.addDelegate(this)
    }

    /**
     * Intercepts URLs containing "/step/oauth/login" and passes them on to the OAuth
     * callback protocol for the current provider type.
     *
     * @param url The URL that the web view is moving to.
     *
     * @return True if the URL was intercepted, false otherwise.
     */
    override fun shouldOverrideUrl(url: String): Boolean {
        // The lowercase match catches the path in any letter case, anywhere in the URL, including
        // the query.
        if(url.lowercase().contains("/step/oauth/login")) {
            val protocol = OAuthProtocol.createCallback(
                protocolName = "ns_hostprotocollib_protocol.WebkitProtocol.Callback",
                webViewProxy = WeakReference(this.webView),
                providerType = providerType
            )
            (protocol as WebkitCallback?)?.onOverrideUrl(url)
            // Returns true even when createCallback yields null, so the web view still does not
            // load the URL.
            return true
        }

        return false
    }

    override fun onClose2() {

    }

    override fun onNavigateBack() {

    }

    override fun onRetry2() {

    }

    override fun onUrlChanged2(netUrl: String, referrer: String) {
        super.onUrlChanged2(netUrl, referrer)
    }

    override fun onBinaryMessage(bridgeEvent: BridgeEvent, message: ByteArray) {
        super.onBinaryMessage(bridgeEvent, message)
    }

    override fun onMessage(bridgeEvent: BridgeEvent, message: String) {
        super.onMessage(bridgeEvent, message)
    }

    override fun onSuspendedChanged(suspended: Boolean) {

    }

    override fun onReady2() {

    }

    fun isSupportedMessage(message: String?): Boolean {
        // Only exact matches count; a null message returns false.
        return supportedMessages.contains(message)
    }

    fun handlePostMessage(payload: Payload, originalMessageBody: String) {
        // Messages other than the two handled here are ignored without a reply.
        if (payload.message == "NAV_OAUTH_SUPPORTED") {
            val callback = payload.callback
            if(callback == null) {
                AppGlobals.logger.error(
                    message = "For the NAV_OAUTH_SUPPORTED post message, members aren't populating the callback for us to communicate back on the supported status",
                    metaData = mapOf("originalMessageBody" to originalMessageBody),
                )
                return
            }
            // A missing type keeps the previous providerType, and an unknown value falls back to
            // STANDARD.
            payload.type?.let {
                providerType = ProviderType.fromValue(it) ?: ProviderType.STANDARD
            }
            checkIfCrossAppCallbackIsSupported(callback = callback, providerType = providerType)

        }
        else if (payload.message == "NAV_OAUTH") {
            payload.type?.let {
                providerType = ProviderType.fromValue(it) ?: ProviderType.STANDARD
            }
            // STANDARD and MITID always answer on the fixed protocol callback, so payload.callback
            // is only required for other types.
            val callback = when(providerType) {
                ProviderType.STANDARD, ProviderType.MITID -> "ns_hostprotocollib_protocol.WebkitProtocol.Callback"
                else -> payload.callback ?: run  {
                    AppGlobals.logger.error(
                        message = "For the NAV_OAUTH post message, members aren't populating the callback for us to communicate back on the status",
                        metaData = mapOf("originalMessageBody" to originalMessageBody),
                    )
                    // Without a callback there is nowhere to report the failure, so the handler
                    // stops after logging.
                    return
                }
            }
            // Only a missing url takes the error branch below; Uri.parse does not reject malformed
            // strings.
            val loginUrl = payload.url?.let { Uri.parse(it) }
            loginUrl?.let {
                OAuthProtocol.createHandler(
                    type = providerType,
                    url = it,
                    javascriptCallback = callback,
                    webView = webView
                ).launch()
            } ?: run  {
                AppGlobals.logger.error(
                    message = "For the NAV_OAUTH post message, members aren't providing a valid url for the Identity Provider login page",
                    metaData = mapOf("originalMessageBody" to originalMessageBody),
                )
                // The error reply goes to the same callback that was resolved above.
                webView.evaluateJavaScript(
                    "$callback({\"message\": \"NAV_OAUTH_COMPLETE\", \"error\": \"unknown\", \"errorDescription\": \"No URL provided\" })"
                )
            }
        }
    }

    /**
     * Reports back to the JS whether OAuth is supported for the given provider type,
     * including the callback URL and, when configured, the app switch URL.
     * For the standard and MitID provider types the fixed webkit protocol callback is
     * used, and nothing is reported when an activity can handle the app's own scheme.
     *
     * @param callback The JS callback to return to for notifying on support.
     * @param providerType The identity provider type that we are verifying.
     */
    private fun checkIfCrossAppCallbackIsSupported(callback: String, providerType: ProviderType) {
        val callbackName = when(providerType) {
            ProviderType.STANDARD, ProviderType.MITID -> {
                //Check if We Can Handle it..
                val myActivityIntent = Intent(Intent.ACTION_VIEW)

                myActivityIntent.data = Uri.parse(getPackageName().lowercase().plus("://"))
                // Without an app context nothing at all is sent back to the JS.
                val context = App.appContext ?: return
                val resolveInfo = context.packageManager.queryIntentActivities(
                    myActivityIntent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )

                if (resolveInfo.isNotEmpty()) {
                    /**
                     * An activity was found that can handle it, so no callback is sent.
                     */
                    return
                }
                "ns_hostprotocollib_protocol.WebkitProtocol.Callback"
            }
            else -> callback
        }

        val endpoints = OAuthProtocol.getEndpoints(providerType)
        // The app switch fields are sent only when both endpoints have a URL; without a callback
        // URL the reply carries result false.
        endpoints.callbackEndpoint?.url?.let { callbackURL ->
            endpoints.appSwitchEndpoint?.url?.let { appSwitchURL ->
                webView.evaluateJavaScript(
                    "$callbackName({\"message\": \"NAV_OAUTH_SUPPORTED_CALLBACK\", \"result\": true, \"callbackurl\": \"${callbackURL}\", \"providerType\": ${providerType.value}, \"appswitchurl\": \"${appSwitchURL}\", \"supportsAppSwitching\": true })"
                )
                return
            }

            webView.evaluateJavaScript(
                "$callbackName({\"message\": \"NAV_OAUTH_SUPPORTED_CALLBACK\", \"result\": true, \"callbackurl\": \"${callbackURL}\", \"providerType\": ${providerType.value} })"
            )
            return
        }
        /**
         * The callback URL was not specified..  Let the JS handle with a false.
         */
        webView.evaluateJavaScript(
            "$callbackName({\"message\": \"NAV_OAUTH_SUPPORTED_CALLBACK\", \"providerType\": ${providerType.value}, \"result\": false })"
        )
    }

    /**
     * Retrieve the package name of this Android application.
     *
     * @return The package name, or a fallback when no context is available.
     */
    private fun getPackageName(): String {
        // The fallback also feeds the scheme check, although that check stops anyway when
        // App.appContext is null.
        return App.appContext?.packageName ?: "com.calbeza.bet365gamesapp"
    }

}
