/*
 * Holds the app's single AppCookieManager and reads and writes cookies through its cookie store,
 * also copying each set cookie to the web cookie manager. initialize must run first: until then
 * the manager is null, so setters and removeCookie log an error and return, getters return null or
 * an empty array, and flush and clear do nothing. A cookie value can hold attributes as key=value
 * pairs joined by &, and setters address either the whole value or one attribute. baseUrl supplies
 * the default host and URI when a call gives no domain, and registered CookieListener delegates
 * hear of every cookie setCookie stores.
 */
package com.calbeza.gen6.cookies

import android.content.Context

import com.calbeza.gen6.data.AppGlobals
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry

import java.net.CookieHandler
import java.net.HttpCookie
import java.net.URI
import java.net.URL
import java.util.ArrayList

/**
 * A singleton class that provides a central point for managing cookie storage and retrieval.
 * It enforces the use of a single CookieManager instance across the entire application
 * to maintain a consistent cookie state.
 */
class CookieStore2 private constructor() : DelegateContainer<CookieListener> {
    /**
     * Created eagerly when the companion loads, so instance always returns the same object.
     */
    companion object {
        private val INSTANCE = CookieStore2()
        val instance: CookieStore2
            get() {
                return INSTANCE
            }
    }

    private var cookieManager: AppCookieManager? = null
    private val delegateList: DelegateRegistry<CookieListener> = DelegateRegistry<CookieListener>()
    override fun addDelegate(delegate: CookieListener) {
        delegateList.addDelegate(delegate)
    }

    override fun removeDelegate(delegate: CookieListener) {
        delegateList.removeDelegate(delegate)
    }

    override val delegates: ArrayList<CookieListener>
        get() = delegateList.delegates

    var baseUrl: URL? = null

    /**
     * Creates the shared cookie manager with the provided context, installs it as the
     * default CookieHandler and syncs its cookies.
     *
     * @param context The context the cookie manager is created with.
     */
    fun initialize(context: Context) {
        // The manager becomes CookieHandler's default and is synced before it is stored, so other
        // methods see null until it is fully set up.
        val manager = AppCookieManager(context)
        CookieHandler.setDefault(manager)
        manager.syncCookies()
        cookieManager = manager
    }

