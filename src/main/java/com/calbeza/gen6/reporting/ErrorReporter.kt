package com.calbeza.gen6.reporting

/**
 * Holds the logger that the app hands it for error reports.
 */
object ErrorReporter {
    private var logger: Reporter? = null

    fun setLogger(logger: Reporter) {
        // Each call replaces the previous logger.
        this.logger = logger
    }
}
