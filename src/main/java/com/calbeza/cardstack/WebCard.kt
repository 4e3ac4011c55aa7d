package com.calbeza.cardstack

/**
 * Implemented by card types that contain a [CardStackWebView].
 */
interface WebCard {
    val webView: CardStackWebView
    /**
     * Nullable, so callers must handle null apart from true and false.
     */
    val webViewReady: Boolean?
    fun onWebViewLoaded()
}
