/*
 * Pairs a java.net cookie manager, backed by the persistent store and accepting only
 * original-server cookies, with the WebView's cookie manager.
 */
package com.calbeza.gen6.cookies

import android.content.Context
import java.net.CookieManager
import java.net.CookiePolicy

internal class AppCookieManager(
    val context: Context,
) : CookieManager(PersistentCookieStore(context), CookiePolicy.ACCEPT_ORIGINAL_SERVER) {
    val webCookieManager: android.webkit.CookieManager by lazy {
        android.webkit.CookieManager.getInstance()
    }

    init {
        webCookieManager.setAcceptCookie(true)
    }

    /**
     * Clearing the store already syncs the now empty store into the WebView, and the extra wipe
     * and flush follow that.
     */
    fun clearCookies() {
        cookieStore.removeAll()
        webCookieManager.removeAllCookies(null)
        webCookieManager.flush()
    }

    fun syncCookies() {
        cookieStore.syncCookiesToWebView()
    }

    companion object {
        const val MODE = Context.MODE_PRIVATE
    }
}
