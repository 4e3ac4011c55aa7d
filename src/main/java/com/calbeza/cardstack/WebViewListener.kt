package com.calbeza.cardstack

/**
 * Listener for WebView lifecycle events and actions.
 */
interface WebViewListener {
    fun onUrlChanged(url: String, previousURL:String)
    fun onPageStarted()
    fun onPageFinished()
    fun onError()
    fun onClose()
    /**
     * Has an empty default, so implementers need to override it only when retry is supported.
     */
    fun onRetry() {}
}
