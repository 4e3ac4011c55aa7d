/*
 * Sends device failure data to the backend. logAnrInfo inspects the most recent exit record for
 * this package, and only when that exit was an ANR does it build a text report. The report holds
 * the record's metadata, an optional state summary and part of the main thread's stack, and is
 * passed to the error logger. uploadCrashLog reads a crash log file from the app's files directory
 * and posts it as plain text. It deletes the file after the upload call returns, so each log is
 * sent once. Both functions live on the companion and share one lazily created HTTP client.
 */
package com.calbeza.gen6.util

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.reporting.ContentAnalytics
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class UtilCollectionHolder {

    companion object CrashReporterCompanion {

        private val client by lazy { HTTPLoader() }

        /**
         * uploadCrashLog reads this name from context.filesDir.
         */
        const val crashLogFileName = "crash_log.txt"

        fun logAnrInfo(context: Context) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

            if (am != null) {
                // getHistoricalProcessExitReasons is available from API level 30; pid 0 matches
                // any process, and at most 5 records are returned.
                val exitInfoList = am.getHistoricalProcessExitReasons(context.packageName, 0, 5)

                // Only the first record whose process name equals the package name is checked. If
                // that exit was not an ANR, an older ANR further down the list is not reported.
                val recentAnr = exitInfoList?.find {
                    it.processName == context.packageName
                }

                if (recentAnr != null && recentAnr.reason == ApplicationExitInfo.REASON_ANR) {
                    val timestamp = recentAnr.timestamp
                    val description = recentAnr.description
                    val pss = recentAnr.pss
                    val rss = recentAnr.rss

                    var anrInfo = buildString {
                        append("ANR Meta Data:\n")
                        append("Timestamp: $timestamp\n")
                        append("Description: $description\n")
                        append("PSS: $pss\n")
                        append("RSS: $rss\n")

                        val processStateSummary: ByteArray? = recentAnr.processStateSummary

                        if (processStateSummary != null) {
                            // The summary bytes are present only if the app set them before
                            // exiting.
                            val stateSummaryString = ContentAnalytics.buildReport(processStateSummary)
                            append("\n").append(stateSummaryString)
                        }
                    }

                    val inputStream = recentAnr.traceInputStream
                    inputStream?.let { stream ->
                        val reader = BufferedReader(InputStreamReader(stream, Charsets.UTF_8))
                        val builder = StringBuilder()

                        try {
                            var line = reader.readLine()
                            var lineCount = 0
                            var isMainThreadFound = false

                            // Collects the main thread's stack from the first 20 lines, skipping its first six
                            while (line != null && lineCount < 20) {
                                // Any line containing "main" opens the section, and a blank line
                                // closes it. Only lines inside a section advance lineCount, so
                                // unrelated lines do not count toward the limit of 20.
                                if (!isMainThreadFound && line.contains("main")) {
                                    isMainThreadFound = true
                                }

                                if (isMainThreadFound && line.trim().isEmpty()) {
                                    isMainThreadFound = false
                                }

                                if (isMainThreadFound) {
                                    if (lineCount > 5) {
                                        builder.append(line + "\n")
                                    }
                                    lineCount++
                                }
                                line = reader.readLine()
                            }

                            anrInfo += "\nThread Dump: \n$builder\n-------- Thread Dump End --------\n"
                        } finally {
                            // Closing the reader also closes the trace stream it wraps.
                            reader.close()
                        }
                    }

                    AppGlobals.logger.error("ANDROID ANR LOGGED", mapOf("anrInfo: " to anrInfo))
                }
            }
        }

        fun uploadCrashLog(context: Context) {
            try {
                val file = File(context.filesDir, crashLogFileName)

                if (file.exists()) {
                    val builder = StringBuilder()
                    val stream = InputStreamReader(FileInputStream(file))
                    val reader = BufferedReader(stream)

                    // Each line is re-terminated with a newline, so line separators become "\n"
                    // and any non-empty file yields non-empty contents.
                    var line = reader.readLine()
                    while (line != null) {
                        builder.append(line + "\n")
                        line = reader.readLine()
                    }

                    val fileContents = builder.toString()

                    // Only a zero-byte file reaches this return; it is left in place and not
                    // deleted.
                    if (fileContents.length == 0) {
                        return
                    }

                    val options = HTTPLoader.RequestOptions().apply {
                        contentType = HTTPLoader.ContentType.TEXT_PLAIN
                        method = HTTPLoader.HttpMethod.POST
                        data = fileContents
                        ignoreHTTPErrors = true
                    }

                    client.performLoad(
                        AppGlobals.baseUrl() +
                                "/api/1/clienterrors/android/appcrash",
                        options
                    )

                    // Deletion happens only after performLoad returns normally. An exception from
                    // reading or from the upload skips this step and is swallowed, so the file
                    // stays in place.
                    file.delete()
                }
            } catch (ex: Exception) {
                // no OP
            }
        }
    }
}
