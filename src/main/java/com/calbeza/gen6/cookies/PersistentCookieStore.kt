/*
 * Implements java.net.CookieStore with an in-memory map from domain key to cookie list, guarded by
 * a ReentrantLock and mirrored to private SharedPreferences as one Gson JSON entry per domain key.
 * The constructor reloads every saved entry. add and remove rewrite only the affected key's entry,
 * and removeAll clears both and resyncs the WebView. get and getCookies drop expired cookies from
 * memory as they go, but those drops reach storage only when that key is next written.
 */
package com.calbeza.gen6.cookies

import android.content.Context
import com.calbeza.gen6.data.AppGlobals
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI
import java.net.URISyntaxException
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class PersistentCookieStore(val context: Context): CookieStore {

    private val prefs = context.getSharedPreferences(
        "cookieStore",
        Context.MODE_PRIVATE
    )

    /**
     * Keys are cookie domains as stored, with or without a leading dot, and insertion order is
     * kept.
     */
    private val cookiesByDomain = LinkedHashMap<String, ArrayList<HttpCookie>>()
    private val lock = ReentrantLock()

   private val gson =
       GsonBuilder().registerTypeAdapter(HttpCookie::class.java, HttpCookieAdapter()).create()

    init {

        val savedValues = prefs.all

        for(item in savedValues) {
            try {
                val key = item.key
                val value = item.value

                val cookieListType = object: TypeToken<ArrayList<HttpCookie>>(){}.type

                // Only cookies whose domain equals the key are kept, so a cookie saved under a
                // mismatched key is dropped; an entry that fails to parse is logged and skipped.
                cookiesByDomain[key] = gson.fromJson<ArrayList<HttpCookie>>(value.toString(), cookieListType).filterTo(ArrayList()) { it.domain == key }

            }catch (e: Throwable){
                val key = item.key
                val value = item.value

                AppGlobals.logger.error(
                    "Error loading key/value from cookie store",
                    mapOf(
                        "Key: " to key,
                        "Value: " to value.toString(),
                        "Error:" to e.message.toString()
                    )
                )
            }
        }
    }

    override fun add(uri: URI?, cookie: HttpCookie?) {
        if(cookie == null){
            AppGlobals.logger.error("tried to add null cookie to cookie store")
            return
        }

        if(uri == null){
            AppGlobals.logger.error("tried to add cookie with null URI to cookie store", mapOf("Cookie: " to cookie.name))

            return
        }

        lock.withLock {
            // A cookie replaces any same-name cookie under its exact domain. Failing that, if a
            // dotted key exists (example.com finds .example.com), the cookie's domain is rewritten
            // with the dot and stored there; otherwise a new list is started.
            val domainCookies = cookiesByDomain[cookie.domain]
            if(domainCookies != null) {
                domainCookies.removeAll { it.name == cookie.name }
                domainCookies.add(cookie)

            }
            else {
                val baseDomain = cookiesByDomain[".${cookie.domain}"]

                if(baseDomain != null) {
                    cookie.domain = ".${cookie.domain}"

                    baseDomain.removeAll{ it.name == cookie.name }
                    baseDomain.add(cookie)

                }
                else {
                    cookiesByDomain[cookie.domain] = arrayListOf(cookie)
                }
            }

            //sync with persistent storage
            synchronized(this){
                try {
                    // cookie.domain is read after any dot rewrite, so the saved key matches the
                    // map key that holds the list.
                    prefs.edit().putString(
                        cookie.domain,
                        gson.toJson(cookiesByDomain[cookie.domain])
                    ).apply()
                }catch (e: Exception){
                    AppGlobals.logger.error(
                        "Error writing cookie to persistent storage",
                        mapOf(
                            "Cookie: " to cookie.name,
                            "Domain: " to cookie.domain,
                            "Message: " to (e.message.toString()),
                            "Cause: " to (e.cause.toString())
                        )
                    )
                }
            }
        }
    }

    override fun get(uri: URI?): List<HttpCookie> {
        if(uri == null) {
            AppGlobals.logger.error("attempted to get cookie store for null uri")
            return emptyList()
        }

        val cookieList = mutableListOf<HttpCookie>()
        lock.lock()
        val domain = uri.getCookieDomain()

        val cookiesForDomain = getCookiesForDomain(domain)

        cookieList.addAll(cookiesForDomain)

        getBaseDomain(domain)?.let { baseDomain ->
            getCookiesForDomain(baseDomain).forEach { baseDomainCookie ->
                if (!cookieList.contains(baseDomainCookie)) cookieList.add(baseDomainCookie)
            }
        }
        lock.unlock()

        return Collections.unmodifiableList(cookieList)
    }

    override fun getCookies(): MutableList<HttpCookie> {
        val cookieList = mutableListOf<HttpCookie>()
        lock.lock()
        cookiesByDomain.values.forEach {
            val itr = it.iterator()
            while(itr.hasNext()){
                val cookie = itr.next()
                // Expired cookies are taken out of the in-memory lists here, and each remaining
                // cookie appears once, compared by equals.
                if(cookie.hasExpired()) itr.remove()
                else{
                    if(!cookieList.contains(cookie)) cookieList.add(cookie)
                }
            }
        }
        lock.unlock()

        return Collections.unmodifiableList(cookieList)
    }

    override fun getURIs(): MutableList<URI> {
        lock.withLock {
            return Collections.unmodifiableList(cookiesByDomain.keys.map {
                URI(it)
            })
        }
    }

    override fun remove(uri: URI?, cookie: HttpCookie?): Boolean {
        if(uri == null){
            return true
        }

        if(cookie == null) {
            return true
        }

        var result = false

        lock.withLock {
            // Lookup is by the cookie's domain key only, and storage is rewritten only when a
            // cookie was actually removed.
            val cookies = cookiesByDomain[cookie.domain]
            result = cookies?.remove(cookie) ?: false
            if(result) {
                //sync with persistent storage
                synchronized(this){
                    prefs.edit().apply {
                        if(cookies == null) remove(cookie.domain) else putString(cookie.domain, gson.toJson(cookies))
                    }.apply()

                }
            }
        }

        return result
    }

    override fun removeAll(): Boolean {
        lock.lock()
        cookiesByDomain.clear()
        lock.unlock()
        //Sync with persistent storage
        synchronized(this){
            prefs.edit().clear().apply()
        }

        // With the map now empty, this wipes the WebView's cookies and writes none back.
        syncCookiesToWebView()

        return true
    }

    /**
     * Returns a fresh list, so callers can merge into it without touching the stored list.
     */
    private fun getCookiesForDomain(domain: String): MutableList<HttpCookie>{
        val cookieList = mutableListOf<HttpCookie>()

        cookiesByDomain[domain]?.let {
            val itr = it.iterator()
            while(itr.hasNext()){
                val cookie = itr.next()
                if(!cookie.hasExpired()) {
                    if(!cookieList.contains(cookie)) {
                        cookieList.add(cookie)
                    }
                }
                else itr.remove()
            }
        }

        return cookieList
    }

    private fun URI.getCookieDomain(): String {
        return try{
            // Rebuilding from scheme and host drops port, path and query. If that fails, the whole
            // URI string minus its scheme prefix is used, with https assumed when the scheme is
            // null.
            URI(scheme ?: "https", host, null, null, null).toString().replace("${scheme ?: "https"}://", "")
        }catch (e: URISyntaxException){
            this.toString().replace("${scheme ?: "https"}://", "")
        }
    }
}
