/*
 * Defines a default port number and an 80-second timeout in milliseconds.
 */
package com.calbeza.gen6.data

object NetworkConstants {

    const val DEFAULT_PORT: Int = 9900

    const val LONG_TIMEOUT_MS: Long = 80_000L
}
