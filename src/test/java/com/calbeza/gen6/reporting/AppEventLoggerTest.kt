/*
 * Checks that AppEventLogger holds the events logged while analyticsMode is 0 and sends them once
 * the mode becomes ANALYTIC. They are posted to /analyticsapi/log with the event name, the
 * bundle's values, and the sink's version and build version.
 */
package com.calbeza.gen6.reporting

import android.os.Bundle
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.withServer
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppEventLoggerTest {
    @Test
    fun eventsHeldUntilADestinationIsSetGoToTheAnalyticsApi() {
        withServer(MockResponse()) { server ->
            // App has made the one sink with its version already; create hands that sink back.
            AppGlobals.analyticsLogger = ReportingSink.create("4.0.0.60-row", "400060")
            val events = AppEventLogger.getInstance()
            events.analyticsMode = 0
            events.logEvent("card_opened", Bundle().apply { putString("card", "A") })
            events.analyticsMode = AnalyticsDestination.ANALYTIC.code
            // The held event is sent once the mode is set, and the request is awaited for up to 5
            // seconds.
            val request = server.takeRequest(5, TimeUnit.SECONDS)!!
            assertEquals("/analyticsapi/log", request.path)
            val body = request.body.readUtf8()
            // The fields are joined as key: value pairs separated by commas, with the event name
            // first as content_type and the sink's two version strings after the bundle values.
            assertTrue(body, body.startsWith("content_type: card_opened,card: A,version: 4.0.0.60-row,buildversion: 400060,"))
        }
    }
}
