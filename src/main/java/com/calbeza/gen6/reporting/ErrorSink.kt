package com.calbeza.gen6.reporting

/**
 * Takes error reports, each one a JSON value, for sending to the server.
 */
interface ErrorSink {
    /**
     * Each call takes one report, already serialised as JSON.
     */
    fun addError(blob: String)
}
