/*
 * Derives cookie domains from hosts, moves a cookie to another URL's domain, renders cookies as
 * Set-Cookie strings and copies a cookie store into the WebView. The copy uses the domain helpers
 * for the configured domain and toSetCookieString for each cookie.
 */
package com.calbeza.gen6.cookies

import android.webkit.CookieManager
import com.calbeza.gen6.data.AppGlobals
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URL
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

private fun getHostNameOf(url: URL) =
    url.host ?: url.toString()

private fun URL.getDomainOf(): String? =
    getHostDomain(this)

fun getHostDomain(domain: URL): String? {

    if(getHostNameOf(domain).startsWith("localhost") || getHostNameOf(domain).startsWith("192")) {
        return getHostNameOf(domain)
    }

    return getBaseDomain(getHostNameOf(domain))
}

// Builds the domain from the last label backwards, stopping after the first label that contains a digit
fun getBaseDomain(domain: String): String? {

    var baseDomain = ""

    // Example: a.b2.c.com gives .com, then .c.com, then .b2.c.com and stops there; a name without
    // digits comes back whole with a leading dot.
    for (component in domain.split(".").reversed()) {

        baseDomain = ".$component$baseDomain"

        if (component.isIP) break
    }

    return when{
        baseDomain.isEmpty() -> null
        else -> baseDomain
    }
}

private val String.isIP : Boolean
    get() = any(Char::isDigit)


fun CookieStore.syncCookiesToWebView() {
    val webCookieManager = CookieManager.getInstance()

    // Wiping first means anything not set below is gone, and if no configured domain resolves, the
    // WebView stays empty.
    webCookieManager.removeAllCookies(null)
    webCookieManager.flush()

    val domain = AppGlobals.config.domain.getDomainOf() ?: return

    for (cookie in this.cookies) {
        // Cookies of the app's own domain, except those whose domain starts with members, are also
        // set under localhost without the secure flag.
        if (!cookie.domain.startsWith("members") && cookie.domain.endsWith(domain)) {
            webCookieManager.setCookie(
                "localhost",
                cookie.toSetCookieString().replace("; secure", "")
            )
        }
        val url = if(cookie.secure && !cookie.domain.startsWith("https://")) "https://${cookie.domain.replace("http://", "")}" else
            cookie.domain

        webCookieManager.setCookie(
            url,
            cookie.toSetCookieString()
        )
    }

    webCookieManager.flush()
}

/**
 * Leading-dot domains take the target's host domain, www domains take its host, and others get
 * their base part swapped; the result is null if no domain derives, and only the clone changes.
 */
fun HttpCookie.copyWithDomainFor(toDomain: URL): HttpCookie? = this.run {
    val newDomainString = when {
        domain.first() == '.' -> getHostDomain(toDomain)
        domain.startsWith("www") -> toDomain.run{ host }
        else -> getBaseDomain(domain)?.let { self ->
            getHostDomain(toDomain)?.let { domain.replace(self, it) }
        }
    }

    return newDomainString?.let { self -> (clone() as HttpCookie).apply { domain = self } }
}

fun HttpCookie.toSetCookieString() = run {
    val dateFormat: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).also {
        it.timeZone = TimeZone.getTimeZone("GMT")
    }

    // Expiry is now plus maxAge seconds, so maxAge 3600 gives a GMT date one hour ahead.
    val expirationCalendar = Calendar.getInstance().apply {
        add(Calendar.SECOND, maxAge.toInt())
    }

    val expirationDateString = dateFormat.format(expirationCalendar.time)

    // A session cookie (maxAge -1) keeps no expiry, so the WebView keeps it for the session.
    val expires = if (maxAge < 0) "" else "; expires=$expirationDateString"
    val path = if (path != null) "; path=$path" else ""
    val secure = if (secure) "; secure" else ""
    val httpOnly: String = if (isHttpOnly) "; httponly" else ""

    buildString {
        append(name).append("=").append(value).append(expires).append(path).append(secure).append(httpOnly)
    }
}
