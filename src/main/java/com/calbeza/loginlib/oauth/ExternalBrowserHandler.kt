package com.calbeza.loginlib.oauth

import android.content.Intent
import android.net.Uri
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.sportsbook.App
import com.calbeza.sportsbook.AppDelegate
import java.lang.ref.WeakReference
import oauthcallbacks.OAuthCallback
import org.json.JSONObject

/**
 * An [NavOauthHandler] implementation that opens the OAuth URL in an external browser
 * via an Android ACTION_VIEW intent instead of using Custom Tabs.
 *
 * Used when [ProviderType.EXTERNAL_AUTH] is the provider type.
 */
internal class ExternalBrowserHandler(callbackEvents: OAuthCallback,
                                      url: Uri, javascriptCallback: String,
                                      webView: WeakReference<WebViewContainer>): NavOauthHandler(callbackEvents, url, javascriptCallback, webView) {

    /**
     * This override schedules no timeout check and never sets the state to WAITING, so the result
     * arrives only through onNewIntent.
     */
    override fun launch() {
        AppDelegate.addDelegate(this)

        val intent = Intent(Intent.ACTION_VIEW, url)
        try {
            // If there is no current activity, nothing is launched and no message reaches
            // JavaScript. NEW_TASK starts the browser in its own task.
            App.currentActivity?.let {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                it.startActivity(intent)
            }
        } catch (error: android.content.ActivityNotFoundException) {
            // Thrown when no installed app handles the URL's scheme. JavaScript then gets an
            // "unknown_scheme" error instead.
            val errorMessage = error.message ?: "Unknown error"
            val escapedError = JSONObject.quote(errorMessage)
            // The parentheses turn the appended text into a call: "cb" plus "({...})" gives
            // cb({...}). quote() already adds the surrounding quotes.
            val responseJson = "({\"message\": \"NAV_OAUTH_COMPLETE\", \"error\": \"unknown_scheme\", \"errorDescription\": $escapedError })"
            webView.get()?.evaluateJavaScript("$javascriptCallback$responseJson")
        }
    }
}
