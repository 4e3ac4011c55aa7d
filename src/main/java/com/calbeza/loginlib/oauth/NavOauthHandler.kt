package com.calbeza.loginlib.oauth

import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.ui.after
import com.calbeza.sportsbook.ActivityCallbacks
import com.calbeza.sportsbook.AppDelegate
import com.calbeza.sportsbook.IntentRequestCode
import java.lang.ref.WeakReference
import oauthcallbacks.OAuthCallback
import org.json.JSONObject

/**
 * Manages Custom Tab launches and deep link callback handling
 * for OAuth flows within the native navigation auth system.
 *
 * Responsible for:
 * - Launching Custom Tabs with the OAuth URL
 * - Processing deep link callbacks (containing /oauth/external/callback)
 * - Routing OAuth responses back to the originating JavaScript callback
 * - Handling timeout scenarios when callbacks fail to arrive
 *
 * Lifecycle:
 * 1. [launch] opens the Custom Tab with the auth URL
 * 2. User completes login in the browser
 * 3. The app receives the deep link callback
 * 4. [onNewIntent] intercepts the callback and invokes JavaScript with results
 * 5. If no callback arrives within 1 second after the Custom Tab returns, [handleTimeout] marks the attempt as failed
 */
internal open class NavOauthHandler(
        private val callback: OAuthCallback,
        val url: Uri,
        val javascriptCallback: String,
        val webView: WeakReference<WebViewContainer>) : ActivityCallbacks {

    /**
     * Launches a Custom Tab with the configured OAuth URL.
     *
     * Once the Custom Tab returns, a timeout check is scheduled. If no callback
     * has arrived by then, an error response is sent to the JavaScript callback.
     */
    open fun launch() {
        // This is set before launching so that the timeout check and a deep link can tell which
        // came first.
        state = OAuthState.WAITING
        AppDelegate.addDelegate(this)

        val customTabsIntent = CustomTabsIntent.Builder().build()

        customTabsIntent.intent.data = url

        // The lambda runs when the Custom Tab activity returns, not when login finishes. The deep
        // link may still be on its way, which is why the check is delayed.
        AppDelegate.launchForResult(IntentRequestCode.CUSTOM_TABS, customTabsIntent.intent) { scheduleTimeoutCheck(it) }
    }

    /**
     * Intercepts deep link callbacks from the external browser.
     *
     * When the user completes OAuth and the browser redirects to the app,
     * this method extracts the authorization parameters and routes them back to
     * the originating JavaScript callback. Callbacks arriving after a timeout are ignored.
     *
     * @param intent Contains the deep link URI with OAuth response parameters
     */
    final override fun onNewIntent(intent: Intent) {
        // Intents with no data, or not on the callback path, are ignored.
        val intentUri = intent.dataString ?: return
        if (!intentUri.contains("/oauth/external/callback")) return

        // A late deep link is reported and dropped, so JavaScript never receives both the timeout
        // error and a result.
        if (state == OAuthState.TIMED_OUT) {
            AppGlobals.logger.error("Oauth intent received after timeout period")
            return
        }

        // Setting RECEIVED makes a pending handleTimeout return without sending anything; the
        // handler is done, so it stops listening for intents.
        state = OAuthState.RECEIVED
        AppDelegate.removeDelegate(this)
        handleRedirect(intentUri)
    }

    open fun handleRedirect(dataString: String) {
        val navOauthResponse = NavOauthRedirectResponse(dataString)

        // If the webview has been collected, the response is lost and only reported.
        webView.get()?.evaluateJavaScript("$javascriptCallback(${buildResponseJson(navOauthResponse)})")
                ?: AppGlobals.logger.error("No webview present to relay NAV_OAUTH_COMPLETE message")
    }

    final override fun onResumed() = Unit
    final override fun onPaused() = Unit
    final override fun onStopped() {

    }

    /**
     * Constructs the JSON response object based on whether the OAuth callback
     * contained success or error parameters.
     *
     * @param navOauthResponse Parsed response from the OAuth callback URI
     * @return JSON string formatted for JavaScript consumption
     */
    private fun buildResponseJson(navOauthResponse: NavOauthRedirectResponse): String {
        val response = StringBuilder()

        fun addParameter(param: String, value: String) {
            if (value.isNotEmpty()) {
                // Each entry carries its own leading comma, so it follows "message" directly, and
                // empty values are skipped. For example, code "abc" gives
                // {"message":"NAV_OAUTH_COMPLETE" , "code":"abc"}.
                response.append(""", "$param":${JSONObject.quote(value)}""")
            }
        }

        with(navOauthResponse) {
            addParameter("code", code)
            addParameter("error", error)
            addParameter("error_description", errorDescription)

            // This must run before the callback fields are appended. Otherwise a response with no
            // code or error would look non-empty and get no fallback.
            if (response.isEmpty()) {
                response.append(""", "error":"Unknown"""")
                response.append(""", "error_description":"No auth code or error found in url"""")
            }

            // callbackurl and supportsAppSwitching are added only when both endpoints and their
            // URLs are non-null.
            callback.providerEndpoint()?.url?.let { providerUrl ->
                callback.callbackEndpoint()?.url?.let { callbackUrl ->
                    response.append(""", "callbackurl": "$callbackUrl"""")
                    response.append(""", "supportsAppSwitching": true""")

                }
            }
        }

        return """{"message":"NAV_OAUTH_COMPLETE" $response}"""
    }

    /**
     * Schedules a 1-second timeout check after the Custom Tab is dismissed.
     * If no deep link callback arrives within this window, the OAuth attempt
     * is considered failed.
     */
    private fun scheduleTimeoutCheck(intent: Intent) {
        after(1.0f) { handleTimeout() }
    }

    /**
     * Handles timeout when no OAuth callback is received within 1 second
     * after dismissing the Custom Tab. Sends an error response to the
     * JavaScript callback indicating the operation was not completed.
     */
    private fun handleTimeout() {
        // This acts only from WAITING. After a received deep link, or if no Custom Tab was
        // launched, nothing is sent.
        if (state != OAuthState.WAITING) return

        state = OAuthState.TIMED_OUT
        AppDelegate.removeDelegate(this)

        // The parentheses make the callback name plus this text form a call.
        val errorResponse = "({\"message\":\"NAV_OAUTH_COMPLETE\", \"error\":\"Unknown\", \"error_description\":\"The operation wasn't completed\"})"
        webView.get()?.evaluateJavaScript("$javascriptCallback$errorResponse")
                ?: AppGlobals.logger.error("No webview present to relay NAV_OAUTH_COMPLETE message")
    }

    internal data class NavOauthRedirectResponse(private val dataString: String) {
        /**
         * For example, "...callback?state=s&code=abc" gives code "abc". If code is not last, the
         * value is cut at the next "&".
         */
        val code: String = code()
        /**
         * The value is cut at "&", or runs to the end if error is the last parameter.
         * The description is cut at "#" and is empty without one.
         */
        val error: String = dataString.substringAfter("$ERROR_PARAM=", "").substringBefore("&")
        val errorDescription: String =
            dataString.getUrlParam(ERROR_DESCRIPTION_PARAM, "#")

        /**
         * 1. Try to grab the code up to the next "&"
         *    using the [getUrlParam] extension fn.
         * 2. If we don't get anything, the code param is expected
         *    at the end, so grab the code directly.
         */
        private fun code(): String =
            dataString.getUrlParam(CODE_PARAM, "&")
                .takeUnless { it.isEmpty() }
                ?: dataString.substringAfter("$CODE_PARAM=", "")

        /** Returns the value after "[key]=" up to [delimeter], or an empty string if either is missing. */
        private fun String.getUrlParam(key: String, delimeter: String): String =
            substringAfter("$key=", "").substringBefore(delimeter, "")
    }
    private companion object {
        /** URL parameter keys for OAuth response parsing. */
        @Deprecated("REMOVE WHEN WE DEPRICATE CHROME TABS")
        const val CODE_PARAM = "code"
        @Deprecated("REMOVE WHEN WE DEPRICATE CHROME TABS")
        const val ERROR_PARAM = "error"
        @Deprecated("REMOVE WHEN WE DEPRICATE CHROME TABS")
        const val ERROR_DESCRIPTION_PARAM = "error_description"
    }
    /**
     * Tracks the OAuth attempt so that a callback arriving after
     * the timeout is ignored and a timeout after a callback does nothing.
     */
    private var state: OAuthState = OAuthState.NONE

    /**
     * Represents the various states of the OAuth operation for [NavOauthHandler].
     */
    enum class OAuthState {
        /**
         * The flow is NONE, then WAITING on launch, then RECEIVED on the deep link or TIMED_OUT
         * from the check. A deep link arriving in NONE is still accepted.
         */
        NONE,
        WAITING,
        TIMED_OUT,
        RECEIVED
    }
}
