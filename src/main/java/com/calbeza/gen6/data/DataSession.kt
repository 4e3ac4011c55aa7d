package com.calbeza.gen6.data

import com.calbeza.gen6.ui.WebViewContainer

/**
 * Interface implemented by data sessions.
 */
interface DataSession {
    fun attachWebView(webView: WebViewContainer)
    /**
     * Mutable, so callers as well as the implementation may set it.
     */
    var height: Int
    fun setLoading(isLoading: Boolean)
    fun logEvent(type: String, message: String)
    fun whenReady(callback: () -> Unit)
    val isShown: Boolean
    /**
     * Nullable, so implementations must tolerate having no state listener attached.
     */
    var state: ResourceStateListener?
    var layout: PageStyle?
    var webView: WebViewContainer
    fun setVisible(value: Boolean)

    /**
     * Clears the open bets data.
     *
     * @param callback Optional callback to run after clearing completes
     */
    fun clearOpenBets(callback: (() -> Unit)? = null)

    /**
     * Hide the data
     */
    fun hide()

    /**
     * Show the data
     */
    fun show()
}