    /**
     * Manually adds or updates a single HttpCookie object. Sets the cookie if it doesn't exist or updates it if found.
     * If the name already exists we append the value to the existing cookies value
     */
    fun setCookie(
        name: String,
        attribute: String,
        value: String,
        domain: String? = null,
        expiry: Long? = null,
        secure: Boolean = false
    ) {
        var updatedCookie: HttpCookie? = null
        val store = cookieManager?.cookieStore ?: run {
            AppGlobals.logger.error(
                "Cookie Store Is Null On Set",
                mapOf(
                    Pair("Name: " , name),
                    Pair("Domain: " , domain.toString()))
            )
            return
        }

        val host = domain ?: baseUrl?.host ?: baseUrl?.toString() ?:
            AppGlobals.config.domain.host ?: run {
                AppGlobals.logger.error(
                    "Host in Cookie Store Is Null On Set",
                    mapOf(
                        Pair("Name: " , name),
                        Pair("Domain: " , domain.toString()),
                        Pair("Cookies: " , store.cookies.map { it.name }.toString()))
                )
                return
            }
        val url = URI.create(host)

        for (cookie in getCookies2(url)) {
            if (name != cookie.name) continue

            // With an attribute, the value is split on & and the first pair whose key equals it
            // gets the new value, so a=1&b=2 with attribute b and value 5 becomes a=1&b=5; the old
            // cookie is removed from the store first.
            if (attribute.isNotEmpty()) {
                val part = cookie.value.split("&").firstOrNull {
                    it.split("=")[0] == attribute }
                if (part != null) {
                    store.remove(url, cookie)
                    // An explicit expiry builds a fresh cookie that keeps only the name, path and
                    // secure flag; otherwise the old cookie is cloned, so its other attributes
                    // carry over.
                    updatedCookie = if(expiry != null) {
                        HttpCookie(cookie.name, cookie.value.replace(part, "${part.split("=")[0]}=${value}")).apply {
                            this.domain = host
                            maxAge = expiry
                            this.secure = cookie.secure || secure
                            path = cookie.path
                        }
                    }
                    else {
                        (cookie.clone() as HttpCookie).apply {
                            setValue(cookie.value.replace(part, "${part.split("=")[0]}=${value}"))
                            this.domain = host
                            // A live cookie keeps its maxAge, while an expired one or one with
                            // maxAge -1 gets 3600 * 24 = 86400 seconds, one day.
                            maxAge = if(!hasExpired() && maxAge != -1L) maxAge else 3600L * 24
                            this.secure = cookie.secure || secure
                        }
                    }
                    // Stops scanning after the first cookie whose attribute was replaced.
                    break
                }
            }

            // Reached when no attribute was given or none matched: an empty attribute replaces the
            // whole value, otherwise the pair is appended, so a=1 with attribute b and value 5
            // becomes a=1&b=5.
            if(updatedCookie == null) {
                store.remove(url, cookie)

                updatedCookie = if(expiry != null) {
                    HttpCookie(
                        cookie.name,
                        if(attribute.isEmpty()) value else "${cookie.value}&${attribute}=${value}"
                    ).apply {
                        this.domain = host
                        maxAge = expiry
                        this.secure = cookie.secure || secure
                        path = cookie.path
                    }
                }
                else {
                    (cookie.clone() as HttpCookie).apply {
                        setValue(if(attribute.isEmpty()) value else "${cookie.value}&${attribute}=${value}")
                        this.domain = host
                        maxAge = if(!hasExpired() && maxAge != -1L) maxAge else 3600L * 24
                        this.secure = cookie.secure || secure
                    }
                }

            }

        }

        // No stored cookie had this name, so a new one is made at path / that lasts expiry seconds
        // or, by default, one day.
        updatedCookie = updatedCookie ?: run {
            HttpCookie(
                name,
                if(attribute.isEmpty()) value else "${attribute}=${value}"
            ).apply {
                path = "/"
                this.domain = host
                maxAge = expiry ?: (3600L * 24)
                this.secure = secure
            }
        }

        store.add(url , updatedCookie)
        // The registered delegates are told of each cookie that is set.
        delegates.toList().forEach { it.onCookieChanged(updatedCookie) }

        var cookie = updatedCookie.toSetCookieString()

        // Hosts not containing members also get the cookie under localhost, with the secure
        // attribute stripped from the header string.
        if(!host.contains("members"))
            cookieManager?.webCookieManager?.setCookie("localhost" , cookie.replace("; secure", ""))

        var view = host
        if(updatedCookie!!.secure && !view.contains("https://")) {
            view = "https://" + view.replace("http://" , "")
        }
        cookieManager?.webCookieManager?.setCookie(view , cookie)
        cookieManager?.webCookieManager?.flush()
    }

    fun addCookie(cookie : HttpCookie) {
        // An empty attribute makes setCookie replace the whole value, and since maxAge is always
        // passed as expiry, the fresh-cookie branch is taken, which keeps only name, path and
        // secure from the stored cookie.
        setCookie(cookie.name , "" , cookie.value,
            cookie.domain , cookie.maxAge , cookie.secure)
    }

    /**
     * Retrieves the value (or one attribute of the value) of a cookie by exact name, optionally for a given domain.
     */
    fun getCookieValue(
        name: String,
        attribute: String? = null,
        domain: URL? = null,
    ): String? {
        val store = cookieManager?.cookieStore ?: run {
            AppGlobals.logger.error("Cookie Store Is Null On Get", mapOf(Pair("Name: " , name),Pair("Domain: " , domain.toString())))
            return null
        }

        // Unlike setCookie, only a URL's host is used here, with no fallback to the configured
        // domain.
        val host = (domain ?: baseUrl)?.host ?: run {
            AppGlobals.logger.error(
                "Host in Cookie Store Is Null On Get",
                mapOf(
                    Pair("Name: " , name),
                    Pair("Domain: " , domain.toString()),
                    Pair("Active Domain: " , baseUrl.toString()),
                    Pair("Cookies: " , store.cookies.map { it.name }.toString()))
            )
            return null
        }

        store.cookies.forEach {
            // The emulator's host loopback address is stored for localhost
            val cookieDomain = (if(it.domain == "10.0.2.2") "localhost" else it.domain)!!
            if (host.endsWith(cookieDomain) && it.getName() == name) {
                if(attribute == null)
                    return it.getValue()
                // Splits the value into &-separated key=value pairs, so uqid=abc&t=1 with
                // attribute uqid yields abc; if no key matches, the next cookie is tried.
                it.value.split("&").forEach { part ->
                    val pair = part.split("=")
                    if (pair[0] == attribute)
                        return pair[1]
                }
            }
        }

        return null
    }

