package com.calbeza.gen6.reporting

/**
 * Reports errors through the logger that it has been given.
 */
object ErrorReporter {
    private var logger: Reporter? = null

    fun setLogger(logger: Reporter) {
        this.logger = logger
    }

    fun report(message: String) {
        logger?.error(message)
    }
}
