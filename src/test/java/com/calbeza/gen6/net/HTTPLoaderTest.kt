package com.calbeza.gen6.net

import android.os.Looper
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.withServer
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class HTTPLoaderTest {
    @Test
    fun postsWithItsHeadersAndHandsTheInflatedBodyToTheListenersOnTheMainThread() {
        val zipped = ByteArrayOutputStream().also { GZIPOutputStream(it).use { z -> z.write("hello".toByteArray()) } }.toByteArray()
        withServer(MockResponse().setHeader("Content-Encoding", "gzip").setBody(Buffer().write(zipped)),
            MockResponse().setResponseCode(500).setBody("broken")) { server ->
            val loader = HTTPLoader()
            var body: String? = null
            var onMain = false
            var status = 0
            loader.onBinaryResponse = { body = String(it); onMain = Looper.myLooper() == Looper.getMainLooper() }
            loader.onBinaryResponseWithInfo = { _, info -> status = info.code }
            loader.performLoad(server.url("/a").toString(), HTTPLoader.RequestOptions(method = HTTPLoader.HttpMethod.POST, data = "x=1"))
            awaitMain { body != null }
            assertEquals("hello", body)
            assertTrue(onMain)
            assertEquals(200, status)
            val request = server.takeRequest()
            assertEquals("x=1", request.body.readUtf8())
            assertEquals(UserAgent.releaseAgent(), request.getHeader("User-Agent"))

            var error: String? = null
            loader.onStringError = { error = it }
            loader.performLoad(server.url("/b").toString(), HTTPLoader.RequestOptions())
            awaitMain { error != null }
            assertEquals("Server Error", error)
        }
    }
}
