/*
 * Carries one log entry as fixed values: message, LogLevel, metadata and error type as strings,
 * optional stack trace and ReportGroup, plus device and session details.
 */
package com.calbeza.gen6.reporting

/**
 * stackTrace is an Array, so the generated equals and hashCode compare it by reference, not by
 * contents.
 */
data class LogRequest(
    val message: String,
    val level: LogLevel,
    val metaData: String,
    val errorType: String,
    val stackTrace: Array<StackTraceElement>?,
    val group: ReportGroup?,
    val buildVersion: String,
    val countryCode: String,
    val countryId: String,
    val deviceModel: String,
    val domain: String,
    val filename: String,
    val functionname: String,
    val languageId: String,
    val linenumber: String,
    val locale: String,
    val loggedIn: Boolean,
    val os: String,
    val platformId: String,
    val stateCode: String,
    val timestamp: String,
    val version: String,
    val devicelocale: String,
    val devicelanguage: String
)
