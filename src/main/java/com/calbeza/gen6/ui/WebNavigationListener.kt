/*
 * Receives the page and URL callbacks that DelegatingWebViewClient forwards.
 */
package com.calbeza.gen6.ui

interface WebNavigationListener {
    fun onPageStarted(url: String)
    fun onPageFinished(url: String)
    fun shouldOverrideUrl(uri: String, isMainFrame: Boolean) : Boolean
}
