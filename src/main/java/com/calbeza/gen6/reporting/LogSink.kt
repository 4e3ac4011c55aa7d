/*
 * Every level method calls log, which drops messages below the current level, writes the line to
 * the Android log and builds a LogRequest from the message, the first stack frame and the user
 * settings in AppGlobals. It then adds the line, its group entry and the request under the
 * instance lock. The getters return copies taken under that same lock, so a caller can go through
 * them while other threads keep logging.
 */
package com.calbeza.gen6.reporting

import android.os.Build
import android.util.Log
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.util.ErrorBatcher
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The app's Reporter: it writes each message at or above its level to the Android log, keeps the
 * lines (also per group) and a LogRequest for each, and hands errors and fatals to the server's
 * client error batcher.
 */
class LogSink private constructor(
    private val version: String,
    private val buildVersion: String,
    private val errorSink: ErrorSink
) : Reporter {

    companion object {
        private const val TAG = "LogSink"

        /**
         * The constructor is private, so an instance comes only from here, sending errors to a new
         * ErrorBatcher.
         */
        fun create(version: String, buildVersion: String): LogSink = LogSink(version, buildVersion, ErrorBatcher())
    }

    /**
     * Starts at INFO, so VERBOSE messages are dropped until setLevel lowers the level.
     */
    private var level = LogLevel.INFO
    private val lines = ArrayList<String>()
    private val groups = HashMap<ReportGroup, ArrayList<String>>()
    private val requests = ArrayList<LogRequest>()

    // The file, method and line of the first frame are sent in their own fields, not the trace.
    private val gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
        override fun shouldSkipField(field: FieldAttributes) = field.declaredClass == Array<StackTraceElement>::class.java
        override fun shouldSkipClass(clazz: Class<*>) = false
    }).create()

    override val pendingRequests: List<LogRequest> get() = synchronized(this) { ArrayList(requests) }
    override val logs: List<String> get() = synchronized(this) { ArrayList(lines) }
    override val tags: List<String> get() = listOf(TAG)

    override fun setLevel(logLevel: LogLevel) {
        level = logLevel
    }

    /**
     * Matches the enum name ignoring case, e.g. "warn" gives WARN; any other text gives null.
     */
    override fun parseLevel(logLevelString: String): LogLevel? =
        LogLevel.entries.find { it.name.equals(logLevelString, ignoreCase = true) }

    /**
     * Null, not an empty list, for a group that has never had a line.
     */
    override fun getLogsForGroup(group: ReportGroup): List<String>? = synchronized(this) { groups[group]?.let { ArrayList(it) } }

    override fun log(
        message: String,
        level: LogLevel,
        metaData: Map<String, String>,
        errorType: String,
        stackTrace: Array<StackTraceElement>?,
        group: ReportGroup?,
        throwable: Throwable?
    ) {
        // Compares by declaration order: at level WARN an INFO message returns here, so it is
        // neither logged, stored nor sent.
        if (level < this.level) return
        // Appends the map's toString, e.g. "in topic call" with {"topic: ": "A"} gives "in topic
        // call {topic: =A}".
        val line = if (metaData.isEmpty()) message else "$message $metaData"
        when (level) {
            LogLevel.VERBOSE -> Log.v(TAG, line, throwable)
            LogLevel.INFO -> Log.i(TAG, line, throwable)
            LogLevel.WARN -> Log.w(TAG, line, throwable)
            LogLevel.ERROR, LogLevel.FATAL -> Log.e(TAG, line, throwable)
        }
        // A stack trace passed in explicitly takes priority over the throwable's own trace.
        val trace = stackTrace ?: throwable?.stackTrace
        val settings = AppGlobals.userSettings
        val frame = trace?.firstOrNull()
        val timestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        // With no trace, the file, method and line fields are empty strings; a failure to read the
        // domain host also gives "".
        val request = LogRequest(
            message, level, metaData.toString(), errorType, trace, group, buildVersion,
            settings.countryCode, settings.countryId, "${Build.MANUFACTURER} - ${Build.MODEL}",
            runCatching { AppGlobals.config.domain.host }.getOrDefault(""),
            frame?.fileName ?: "", frame?.methodName ?: "", settings.languageId, frame?.lineNumber?.toString() ?: "",
            AppGlobals.locale, settings.loggedIn, "Android ${Build.VERSION.RELEASE}", settings.platformId,
            settings.countryStateCode, timestamp, version, Locale.getDefault().toString(), Locale.getDefault().language
        )
        // Only the three collections are changed inside the lock, so a reader never sees a line
        // without its request.
        synchronized(this) {
            lines.add(line)
            group?.let { groups.getOrPut(it) { ArrayList() }.add(line) }
            requests.add(request)
        }
        // Only ERROR and FATAL go to the server, serialised by the Gson above without the trace
        // array and outside the lock.
        if (level >= LogLevel.ERROR) errorSink.addError(gson.toJson(request))
    }

    override fun verbose(message: String, metaData: Map<String, String>, errorType: String, stackTrace: Array<StackTraceElement>?, group: ReportGroup?, throwable: Throwable?) =
        log(message, LogLevel.VERBOSE, metaData, errorType, stackTrace, group, throwable)

    /**
     * Unlike verbose, error and fatal, info and warn have no throwable parameter and pass null to
     * log.
     */
    override fun info(message: String, metaData: Map<String, String>, errorType: String, stackTrace: Array<StackTraceElement>?, group: ReportGroup?) =
        log(message, LogLevel.INFO, metaData, errorType, stackTrace, group, null)

    override fun warn(message: String, metaData: Map<String, String>, errorType: String, stackTrace: Array<StackTraceElement>?, group: ReportGroup?) =
        log(message, LogLevel.WARN, metaData, errorType, stackTrace, group, null)

    override fun error(message: String, metaData: Map<String, String>, errorType: String, stackTrace: Array<StackTraceElement>?, group: ReportGroup?, throwable: Throwable?) =
        log(message, LogLevel.ERROR, metaData, errorType, stackTrace, group, throwable)

    override fun fatal(message: String, metaData: Map<String, String>, errorType: String, stackTrace: Array<StackTraceElement>?, group: ReportGroup?, throwable: Throwable?) =
        log(message, LogLevel.FATAL, metaData, errorType, stackTrace, group, throwable)
}
