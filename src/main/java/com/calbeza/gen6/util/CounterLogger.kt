/*
 * Buffers usage counters and JSON event payloads in memory and uploads them in batches. Every
 * entry point hands its work to a coroutine on one shared single-thread dispatcher. That coroutine
 * updates one of three stores (counters, grouped JSON or full JSON), can forward the event to
 * AppEventLogger at once, and arms a one-shot timer if none is pending. When the timer fires,
 * sendData runs on the same worker, posts each non-empty store to its own endpoint and replaces
 * that store with an empty map. If AppGlobals.sessionStore is still null at that point, the flush
 * is rescheduled and nothing is sent.
 */
package com.calbeza.gen6.util

import android.os.Bundle
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.UrlParams
import com.calbeza.gen6.reporting.AppEventLogger
import com.calbeza.gen6.reporting.logEventFromJson
import extensions.toParamName
import com.calbeza.gen6.ui.MessageBridge
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class CounterLogger {

    companion object {
        /**
         * The pending flush, or null when none is armed; the first event after a flush opens a new
         * window and later events ride on it.
         */
        var flushTask: TimerTask? = null

        /**
         * Ten seconds from the first buffered event to the upload attempt, and also the retry
         * interval while the session store is missing.
         */
        const val DELAY_MS: Long = 10000

        // One thread for every change to the stores below, so concurrent calls add up.
        private val worker = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        /**
         * Maps an action code to its count since the last flush.
         */
        var counters = mutableMapOf<String, Int>()

        var primarySink: MessageBridge = LogCountersHandler()
        var secondarySink: MessageBridge = LogCountersStatsHandler()

        /**
         * Both JSON stores map a key to its raw blobs in arrival order; sendData splices the blobs
         * unescaped into the upload body, so each must already be valid JSON.
         */
        private var groupedJsonLogs = mutableMapOf<String, ArrayList<String>>()
        var fullJsonLogs = mutableMapOf<String, ArrayList<String>>()

        var tertiarySink: MessageBridge = LogCounterJsonHandler()
        var quaternarySink: MessageBridge = LogCounterFullHandler()

        /**
         * Counts the event and also reports it to analytics, unlike logActionSilently below, which
         * only counts.
         */
        fun logSessionEvent(action: AppSessionEvent) {
            incrementCounter(action.code, true)
        }

        fun logActionSilently(action: FailureType) {
            incrementCounter(action.code, false)
        }

        fun logJsonKeyed(key: TrackingEvent, blob: String) {
            logJson(key = key.code, blob = blob, sendingToAnalytics = true)
        }

        fun logJsonKeyedSilently(key: GeolocationEvent, blob: String) {
            logJson(key = key.code, blob = blob, sendingToAnalytics = false)
        }

        /**
         * Appends the blob under the key and creates the list on first use; the flag only decides
         * whether AppEventLogger also sees it now.
         */
        fun logJson(key: String, blob: String, sendingToAnalytics: Boolean) {
            CoroutineScope(worker).launch {
                // check for existing logs for key
                groupedJsonLogs[key]?.let { it.add(blob) } ?: groupedJsonLogs.put(key, arrayListOf(blob))
                
                // log to analytics
                if (sendingToAnalytics) AppEventLogger.getInstance().logEventFromJson(key, blob)

                // A timer is armed only when none is pending, so events logged at 0, 3 and 8
                // seconds all go out in the one flush at 10 seconds.
                if (flushTask == null) {
                    val timer = Timer()
                    val task = object : TimerTask() {
                        override fun run() {
                            // Cleared before sendData so that events logged during the upload arm
                            // a fresh flush.
                            flushTask = null
                            sendData()
                        }
                    }
                    timer.schedule(task, DELAY_MS)
                    flushTask = task
                }
            }
        }

        fun logFullJsonKeyed(key: TrackingEvent, blob: String) {
            logFullJson(key = key.code, blob = blob, sendingToAnalytics = true)
        }

        fun logFullJsonKeyedSilently(key: GeolocationEvent, blob: String) {
            logFullJson(key = key.code, blob = blob, sendingToAnalytics = false)
        }

        /**
         * Same flow as logJson, but into the full store, which is posted to a separate endpoint.
         */
        fun logFullJson(key: String, blob: String, sendingToAnalytics: Boolean) {
            CoroutineScope(worker).launch {
                // check for existing logs for key
                fullJsonLogs[key]?.let { it.add(blob) } ?: fullJsonLogs.put(key, arrayListOf(blob))

                // log to analytics
                if (sendingToAnalytics) AppEventLogger.getInstance().logEventFromJson(key, blob)

                if (flushTask == null) {
                    val timer = Timer()
                    val task = object : TimerTask() {
                        override fun run() {
                            flushTask = null
                            sendData()
                        }
                    }
                    timer.schedule(task, DELAY_MS)
                    flushTask = task
                }
            }
        }

        fun incrementCounter(action: String, sendingToAnalytics: Boolean) {
            CoroutineScope(worker).launch {

                // A missing key starts from 0, so the third call since a flush stores 3, and
                // analytics receives that running total rather than 1.
                val incremented = (counters[action] ?: 0) + 1
                counters[action] = incremented

                // log to analytics
                if (sendingToAnalytics) {
                    val bundle = Bundle()
                    bundle.putInt("counter_logger_count", incremented)
                    AppEventLogger.getInstance().logEvent(action, bundle)
                }

                if (flushTask == null) {
                    val timer = Timer()
                    val task = object : TimerTask() {
                        override fun run() {
                            flushTask = null
                            sendData()
                        }
                    }
                    timer.schedule(task, DELAY_MS)
                    flushTask = task
                }
            }
        }

        private fun sendData() {
            // Runs on the worker, so reading and resetting the stores never interleaves with the
            // updates above.
            CoroutineScope(worker).launch {

                // retry later while the session store is not available
                if (AppGlobals.sessionStore == null) {
                    // Replaces any armed task with a new one, so the flush keeps retrying every
                    // ten seconds with all buffered data kept until the session store is set.
                    flushTask?.cancel()
                    val timer = Timer()
                    val task = object : TimerTask() {
                        override fun run() {
                            flushTask = null
                            sendData()
                        }
                    }
                    timer.schedule(task, DELAY_MS)
                    flushTask = task
                    return@launch
                }

                // counters
                if (counters.isNotEmpty()) {
                    val params = UrlParams()
                    // Each counter becomes one GET parameter, named via toParamName("a") and
                    // carrying its count as text.
                    counters.forEach { (key, value) ->
                        params.put(key.toParamName("a"), value.toString())
                    }
                    val loader = HTTPLoader()
                    val options = HTTPLoader.RequestOptions()
                    options.method = HTTPLoader.HttpMethod.GET
                    options.urlVariables = params

                    loader.performLoad(AppGlobals.baseUrl() + "/uicountersapi/increment", options)
                    // Replaced right after performLoad is called, so the next flush counts from
                    // zero.
                    counters = mutableMapOf()
                }

                // grouped json
                if (groupedJsonLogs.isNotEmpty()) {
                    // For key x with blobs {"a":1} and {"b":2} this builds [{"n" : "x", "v":
                    // [{"a":1},{"b":2}]}].
                    var data = "["
                    groupedJsonLogs.forEach { (key, value) ->
                        val list = value.joinToString(separator = ",")
                        data += "{\"n\" : \"$key\", \"v\": [$list]},"
                    }
                    // Drops the trailing comma after the last object; the map is non-empty here,
                    // so that comma is always present.
                    data = data.dropLast(1) + "]"
                    val request = HTTPLoader()
                    val params = HTTPLoader.RequestOptions()
                    params.method = HTTPLoader.HttpMethod.POST
                    params.data = data
                    params.contentType = HTTPLoader.ContentType.APPLICATION_JSON
                    request.performLoad(AppGlobals.baseUrl() + "/uicountersapi/group/batch", params)
                    groupedJsonLogs = mutableMapOf()
                }

                // full json
                if (fullJsonLogs.isNotEmpty()) {
                    // Same array format as the grouped batch, posted to the full endpoint and then
                    // reset.
                    var data = "["
                    fullJsonLogs.forEach { (key, value) ->
                        val list = value.joinToString(separator = ",")
                        data += "{\"n\" : \"$key\", \"v\": [$list]},"
                    }
                    data = data.dropLast(1) + "]"
                    val request = HTTPLoader()
                    val params = HTTPLoader.RequestOptions()
                    params.method = HTTPLoader.HttpMethod.POST
                    params.data = data
                    params.contentType = HTTPLoader.ContentType.APPLICATION_JSON
                    request.performLoad(AppGlobals.baseUrl() + "/uicountersapi/full/batch", params)
                    fullJsonLogs = mutableMapOf()
                }
            }
        }
    }
}
