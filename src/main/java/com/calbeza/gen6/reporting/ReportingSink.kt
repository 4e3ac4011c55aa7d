/*
 * Queues analytics events as "key: value" strings and posts them to the analytics API. logEvent
 * appends the event name, each Bundle entry and a block of device and user fields, then calls
 * sendLogs. sendLogs posts a comma-joined copy of the whole queue unless a send is already in
 * flight. On success the posted number of lines is removed from the front of the queue on the main
 * dispatcher, and only after that is sending cleared. On failure the lines stay queued and go out
 * with the next event's send. create returns a single shared instance and ignores its arguments
 * once that instance exists.
 */
package com.calbeza.gen6.reporting

import android.os.Build
import android.os.Bundle
import android.util.Log
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.UserAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ReportingSink private constructor(
    private val appVersion: String,
    private val buildVersion: String
) : EventLogger {
    /**
     * storage locks only the removal in handleSendSuccess; logEvent and sendLogs touch logs
     * without it.
     */
    private val storage = Mutex()
    private val logs = mutableListOf<String>()
    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope below, which runs
     * success handling on the main dispatcher.
     */
    private val coroutineScope = SupervisorJob()
    private val coroutineContext = CoroutineScope(Dispatchers.Main + coroutineScope)
    private val osVersion = "Android ${Build.VERSION.RELEASE ?: Build.VERSION.CODENAME} SDK ${Build.VERSION.SDK_INT}"
    private val deviceModel = "${Build.MANUFACTURER} - ${Build.MODEL}"
    private val apiClient = lazy { HTTPLoader() }
    private var enabled = true
    private var sending = false
    /**
     * Line count of the post in flight, so success removes only those lines and keeps any added
     * meanwhile.
     */
    private var sentCount = 0

    companion object {
        @Volatile private var instance: ReportingSink? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists.
         */
        fun create(appVersion: String, buildVersion: String): ReportingSink = instance ?: synchronized(this) {
            instance ?: ReportingSink(appVersion, buildVersion).also { instance = it }
        }

    }

    override fun logEvent(eventName: String, parameters: Bundle?) = if (!enabled) Unit else {
        val params = parameters ?: Bundle()
        logs.add("content_type: $eventName")
        for (key in params.keySet()) logs.add("$key: ${params.get(key)}")
        addDeviceInfo()
        sendLogs()
    }

    /**
     * Returns the live queue, not a copy, or null when it is empty.
     */
    override fun getPendingLogs(): List<String>? = if (logs.isEmpty()) null else logs

    private fun addDeviceInfo() = mapOf(
        "version" to appVersion,
        "buildversion" to buildVersion,
        "os" to osVersion,
        "devicemodel" to deviceModel,
        "apptype" to "Native Android Gaming",
        "countrycode" to AppGlobals.userSettings.countryCode,
        "language" to AppGlobals.userSettings.languageId,
        "platformid" to AppGlobals.userSettings.platformId,
        "termtype" to "androidterm",
        "timestamp" to getTimestamp(),
        "timezone" to "UTC",
        "useragent" to UserAgent.releaseAgent(),
    ).forEach { (key, value) -> logs.add("$key: $value") }

    private fun getApiClient() = apiClient.value

    /**
     * Milliseconds in UTC with a literal Z suffix.
     */
    private fun getTimestamp(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).also {
        it.timeZone = TimeZone.getTimeZone("UTC")
    }.format(Date())

    private fun sendLogs() {
        val logList = logs.toList()
        Log.i("AnalyticsApiEventLogger", "sendLogs (${logList.size} logs)")
        // An event logged while sending is true leaves its lines queued; they are posted by the
        // first send after this one completes.
        if (logList.isEmpty() || sending) return
        sending = true
        sentCount = logList.size
        val body = logList.joinToString(",")
        HTTPLoader.RequestOptions().apply {
            contentType = HTTPLoader.ContentType.TEXT_PLAIN
            method = HTTPLoader.HttpMethod.POST
            data = body
            ignoreHTTPErrors = true
        }.let { options ->
            val loader = getApiClient()
            loader.performLoad(AppGlobals.baseUrl() + "/analyticsapi/log", options)
            loader.onBinaryResponse =  {
                handleSendSuccess(it)
            }
            loader.onStringError =  {
                handleSendFailure(it)
            }
        }
    }

    private fun handleSendSuccess(bytes: ByteArray) {
        // Captured before launching, so the removal uses the size of this post.
        val count = sentCount
        coroutineContext.launch {
            storage.withLock {
                // If 17 lines were posted and the queue now holds 25, the first 17 are cleared and
                // 8 remain; minOf prevents an index past the end.
                logs.subList(0, minOf(count, logs.size)).clear()
            }
            // Cleared only after the removal, so a new send cannot re-post lines that are being
            // removed.
            sending = false
        }
        Log.i("AnalyticsApiEventLogger", "Logs sent successfully")
    }

    private fun handleSendFailure(error: String) {
        // Nothing is removed, so the same lines are posted again on the next send.
        sending = false
        Log.e("AnalyticsApiEventLogger", "Failed with response code: $error")
    }
}