    /** Every stored cookie as one Cookie header value, "name=value; name2=value2". */
    fun getCookieHeader(): String = getCookies2().joinToString("; ") { "${it.name}=${it.value}" }

    fun getSessionToken(): String? =
        getCookieValue(
            name ="pstk",
            domain = baseUrl
        )

    /**
     * Sets or updates the pstk session token.
     */
    fun setSessionToken(sessionId: String) {
        // Domain comes from getHostDomain of baseUrl; when baseUrl is null, setCookie falls back
        // to the configured domain's host.
        setCookie("pstk", "", sessionId, domain = baseUrl?.let { getHostDomain(it) })
    }

    fun getUniqueId(): String {
        // Empty string when the usdi cookie or its uqid attribute is missing.
        return getCookieValue("usdi", "uqid")?: ""
    }

    /**
     * Sets or updates the usdi unique id attribute.
     */
    fun setUniqueId(uqid: String) {
        setCookie("usdi", "uqid", uqid, domain = baseUrl?.let { getHostDomain(it) })
    }

    fun setAaatCookie(aaat: String) {
        setCookie("aaat", "", aaat , domain = baseUrl?.let { getHostDomain(it) } )
    }

    /**
     * Sets or updates the lgs attribute (Login State) within the session cookie.
     */
    fun setLoginState(success: Boolean) {
        // No domain is passed, so the host comes from baseUrl or the configured domain, and other
        // attributes in the session cookie are kept.
        setCookie("session", "lgs", if (success) "1" else "0")
    }

    fun flush() {
        cookieManager?.syncCookies()
    }

    /**
     * With neither a URI nor baseUrl, every stored cookie is returned; otherwise only those the
     * store's get returns for that URI.
     */
    fun getCookies2(domain: URI? = null): Array<HttpCookie> {
        val store = cookieManager?.cookieStore ?: return arrayOf()
        val uri = domain ?: baseUrl?.toURI()
        return if (uri == null)
            store.cookies.toTypedArray()
        else
            store.get(uri).toTypedArray()
    }

    /**
     * Removes every cookie with this name, whatever its domain.
     */
    fun removeCookie(name : String) {

        val store = cookieManager?.cookieStore ?: run {
            AppGlobals.logger.error("Cookie Store Is Null On RemoveCookie" , mapOf(Pair("Name" , name)))
            return
        }

        // Get all current cookies
        val allCookies = store.cookies

        // Filter cookies to remove (by name)
        val cookiesToRemove = allCookies.filter {
            it.name == name
        }

        if (cookiesToRemove.isEmpty()) {
            AppGlobals.logger.info(
                "No cookies found to remove", mapOf(
                    Pair("Name" , name))
            )
            return
        }

        // Remove each matching cookie from the cookie store
        cookiesToRemove.forEach { cookie ->
            try {
                // CookieStore.remove needs a URI, built here from the cookie's domain
                val cookieDomain = cookie.domain
                // A null or malformed domain makes URI.create throw; the catch logs it, and the
                // remaining cookies are still removed.
                val uri = URI.create(cookieDomain)

                store.remove(uri, cookie)

                AppGlobals.logger.info(
                    "Removed cookie from HTTP store", mapOf(
                        Pair("Name" , name),
                        Pair("Domain" ,  cookie.domain))
                )
            } catch (e: Exception) {
                AppGlobals.logger.error(
                    "Error removing cookie from HTTP store", mapOf(
                        Pair("Name" , name),
                        Pair("Domain" ,  cookie.domain),
                        Pair("Error" ,  e.message ?: "Unknown error"))
                )
            }
        }

        // Runs once after all removals, not once per cookie.
        store.syncCookiesToWebView()

        AppGlobals.logger.info(
            "Cookie removal complete", mapOf(
                Pair("Name" , name),
                Pair("Count" ,  cookiesToRemove.size.toString()))
        )

    }


    /**
     * Does nothing before initialize.
     */
    fun clear()  { cookieManager?.clearCookies() }
}
