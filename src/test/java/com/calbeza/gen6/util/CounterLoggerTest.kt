/*
 * Checks that CounterLogger collects counts in memory and sends them all in one request to
 * /uicountersapi/increment after DELAY_MS. Each counter becomes a query parameter, and repeated
 * events add up.
 */
package com.calbeza.gen6.util

import app.remoteconfig.PushConfigManager
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.withServer
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CounterLoggerTest {
    @Test
    fun sessionEventsAreCountedAndSentTogetherAfterTheDelay() {
        withServer(MockResponse()) { server ->
            AppGlobals.sessionStore = PushConfigManager()
            // Two identical HomeVisited events are sent as a single parameter, ahv=2.
            CounterLogger.logSessionEvent(AppSessionEvent.HomeVisited)
            CounterLogger.logSessionEvent(AppSessionEvent.HomeVisited)
            // A silent action is counted under "a" followed by its code, so this one arrives as
            // that parameter with the value 1.
            CounterLogger.logActionSilently(FailureType.values().first())
            // Each wait lasts up to DELAY_MS plus 5 s. Requests to other paths are skipped, and a
            // wait that times out fails on the !!.
            val request = generateSequence { server.takeRequest(CounterLogger.DELAY_MS + 5000, TimeUnit.MILLISECONDS)!! }
                .first { it.requestUrl!!.encodedPath.startsWith("/uicountersapi/") }
            assertEquals("/uicountersapi/increment", request.requestUrl!!.encodedPath)
            assertEquals("2", request.requestUrl!!.queryParameter("ahv"))
            assertEquals("1", request.requestUrl!!.queryParameter("a" + FailureType.values().first().code))
        }
    }
}
