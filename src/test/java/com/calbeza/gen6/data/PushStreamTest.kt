/*
 * Robolectric tests cover the push stream. One plays a socket server that reads the client's
 * handshake, replies, reads a subscribe frame and sends a deflated topic load followed by two
 * update frames, then checks the stems the client built. Another checks that a ConnectionManager
 * allowed one attempt tries only its first host. The last keeps accepting connections to count the
 * client's reconnects after a subscribe. The server side runs on its own thread while awaitMain
 * polls the app's state.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.net.ConnectionDetails
import com.calbeza.gen6.net.ConnectionListener
import com.calbeza.gen6.net.ConnectionManager
import com.calbeza.gen6.net.Transport
import com.calbeza.gen6.net.TransportListener
import com.calbeza.gen6.net.TransportMessage
import com.calbeza.gen6.reporting.LogLevel
import com.calbeza.gen6.useDomain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.DataInputStream
import java.io.OutputStream
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.Deflater
import kotlin.concurrent.thread

/** The push stream end to end: subscribe, handshake, subscribe frame, a deflated snapshot, an empty message, a delta. */
@RunWith(RobolectricTestRunner::class)
class PushStreamTest {
    /**
     * The stem field key is built from the two characters of the NM entries in the test data: 78 ×
     * 256 + 77 = 20045.
     */
    private val name = Code.forHash(('N'.code shl 8) + 'M'.code)

    /**
     * A frame is a 4-byte big-endian size that counts itself, then type, encoding, topic, a single
     * byte 1 and the body; frame(21, 0, "p2", empty) gives 2 + 2 + 1 = 5 content bytes and size 9.
     */
    private fun frame(type: Int, encoding: Int, topic: String, body: ByteArray): ByteArray {
        val content = byteArrayOf(type.toByte(), encoding.toByte()) + topic.toByteArray() + 1 + body
        val size = content.size + 4
        return byteArrayOf((size shr 24).toByte(), (size shr 16).toByte(), (size shr 8).toByte(), size.toByte()) + content
    }

    /**
     * One deflate call fills a 512-byte buffer, enough for the short test text, and the copy keeps
     * only the bytes written.
     */
    private fun deflate(text: String): ByteArray {
        val deflater = Deflater().apply { setInput(text.toByteArray()); finish() }
        val out = ByteArray(512)
        return out.copyOf(deflater.deflate(out))
    }

    @Test
    fun aSubscribedTopicArrivesAsAStemTreeAndDeltasUpdateIt() {
        val server = ServerSocket(0)
        val received = StringBuilder()
        val serving = thread {
            server.accept().use { socket ->
                val input = DataInputStream(socket.getInputStream())
                val out: OutputStream = socket.getOutputStream()
                var b: Int
                // Reads the client's handshake up to its terminating 0, recording only bytes above
                // 31 so control bytes stay out of the record.
                do { b = input.read(); if (b > 31) received.append(b.toChar()) } while (b != 0)
                out.write(byteArrayOf('#'.code.toByte(), 0, 'd'.code.toByte(), 4) + "conn1".toByteArray() + 0)
                val size = input.readInt()
                // The size includes its own 4 bytes, so size - 4 bytes remain; the record then
                // skips the two leading bytes and the last one, leaving the topic.
                val subscribe = ByteArray(size - 4).also { input.readFully(it) }
                received.append("|sub:" + String(subscribe, 2, subscribe.size - 3))
                // The deflated load for T9 holds two entries, p1 named A and p2 named B.
                out.write(frame(20, 0x12, "T9", deflate("F|EN;IT=p1;NM=A;|EN;IT=p2;NM=B;|")))
                out.write(frame(21, 0, "p2", ByteArray(0)))
                // The update on p1 changes its name to C, while the frame for p2 has no body, so
                // p2 keeps B.
                out.write(frame(21, 0, "p1", "U|EN;IT=p1;NM=C;|".toByteArray()))
                out.flush()
                // Keeps the socket open long enough for the client to read every frame before use
                // closes it.
                Thread.sleep(1500)
            }
        }
        useDomain("http://127.0.0.1/")
        AppGlobals.config.connectionDetails.add(ConnectionDetails("127.0.0.1", server.localPort, 4, "", ""))
        var loaded: String? = null
        // The callback receives the name of the loaded topic, which must be T9.
        AppGlobals.retryPolicy.subscribe("T9") { loaded = it }
        AppGlobals.retryPolicy.reset()

        // Waiting for C rather than A shows the update was applied on top of the deflated load.
        awaitMain { loaded != null && AppGlobals.logging.getStem("p1")?.data?.getString(name) == "C" }
        assertEquals("T9", loaded)
        assertEquals("B", AppGlobals.logging.getStem("p2")?.data?.getString(name))
        assertTrue(received.toString(), received.endsWith("|sub:T9"))
        serving.join()
        server.close()
    }

    @Test
    fun aConnectionManagerTriesAsManyConnectionsAsItsAttemptsAllow() {
        val tried = mutableListOf<String>()
        var failed = 0
        val manager = ConnectionManager(object : TransportListener {
            override fun onConnected() {}
            override fun onMessage(message: TransportMessage) {}
            override fun onFailed() { failed++ }
            override fun onDisconnected() {}
        })
        val transport = object : Transport {
            override val id = "t1"
            override var connection: ConnectionDetails? = null
            // Each connect fails at once through manager.onFailed, so any move to the next host
            // would happen inside manager.connect.
            override fun connect() { tried.add(connection!!.host); manager.onFailed() }
            override fun disconnect() {}
            override fun isConnected() = false
            override fun subscribe(topic: String) {}
            override fun unsubscribe(topic: String) {}
            override fun publish(topic: String, message: String) {}
            override fun setDelegate(delegate: ConnectionListener) {}
        }
        manager.maxAttempts = 1
        listOf("push1.example", "push2.example").forEach { manager.addConnection(ConnectionDetails(it, 443, 4, "", "", transport)) }
        manager.connect()
        // With maxAttempts 1, push2.example is never tried and the listener hears one failure.
        assertEquals(listOf("push1.example"), tried)
        assertEquals(1, failed)
    }

    /** A subscribe that cuts a pending reconnect short, and whose own connect is refused, leaves a reconnect coming. */
    @Test
    fun aSubscribeWhoseConnectIsRefusedLeavesAReconnectComing() {
        val server = ServerSocket(0)
        val attempts = AtomicInteger()
        thread {
            runCatching {
                // Accepts connections until server.close makes accept throw, which runCatching
                // swallows to end the thread.
                while (true) server.accept().use { socket ->
                    while (socket.getInputStream().read() > 0) {}
                    socket.getOutputStream().write(byteArrayOf('#'.code.toByte(), 0, 'o'.code.toByte(), 4))
                    attempts.incrementAndGet()
                }
            }
        }
        useDomain("http://127.0.0.1/")
        AppGlobals.logger.setLevel(LogLevel.INFO)
        val stream = object : ResponseCallbacks() {
            // The only subscription group points at the local server, with the same 4 and empty
            // strings as the other tests' details.
            override fun getSubscriptionGroups() = arrayListOf(ConnectionDetails("127.0.0.1", server.localPort, 4, "", ""))
        }
        stream.connect()
        // The log line shows a reconnect is scheduled before the subscribe comes.
        awaitMain { AppGlobals.logger.logs!!.any { it.startsWith("Reconnect in retryInterval") } }
        stream.subscribe("T7")
        // Three accepted connections are needed: the first connect, the subscribe's own, and one
        // more that comes only if a reconnect is still pending after it.
        awaitMain(15) { attempts.get() == 3 }
        server.close()
    }
}
