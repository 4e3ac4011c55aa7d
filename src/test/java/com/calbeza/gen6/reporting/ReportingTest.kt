/*
 * Walks AppGlobals.logger and the error uploads through one MockWebServer with three queued
 * replies. At WARN level the logger drops info entries but keeps warnings, both in their group and
 * as pending requests. uploadCrashLog sends the crash file and then deletes it, sendClientError
 * sends the pending report, and an error is posted to the android errors endpoint.
 */
package com.calbeza.gen6.reporting

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.withServer
import com.calbeza.gen6.util.ClientErrorReporter
import com.calbeza.gen6.util.UtilCollectionHolder
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ReportingTest {
    @Test
    fun theReporterKeepsWhatPassesItsLevelAndTheCrashLogAndErrorReportReachTheServer() {
        withServer(MockResponse(), MockResponse(), MockResponse()) { server ->
            val logger = AppGlobals.logger
            logger.setLevel(LogLevel.WARN)
            logger.info("dropped")
            logger.warn("startup is slow", mapOf("step: " to "config"), group = ReportGroup.STARTUP_ENTRY)
            // The group log appends the extra map as written, with the key 'step: ' included.
            assertEquals(listOf("startup is slow {step: =config}"), logger.getLogsForGroup(ReportGroup.STARTUP_ENTRY))
            // pendingRequests holds the bare message, without the extras.
            assertEquals(listOf("startup is slow"), logger.pendingRequests.map { it.message })

            val context = RuntimeEnvironment.getApplication()
            val crashLog = File(context.filesDir, UtilCollectionHolder.crashLogFileName).apply { writeText("boom") }
            UtilCollectionHolder.uploadCrashLog(context)
            val crash = server.takeRequest()
            assertEquals("/api/1/clienterrors/android/appcrash", crash.path)
            // The file's text arrives with a newline appended.
            assertEquals("boom\n", crash.body.readUtf8())
            assertFalse(crashLog.exists())

            ClientErrorReporter.sendClientError()
            val report = server.takeRequest()
            assertEquals("/api/1/clienterrors/ots", report.path)
            assertTrue(report.body.readUtf8().contains("\"message\":\"startup is slow\""))

            logger.error("it broke")
            // The error upload is awaited for up to 15 seconds, longer than the other requests.
            val errors = server.takeRequest(15, TimeUnit.SECONDS)!!
            assertEquals("/api/1/clienterrors/android", errors.path)
            assertTrue(errors.body.readUtf8().startsWith("{\"errors\":[{\"message\":\"it broke\""))
            // Leaves the shared logger at FATAL so that only fatal entries pass it in later tests.
            logger.setLevel(LogLevel.FATAL)
        }
    }
}
