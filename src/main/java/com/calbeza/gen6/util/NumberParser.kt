/*
 * Parses a string as a Float, returning null when any exception is thrown.
 */
package com.calbeza.gen6.util

class NumberParser {
    companion object NumberParserFactory {
        fun parseOrNull(value: String): Float? {
            return try {
                value.toFloat()
            } catch (e: Exception) {
                null
            }
        }
    }
}
