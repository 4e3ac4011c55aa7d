/*
 * Contract for recording named events with optional Bundle parameters and reading back queued log
 * lines.
 */
package com.calbeza.gen6.reporting

import android.os.Bundle

interface EventLogger {
    fun logEvent(eventName: String, parameters: Bundle? = null)
    fun getPendingLogs(): List<String>?
}
