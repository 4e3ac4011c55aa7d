/*
 * Reads one HTTP request from an accepted socket, passes it to the server's handler, and writes
 * the reply back. handle calls parseRequest, which does a single read of up to 30000 bytes, lets
 * LoaderRequest.parse split off the headers, and then fills the body from the leftover bytes plus
 * further socket reads. The parsed request and a BodyWriter go to HttpServer.handler, and the
 * BodyWriter gets a callback that closes the socket. If parsing fails, the socket is closed before
 * any handler runs.
 */
package com.calbeza.gen6.net

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.reporting.DebugLog
import java.io.DataOutputStream
import java.io.IOException
import java.net.Socket

class HttpRequestHandler(private val server: HttpServer, private val socket: Socket) {

    private var bufferSize: Int = 30000

    init {
        socket.reuseAddress = true
    }

    /**
     * This is one read call, so a request longer than bufferSize, or one that arrives in several
     * packets, is not gathered here. The result is trimmed to the bytes actually received.
     */
    private fun readBytes(): ByteArray {
        val bytes = ByteArray(bufferSize)
        val bytesRead = socket.getInputStream().read(bytes, 0, bufferSize)
        if (bytesRead == 0) AppGlobals.logger.warn("No bytes read")

        // Create a new array that only contains the bytes read
        val exactBytes = ByteArray(bytesRead)
        System.arraycopy(bytes, 0, exactBytes, 0, bytesRead)

        return exactBytes
    }

    /**
     * Uses the triple from LoaderRequest.parse: the request, the number of buffer bytes left after
     * the headers, and the declared content length.
     */
    private fun parseRequest(): LoaderRequest {
        val bytes = readBytes()
        val intermediate = LoaderRequest.parse(bytes)
        val req = intermediate.first

        val contentLength = intermediate.third
        if (contentLength > 0) {
            // The body starts where the parser stopped, after the blank line; the part that has
            // not arrived yet is read from the socket.
            val length = contentLength.toInt()
            val body = ByteArray(length)
            // Take a 500-byte read with 120 bytes after the headers and a Content-Length of 300.
            // The 120 bytes are copied from offset 380, and the loop reads the other 180. If more
            // bytes are left over than the body needs, only length bytes are copied.
            val available = minOf(intermediate.second, length)
            System.arraycopy(bytes, bytes.size - intermediate.second, body, 0, available)
            var filled = available
            val input = socket.getInputStream()
            // A socket read can return fewer bytes than requested, so this repeats until the body
            // is full. If the stream ends first, HttpException is raised, and handle turns it into
            // a quiet close.
            while (filled < length) {
                val n = input.read(body, filled, length - filled)
                if (n < 0) throw HttpException("Unexpected end of request body")
                filled += n
            }
            req.body = body
        } else {
            if (req.httpMethod == "POST" && intermediate.third > 0) {
                req.body = readBytes()
            }
        }

        return req
    }

    fun close() {
        socket.close()
    }

    fun handle() {
        // An HttpException ends the connection with no log line; any other failure is traced
        // before the close.
        val req = try { parseRequest() } catch (e: HttpException) { close(); return } catch (e: Exception) {
            DebugLog.trace("HTTP Server Error - $e")
            close(); return
        }

        val res = BodyWriter(this) { close() }
        server.handler?.invoke(req, res)
    }

    fun write(bytes: ByteArray) {
        val outputStream = DataOutputStream(socket.getOutputStream())
        try {
            outputStream.write(bytes)
            outputStream.flush()
            // Closing a socket's output stream also closes the socket, so each call ends the
            // connection, and a later write fails and is only traced.
            outputStream.close()
        } catch (e: IOException) {
            DebugLog.trace("Write Error ${e.message}")
        }
    }
}
