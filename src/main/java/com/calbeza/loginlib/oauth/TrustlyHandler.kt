package com.calbeza.loginlib.oauth

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.WebViewContainer
import java.lang.ref.WeakReference
import android.net.Uri
import oauthcallbacks.OAuthCallback
import org.json.JSONObject

/**
 * An [NavOauthHandler] implementation that captures the raw redirect URL from the Trustly provider.
 *
 * Unlike the standard base handler, this class does not parse OAuth authorization parameters.
 * Instead, it simply extracts the raw URL from the redirect intent and sends it back to the JS callback.
 */
internal class TrustlyHandler(callbackEvents: OAuthCallback, url: Uri, javascriptCallback: String,
                              webView: WeakReference<WebViewContainer>): NavOauthHandler(callbackEvents, url, javascriptCallback, webView) {

    /**
     * This sends the whole deep link unparsed, escaped into a JSON string by quote(), for example
     * cb({"message": "NAV_OAUTH_COMPLETE", "url": "<deep link>"}). The path and timeout state
     * checks in onNewIntent have already run.
     */
    override fun handleRedirect(dataString: String) {
        webView.get()?.evaluateJavaScript("$javascriptCallback({\"message\": \"NAV_OAUTH_COMPLETE\", \"url\": ${JSONObject.quote(dataString)}})")
                ?: AppGlobals.logger.error("No webview present to relay NAV_OAUTH_COMPLETE message")
    }
}
