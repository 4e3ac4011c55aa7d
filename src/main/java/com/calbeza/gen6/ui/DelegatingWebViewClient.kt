/*
 * Forwards a WebView's page-start, page-finish and URL-loading callbacks to a
 * WebNavigationListener and tracks a pageFinished flag, which is false between a page's start and
 * finish callbacks. The overrides are final, so subclasses cannot change how the listener is
 * called, and both page callbacks still pass through to WebViewClient afterwards.
 */
package com.calbeza.gen6.ui

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class DelegatingWebViewClient(
    private val delegate: WebNavigationListener
) : WebViewClient() {

    /**
     * Starts true, so a client that has not loaded a page yet reads as finished.
     */
    var pageFinished = true

    final override fun onPageFinished(view: WebView?, url: String?) {
        pageFinished = true
        url?.let { delegate.onPageFinished(it) }
        super.onPageFinished(view, url)
    }

    final override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        pageFinished = false
        url?.let { delegate.onPageStarted(it) }
        super.onPageStarted(view, url, favicon)
    }

    /**
     * A null request becomes the string "null" and counts as main frame; if the listener returns
     * true, true is returned and the WebView drops that load.
     */
    final override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return if (delegate.shouldOverrideUrl(
                request?.url.toString(),
                request?.isForMainFrame ?: true
            ))
            true
        else
            super.shouldOverrideUrlLoading(view, request)
    }

    final override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        url?.let { delegate.shouldOverrideUrl(it, true) }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
