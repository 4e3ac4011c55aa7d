/*
 * Connects OkHttp's cookie hooks to the shared CookieStore2. Every store read and write runs on
 * one dedicated thread, and the calling thread blocks until that work finishes. Cookies reach the
 * store only through parseCookieHeader, which parses raw header text. loadForRequest converts the
 * stored HttpCookie entries into OkHttp cookies for each request.
 */
package com.calbeza.gen6.net

import com.calbeza.gen6.cookies.CookieStore2
import java.net.HttpCookie
import java.net.URI
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import okhttp3.CookieJar
import okhttp3.HttpUrl

internal class OkHttpCookieJar : CookieJar {

    // Single-threaded dispatcher for cookie store access
    private val dispatcher by lazy { Executors.newFixedThreadPool(1).asCoroutineDispatcher() }

    /**
     * Blocks the calling OkHttp thread until the single cookie thread has stored these cookies, so
     * the response's callbacks, and a request issued after them, see them.
     */
    fun parseCookieHeader(cookie: String, url: String){
        runBlocking(dispatcher) {
            val backingCookies = HttpCookie.parse(cookie)
            backingCookies.forEach {
                if(it.domain == null){
                    // A cookie with no Domain attribute is given the url argument as it was passed
                    // in, not a host parsed from it.
                    it.domain = url
                }

                CookieStore2.instance.addCookie(it)
            }
        }
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<okhttp3.Cookie>) {

    }

    override fun loadForRequest(url: HttpUrl): List<okhttp3.Cookie> {
        val cookies = ArrayList<okhttp3.Cookie>()

        runBlocking(dispatcher) {
            // The store is queried with a java.net.URI, so the OkHttp url is converted through its
            // string form.
            val backingCookies = CookieStore2.instance.getCookies2(URI(url.toString()))
            backingCookies.forEach{
                val cookieBuilder = okhttp3.Cookie.Builder()
                cookieBuilder.name(it.name)
                cookieBuilder.value(it.value)
                // A leading dot that parsing leaves on the domain is stripped before the OkHttp
                // cookie is built.
                cookieBuilder.domain(it.domain.removePrefix("."))
                cookieBuilder.expiresAt(it.maxAge)
                cookies.add(cookieBuilder.build())
            }
        }

        return cookies
    }
}
