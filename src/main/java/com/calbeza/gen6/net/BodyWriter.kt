/*
 * Forwards body bytes to an HttpRequestHandler and runs the optional finished callback after each
 * write.
 */
package com.calbeza.gen6.net

class BodyWriter(
    private val conn: HttpRequestHandler,
    private val finished: (() -> Unit)? = null
) {
    fun close() = conn.close()
    fun write(bytes: ByteArray) {
        conn.write(bytes)
        finished?.invoke()
    }
}
