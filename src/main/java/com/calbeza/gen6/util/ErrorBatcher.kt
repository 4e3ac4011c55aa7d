/*
 * Collects error blobs and posts them together as one JSON body after a fixed delay. The first
 * addError in an idle period schedules a one-shot timer. Later calls made before it fires only
 * append to the pending text. When the timer runs, it clears its handle, posts everything gathered
 * so far and then empties the buffer.
 */
package com.calbeza.gen6.util

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.reporting.ErrorSink
import java.util.Timer
import java.util.TimerTask

class ErrorBatcher : ErrorSink {

    private val client = HTTPLoader()
    private val flushDelayMs: Long = 10_000
    private var pendingErrors = ""
    private var pendingTimerTask: TimerTask? = null

    /**
     * Blobs are joined with commas and placed inside a JSON array. For example, adding {a} and
     * then {b} sends {"errors":[{a},{b}]}.
     */
    override fun addError(blob: String) {
        if (pendingErrors.isNotEmpty()) pendingErrors += ","

        pendingErrors += blob

        if (pendingTimerTask == null) {
            val timerTask = object : TimerTask() {
                override fun run() {
                    // The handle is cleared first, so an addError made while this upload runs
                    // schedules a new timer.
                    pendingTimerTask = null

                    val options = HTTPLoader.RequestOptions().apply {
                        contentType = HTTPLoader.ContentType.TEXT_JSON
                        method = HTTPLoader.HttpMethod.POST
                        data = "{\"errors\":[" + pendingErrors + "]}"
                        ignoreHTTPErrors = true
                    }

                    client.performLoad(
                        AppGlobals.baseUrl() +
                                "/api/1/clienterrors/android",
                        options
                    )
                    pendingErrors = ""
                }
            }
            // A new Timer is created for each batch, and it fires once after 10 seconds.
            Timer().schedule(timerTask, flushDelayMs)
            pendingTimerTask = timerTask
        }
    }
}
