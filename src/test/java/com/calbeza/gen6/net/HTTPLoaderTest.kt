/*
 * Tests HTTPLoader against MockWebServer replies. A gzip body is inflated and delivered on the
 * main thread together with its status, and a POST carries its data and the release User-Agent.
 * Server errors and unreadable bodies go to onStringError. A further test ties CookieStore2 to the
 * loader and shows that the cookies a response sets are stored before its listeners run.
 */
package com.calbeza.gen6.net

import android.os.Looper
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.cookies.CookieListener
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.withServer
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.net.HttpCookie
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class HTTPLoaderTest {
    @Test
    fun postsWithItsHeadersAndHandsTheInflatedBodyToTheListenersOnTheMainThread() {
        // Gzips "hello" in memory, and use closes the GZIPOutputStream so its trailer is written
        // before toByteArray.
        val zipped = ByteArrayOutputStream().also { GZIPOutputStream(it).use { z -> z.write("hello".toByteArray()) } }.toByteArray()
        withServer(MockResponse().setHeader("Content-Encoding", "gzip").setBody(Buffer().write(zipped)),
            MockResponse().setResponseCode(500).setBody("broken")) { server ->
            val loader = HTTPLoader()
            var body: String? = null
            var onMain = false
            var status = 0
            // Records the body and whether the listener ran on the main looper.
            loader.onBinaryResponse = { body = String(it); onMain = Looper.myLooper() == Looper.getMainLooper() }
            // The info variant receives the status code alongside the body.
            loader.onBinaryResponseWithInfo = { _, info -> status = info.code }
            loader.performLoad(server.url("/a").toString(), HTTPLoader.RequestOptions(method = HTTPLoader.HttpMethod.POST, data = "x=1"))
            awaitMain { body != null }
            assertEquals("hello", body)
            assertTrue(onMain)
            assertEquals(200, status)
            val request = server.takeRequest()
            assertEquals("x=1", request.body.readUtf8())
            // With no header set in the options, the User-Agent sent is UserAgent.releaseAgent().
            assertEquals(UserAgent.releaseAgent(), request.getHeader("User-Agent"))

            var error: String? = null
            // A 500 reaches onStringError with the reason phrase Server Error, not with the body
            // text broken.
            loader.onStringError = { error = it }
            loader.performLoad(server.url("/b").toString(), HTTPLoader.RequestOptions())
            awaitMain { error != null }
            assertEquals("Server Error", error)
        }
    }

    /** A response's cookies are in the store when its listeners hear it, however long the cookie thread takes to store them. */
    @Test
    fun aResponsesCookiesAreStoredBeforeItsListenersHearIt() = withServer(MockResponse().addHeader("Set-Cookie", "a=1").addHeader("Set-Cookie", "b=2")) { server ->
        val store = CookieStore2.instance.apply { initialize(RuntimeEnvironment.getApplication()); baseUrl = server.url("/").toUrl() }
        store.addDelegate(object : CookieListener {
            // Slows storing by 500 ms at cookie a, yet the response listener below must still read
            // b.
            override fun onCookieChanged(cookie: HttpCookie) { if (cookie.name == "a") Thread.sleep(500) }
        })
        val heard = mutableListOf<String?>()
        HTTPLoader().apply { onBinaryResponse = { heard.add(store.getCookieValue("b")) } }
            .performLoad(server.url("/c").toString(), HTTPLoader.RequestOptions())
        awaitMain { heard.isNotEmpty() }
        // The listener read b as 2, so the loader held the response until both cookies were
        // stored.
        assertEquals(listOf("2"), heard)
    }

    /** A response whose body can't be read (gzip named, plain text sent) reaches the error callback. */
    @Test
    fun aResponseWhoseBodyCantBeReadReachesTheErrorCallback() = withServer(MockResponse().setHeader("Content-Encoding", "gzip").setBody("plain")) { server ->
        var error: String? = null
        // The gzip header on a plain-text body makes inflating fail.
        HTTPLoader().apply { onStringError = { error = it } }.performLoad(server.url("/d").toString(), HTTPLoader.RequestOptions())
        awaitMain { error != null }
        // The error text doubles as the failure message.
        assertTrue(error!!, error!!.startsWith("HTTP LOADER ERROR"))
    }
}
