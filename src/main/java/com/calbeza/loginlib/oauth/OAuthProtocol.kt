package com.calbeza.loginlib.oauth

import android.net.Uri
import com.calbeza.gen6.ui.WebViewContainer
import java.lang.ref.WeakReference
import oauthcallbacks.ExternalAuthCallback
import oauthcallbacks.OAuthCallback
import oauthcallbacks.OAuthEndpoint
import protocol.WebkitCallback
import oauthcallbacks.StandardCallback
import oauthcallbacks.TrustlyCallback
import oauthfragments.JsFragment
import oauthfragments.TrustlyJsFragment

/**
 * Maps each ProviderType to the callback, JS fragment and handler classes for its flow.
 */
internal object OAuthProtocol {

    fun createCallback(type: ProviderType): OAuthCallback {
        return when (type) {
            // MITID and STANDARD both fall through to StandardCallback.
            ProviderType.TRUSTLY -> TrustlyCallback()
            ProviderType.EXTERNAL_AUTH -> ExternalAuthCallback()
            else -> StandardCallback()
        }
    }

    /**
     * The WebkitProtocol callback of the members page: a navigation to the provider's login
     * opens the OAuth flow for that address, answering on [protocolName].
     */
    fun createCallback(protocolName: String, webViewProxy: WeakReference<WebViewContainer>, providerType: ProviderType): WebkitCallback =
        WebkitCallback { url -> webViewProxy.get()?.let { createHandler(providerType, Uri.parse(url), protocolName, it).launch() } }

    /** The callback and app switch addresses that the provider's flow reports to the page. */
    fun getEndpoints(type: ProviderType): Endpoints = createCallback(type).let { Endpoints(it.callbackEndpoint(), it.appSwitchEndpoint()) }

    class Endpoints(val callbackEndpoint: OAuthEndpoint?, val appSwitchEndpoint: OAuthEndpoint?)

    /**
     * Only Trustly has a JS fragment. Callers must handle null for every other type.
     */
    fun createJsFragment(type: ProviderType, javascriptCallback: String, webView: WeakReference<WebViewContainer>): JsFragment? {
        return when (type) {
            ProviderType.TRUSTLY -> TrustlyJsFragment(javascriptCallback, webView)
            else -> null
        }
    }

    /**
     * Creates an appropriate handler and callback for the given authentication provider type.
     *
     * @param type The provider type determining which auth flow to create
     * @param url The OAuth URL to load
     * @param javascriptCallback The JS callback function name
     * @param webView The WebViewContainer for responses
     * @return The created handler
     */
    fun createHandler(
        type: ProviderType,
        url: Uri,
        javascriptCallback: String,
        webView: WebViewContainer
    ): NavOauthHandler {
        // Each handler gets a fresh callback, chosen by the same type.
        val callback = createCallback(type)
        return when (type) {
            // The webview is held weakly so a pending handler does not keep it alive. Once it is
            // collected, responses are reported instead of delivered.
            ProviderType.TRUSTLY -> TrustlyHandler(callback, url, javascriptCallback, WeakReference(webView))
            ProviderType.EXTERNAL_AUTH -> ExternalBrowserHandler(callback, url, javascriptCallback, WeakReference(webView))
            else -> NavOauthHandler(callback, url, javascriptCallback, WeakReference(webView))
        }
    }
}
