package app.remoteconfig

import androidx.activity.ComponentActivity
import app.search.SearchConfig
import backend.BackendServer
import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.PullDataProcessor
import com.calbeza.gen6.data.ResponseCallbacks
import com.calbeza.gen6.data.SubscriptionManager
import com.calbeza.gen6.net.ConnectionDetails
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.useDomain
import com.calbeza.mainmodule.MainModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.DataInputStream
import java.net.ServerSocket
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend, stopped after
     * it.
     */
    private val backend = BackendServer().apply { start() }

    @After
    fun stopBackend() = backend.stop()

    private fun mainScreen(): MainModule {
        useDomain(backend.url)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        LayoutView.initScale()
        return MainModule(activity).apply { activity.setContentView(this); onAddedToSuperview() }
    }

    private fun frame(type: Int, topic: String, body: String): ByteArray {
        // Layout: type byte, a zero byte, the topic, a separator byte 1, then the body.
        val content = byteArrayOf(type.toByte(), 0) + topic.toByteArray() + 1 + body.toByteArray()
        val size = content.size + 4
        // Big-endian length that counts its own 4 bytes: "pc1" with an 18-character body gives 2 +
        // 3 + 1 + 18 = 24, so 28, sent as 0, 0, 0, 28.
        return byteArrayOf((size shr 24).toByte(), (size shr 16).toByte(), (size shr 8).toByte(), size.toByte()) + content
    }

    @Test
    fun thePageOfTheMainWebViewFetchesTheRemoteConfig() {
        val page = mainScreen().webView.webview
        val bridge = shadowOf(page).getJavascriptInterface("FirebaseConfigWebInterface") as WebConfigBridge
        bridge.fetchConfig("window.onConfig")
        // The stand-in has no remote values.
        awaitMain { shadowOf(page).lastEvaluatedJavascript == "window.onConfig({})" }
    }

    @Test
    fun aPushedConfigUpdateAfterTheFirstReachesTheSearchSettings() {
        val push = ServerSocket(0)
        thread(isDaemon = true) {
            push.accept().use { socket ->
                val input = DataInputStream(socket.getInputStream())
                val out = socket.getOutputStream()
                // Drops the client's handshake up to its first zero byte or the end of the stream.
                while (input.read() > 0) continue
                // The handshake answer; "conn1" is followed by a zero byte.
                out.write(byteArrayOf('#'.code.toByte(), 0, 'd'.code.toByte(), 4) + "conn1".toByteArray() + 0)
                // The client's next message carries the same self-counting 4-byte length; the rest
                // is read and dropped.
                input.readFully(ByteArray(input.readInt() - 4))
                out.write(frame(20, "P_CONFIG", "F|EN;IT=pc1;AN=P_CONFIG_SC;CI=3;|EN;IT=pc2;AN=P_CONFIG_SW;CI=UK;|"))
                Thread.sleep(1000)
                // The first frame gives pc1 CI=3; the wait below passes only once this update to 4
                // has arrived.
                out.write(frame(21, "pc1", "U|EN;IT=pc1;CI=4;|"))
                // Keeps the socket open while the test checks, so the client does not see the
                // stream end first.
                Thread.sleep(2000)
            }
        }
        val main = mainScreen()
        AppGlobals.config.connectionDetails.add(ConnectionDetails("127.0.0.1", push.localPort, 4, "", ""))
        // A push stream of this test's own: other tests in this process leave their topics.
        AppGlobals.retryPolicy = SubscriptionManager(ResponseCallbacks(), PullDataProcessor())
        main.initialise()
        AppGlobals.retryPolicy.reset()
        awaitMain { AppGlobals.logging.getStem("pc1")?.data?.getString(Code.pushedConfigIdCode) == "4" }
        // The pushed value, not the first 3, has reached the search settings.
        assertEquals(4, SearchConfig.minCharacters)
        ShadowLooper.idleMainLooper()
        push.close()
    }
}
