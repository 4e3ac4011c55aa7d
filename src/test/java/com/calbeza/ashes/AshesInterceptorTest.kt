package com.calbeza.ashes

import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.net.HTTPLoader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AshesInterceptorTest {
    @Test
    fun theAppsRequestsGoThroughTheNativeInterceptorUnchanged() {
        // App loads the native library and puts its interceptor in front of every request.
        assertTrue(HTTPLoader.client.networkInterceptors.any { it is AshesInterceptor })
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("pong"))
            var reply: String? = null
            HTTPLoader().apply {
                onBinaryResponse = { reply = String(it) }
                // The load is asynchronous; the reply arrives through onBinaryResponse as bytes.
                performLoad(server.url("/echo").toString(), HTTPLoader.RequestOptions(method = HTTPLoader.HttpMethod.POST, data = "ping"))
            }
            awaitMain { reply != null }
            val request = server.takeRequest()
            // Method and path checked together; the body must reach the server unchanged as well.
            assertEquals("POST /echo", "${request.method} ${request.path}")
            assertEquals("ping", request.body.readUtf8())
            assertEquals("pong", reply)
        }
    }
}
