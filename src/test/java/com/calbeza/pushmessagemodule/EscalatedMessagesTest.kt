/*
 * One end-to-end test of an escalated push message. A raw TCP socket plays the private push stream
 * and a MockWebServer plays the HTTP backend. After its handshake, the socket answers the app's
 * getMessage command with one framed S_MSG message. The app should then open an
 * EscalatedActivityView whose page loads the redirection URL. When that page posts
 * IFRAME_COMPLETE, the app should send the acknowledgement to updatemessage and remove the view.
 */
package com.calbeza.pushmessagemodule

import androidx.activity.ComponentActivity
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.PrivateStreamDataProcessor
import com.calbeza.gen6.data.PullDataProcessor
import com.calbeza.gen6.data.StreamDataRouter
import com.calbeza.gen6.net.ConnectionDetails
import com.calbeza.gen6.ui.AndroidMessageHandlers
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.useDomain
import com.calbeza.mainmodule.MainModule
import com.calbeza.sportsbook.StartFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.DataInputStream
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class EscalatedMessagesTest {
    /**
     * A frame is a 4-byte big-endian length that counts itself, then the content. For topic
     * "S_MSG" (5 bytes) and a 20-byte body, content is 2+5+1+20=28 and size is 32, written
     * 0,0,0,32.
     */
    private fun frame(topic: String, body: String): ByteArray {
        val content = byteArrayOf(21, 0) + topic.toByteArray() + 1 + body.toByteArray()
        val size = content.size + 4
        return byteArrayOf((size shr 24).toByte(), (size shr 16).toByte(), (size shr 8).toByte(), size.toByte()) + content
    }

    @Test
    fun anImpactFourMessageOpensItsViewAndItsCompletionIsAcknowledged() {
        // The private push stream: it answers the app's getMessage command with one active message
        // of impact 4 (id 77).
        val push = ServerSocket(0)
        // The list is written on the socket thread and read on the test thread.
        val commands = CopyOnWriteArrayList<String>()
        // A daemon thread, so its endless loop cannot keep the JVM alive after the test.
        thread(isDaemon = true) {
            push.accept().use { socket ->
                val input = DataInputStream(socket.getInputStream())
                val out = socket.getOutputStream()
                // Skips the app's opening bytes up to a zero byte, or to the end of the stream.
                while (input.read() > 0) continue
                out.write(byteArrayOf('#'.code.toByte(), 0, 'd'.code.toByte(), 4) + "conn1".toByteArray() + 0)
                while (true) {
                    // Each command is length-prefixed like frame's output; the length counts its
                    // own 4 bytes, hence the minus 4.
                    val command = String(ByteArray(input.readInt() - 4).also { input.readFully(it) })
                    commands.add(command)
                    // Only getMessage gets an answer; every other command is only recorded.
                    if ("getMessage" in command) out.write(frame("S_MSG", "M\u000177\u0002A\u00024\u00021\u0002Limits\u00020\u00020"))
                }
            }
        }
        // The backend: its gaming configuration logs the user in; it takes the acknowledgements.
        val acks = CopyOnWriteArrayList<String>()
        val http = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // Every other path gets an empty default response, except the gaming
                    // configuration below.
                    if (request.path == "/pushmessagingapi/updatemessage") acks.add(request.body.readUtf8())
                    return if (request.path == "/defaultapi/gaming-configuration")
                        // The session id sess-1 here reappears in the getMessage command and in
                        // the acknowledgement's token.
                        MockResponse().setBody("""{"flashvars":{"LOGGED_IN":true,"SESSION_ID":"sess-1","LANGUAGE_ID":"1"}}""")
                    else MockResponse()
                }
            }
        }
        try {
            useDomain(http.url("/").toString().removeSuffix("/"))
            // The private stream connects to the local socket's port.
            AppGlobals.config.privateConnectionDetails.add(ConnectionDetails("127.0.0.1", push.localPort, 4, "", ""))
            // Other tests in this process leave a login, listeners of the user's settings and a
            // private stream of their own.
            AppGlobals.userSettings.delegates.clear()
            AppGlobals.userSettings.loggedIn = false
            // A new router and processors, so stream data reaches these rather than a previous
            // test's.
            AppGlobals.navigator = StreamDataRouter(PrivateStreamDataProcessor(), PullDataProcessor())

            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            LayoutView.initScale()
            // The main screen holds the layer that popups show on.
            val main = MainModule(activity).apply { activity.setContentView(this); onAddedToSuperview() }
            main.initialise()
            AppGlobals.navigator.reset()

            awaitMain { StartFlow.views(main).any { it is EscalatedActivityView } }
            // The command list is the failure message.
            assertTrue(commands.toString(), commands.any { it.startsWith("\u0015\u0000command\u0001getMessage\u0001sess-1\u0002SPTBK\u00021") })
            val view = StartFlow.views(main).filterIsInstance<EscalatedActivityView>().single()
            val page = StartFlow.views(view).filterIsInstance<WebViewContainer>().single()
            // The page loads the redirection router on the mock server's host.
            assertEquals(http.url("/redirectionapi/router?pageid=61&prdid=&platformid=").toString(), page.currentURL)

            // The page tells that the user has gone through the message.
            val handlers = shadowOf(page.webview).getJavascriptInterface("androidMessageHandlers") as AndroidMessageHandlers
            handlers.postMessage("members", """{"message":"IFRAME_COMPLETE"}""")
            // Both must hold: the acknowledgement arrived and the view was removed from its
            // superview.
            awaitMain { acks.isNotEmpty() && view.superview == null }
            // The acknowledgement carries id 77 from the pushed message and the session token
            // sess-1.
            assertEquals(listOf("GI=77&ST=2&token=sess-1"), acks)
            // Runs the work still posted to the main looper before the finally block shuts the
            // servers down.
            ShadowLooper.idleMainLooper()
        } finally {
            http.shutdown()
            push.close()
        }
    }
}
