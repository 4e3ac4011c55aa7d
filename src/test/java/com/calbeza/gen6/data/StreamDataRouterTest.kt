/*
 * Checks that a StreamDataRouter built over a PrivateStreamDataProcessor passes delta messages to
 * the delegates added to it. An S_BAL topic reaches onMessageSent and an S_MSG topic reaches
 * onMessageReceived, each arriving later on the main thread, which awaitMain waits for.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.net.MessageType
import com.calbeza.gen6.net.TransportMessage
import com.calbeza.gen6.useDomain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StreamDataRouterTest {
    @Test
    fun privateBalanceAndMessageTopicsGoToTheRoutersDelegates() {
        useDomain("http://localhost/")
        val stream = PrivateStreamDataProcessor()
        val router = StreamDataRouter(stream, PullDataProcessor())
        val got = mutableListOf<String>()
        router.addDelegate(object : MessageListener {
            override fun onMessageSent(message: TransportMessage) { got.add("balance " + String(message.message)) }
            override fun onMessageReceived(message: TransportMessage) { got.add("message " + String(message.message)) }
        })
        stream.onMessage(TransportMessage(MessageType.DELTA, "S_BAL", "12.50".toByteArray()))
        // Delivery is asynchronous, so each message is awaited before the next is sent, and this
        // also fixes the order asserted at the end.
        awaitMain { got.size == 1 }
        stream.onMessage(TransportMessage(MessageType.DELTA, "S_MSG", "hi".toByteArray()))
        awaitMain { got.size == 2 }
        assertEquals(listOf("balance 12.50", "message hi"), got)
    }
}
