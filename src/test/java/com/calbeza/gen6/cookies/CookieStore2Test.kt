/*
 * Checks that the shared cookie store keeps the session token and unique id it is given, mirrors
 * the token into the WebView cookie manager as "pstk", and persists both cookies to storage.
 */
package com.calbeza.gen6.cookies

import android.webkit.CookieManager
import com.calbeza.gen6.useDomain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URI
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CookieStore2Test {
    @Test
    fun cookiesArePersistedAndSyncedToTheWebViewAndTheSessionIdIsThePstkCookie() {
        useDomain("https://www.sportsbook365.example")
        val store = CookieStore2.instance
        store.initialize(RuntimeEnvironment.getApplication())
        store.baseUrl = URL("https://www.sportsbook365.example")
        store.setSessionToken("abc123")
        store.setUniqueId("u1")
        assertEquals("abc123", store.getSessionToken())
        assertEquals("u1", store.getUniqueId())
        assertTrue(CookieManager.getInstance().getCookie("localhost")!!.contains("pstk=abc123"))

        val reloaded = PersistentCookieStore(RuntimeEnvironment.getApplication())
        // A fresh PersistentCookieStore built on the same application sees exactly the two names
        // "pstk" and "usdi", sorted, so the values outlived the first store's memory.
        assertEquals(listOf("pstk", "usdi"), reloaded.get(URI("https://www.sportsbook365.example")).map { it.name }.sorted())
    }
}
