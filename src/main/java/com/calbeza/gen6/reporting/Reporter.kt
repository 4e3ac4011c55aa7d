package com.calbeza.gen6.reporting

/**
 * Default values declared here also apply to calls through any implementation. Kotlin does not let
 * overriding functions declare their own defaults. Only verbose, error and fatal take a throwable;
 * info and warn do not. The level helpers default errorType to "Default", metaData to an empty
 * map, and stackTrace and group to null. The general log method has no defaults, so every argument
 * must be passed.
 */
interface Reporter {
    /**
     * Sets new log level.
     */
    fun setLevel(logLevel: LogLevel)

    /**
     * General log method, handles all log levels.
     */
    fun log(
        message: String,
        level: LogLevel,
        metaData: Map<String, String>,
        errorType: String,
        stackTrace: Array<StackTraceElement>?,
        group: ReportGroup?,
        throwable: Throwable?
    )

    /**
     * Logging with verbose level.
     */
    fun verbose(
        message: String,
        metaData: Map<String, String> = emptyMap(),
        errorType: String = "Default",
        stackTrace: Array<StackTraceElement>? = null,
        group: ReportGroup? = null,
        throwable: Throwable? = null
    )

    /**
     * Logging with info level.
     */
    fun info(
        message: String,
        metaData: Map<String, String> = emptyMap(),
        errorType: String = "Default",
        stackTrace: Array<StackTraceElement>? = null,
        group: ReportGroup? = null
    )

    /**
     * Logging with warn level.
     */
    fun warn(
        message: String,
        metaData: Map<String, String> = emptyMap(),
        errorType: String = "Default",
        stackTrace: Array<StackTraceElement>? = null,
        group: ReportGroup? = null
    )

    /**
     * Logging with error level.
     */
    fun error(
        message: String,
        metaData: Map<String, String> = emptyMap(),
        errorType: String = "Default",
        stackTrace: Array<StackTraceElement>? = null,
        group: ReportGroup? = null,
        throwable: Throwable? = null
    )

    /**
     * Logging with fatal level.
     */
    fun fatal(
        message: String,
        metaData: Map<String, String> = emptyMap(),
        errorType: String = "Default",
        stackTrace: Array<StackTraceElement>? = null,
        group: ReportGroup? = null,
        throwable: Throwable? = null
    )

    /**
     * Retrieves logs (as a list of strings) for a specific group.
     */
    fun getLogsForGroup(group: ReportGroup): List<String>?

    /**
     * List of pending log requests.
     */
    val pendingRequests: List<LogRequest>

    /**
     * List of logs as strings.
     */
    val logs: List<String>?

    /**
     * List of tags.
     */
    val tags: List<String>?

    /**
     * Utility to parse log levels from a string.
     */
    fun parseLevel(logLevelString: String): LogLevel?
}
