/*
 * Starts HttpServer on a free port and sends one raw HTTP/1.1 POST over a socket. It then checks
 * that the handler saw the parsed method, the path with its query, one header and the body, and
 * that the bytes the handler wrote came back unchanged.
 */
package com.calbeza.gen6.net

import com.calbeza.gen6.useDomain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket
import java.net.Socket

@RunWith(RobolectricTestRunner::class)
class HttpServerTest {
    @Test
    fun theLocalServerParsesEachRequestAndWritesTheHandlersResponse() {
        useDomain("http://localhost/")
        // Binds and closes a socket just to learn a port number that was free.
        val port = ServerSocket(0).use { it.localPort }
        var seen = ""
        val server = HttpServer()
        server.handler = { request, writer ->
            seen = "${request.httpMethod} ${request.url} ${request.headers["X-A"]} ${String(request.body!!)}"
            writer.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".toByteArray())
        }
        server.start(port)
        // Retries the connection up to 50 times, 50 ms apart, to give the server time to start
        // listening.
        val socket = generateSequence(0) { it + 1 }.take(50).firstNotNullOf {
            runCatching { Socket("127.0.0.1", port) }.getOrElse { Thread.sleep(50); null }
        }
        val response = socket.use {
            it.getOutputStream().write("POST /page?x=1 HTTP/1.1\r\nHost: localhost\r\nX-A: 1\r\nContent-Length: 4\r\n\r\nbody".toByteArray())
            // readBytes reads to the end of the stream, so it returns only once the server closes
            // the connection.
            it.getInputStream().readBytes().decodeToString()
        }
        server.shutdown()
        assertEquals("POST /page?x=1 1 body", seen)
        assertEquals("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok", response)
    }
}
