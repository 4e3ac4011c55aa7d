package com.calbeza.gen6

import app.remoteconfig.EndpointConfig
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.reporting.LogLevel
import com.calbeza.gen6.reporting.LogSink
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.shadows.ShadowLooper
import java.net.URL

/** Runs the main looper until [done] holds, for work that crosses threads; fails after [seconds]. */
fun awaitMain(seconds: Long = 10, done: () -> Boolean) {
    // The deadline is on the wall clock, because idling the main looper doesn't move the test
    // clock.
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper()
        // Gives the other threads time to post their results.
        Thread.sleep(10)
    }
}

/**
 * The globals that every job reads: the app's reporter and an endpoint config for [domain]. The
 * reporter keeps only fatals, so no error report from one test reaches the next test's server.
 */
fun useDomain(domain: String) {
    // A new sink per call, so no log lines carry over from an earlier test.
    AppGlobals.logger = LogSink.create("1.0", "1").apply { setLevel(LogLevel.FATAL) }
    AppGlobals.config = EndpointConfig(null, URL(domain), "/api", ArrayList(), ArrayList())
}

/** Runs [job] with the app's domain on a local server that gives [replies] in turn. */
fun withServer(vararg replies: MockResponse, job: (MockWebServer) -> Unit) = MockWebServer().use { server ->
    replies.forEach(server::enqueue)
    // The domain is set before the job, so all of the app's requests go to this server.
    useDomain(server.url("/").toString())
    job(server)
}
