/*
 * Reads successive lines from the first length bytes of a byte array, decoding each line as UTF-8.
 * A cursor records how far reading has got, and remaining reports the bytes left.
 */
package com.calbeza.gen6.net

import java.nio.charset.Charset

internal class LineReader(
    val buffer: ByteArray,
    val length: Int
) {

    private var position = 0

    val remaining: Int
        get() = length - position

    /**
     * Returns null for a blank CRLF line at the cursor, "" once nothing is left, and otherwise the
     * line text. A CR at the cursor that is not followed by LF stays in the text.
     */
    fun readLine(): String? {
        // Check for empty line (just \r\n)
        if (position + 1 < length &&
            buffer[position] == '\r'.code.toByte() &&
            buffer[position + 1] == '\n'.code.toByte()) {
            position += 2
            return null
        }

        // Find end of line
        var lineEnd = position
        while (lineEnd < length) {
            if (buffer[lineEnd] == '\r'.code.toByte()) {
                if (lineEnd > position) {
                    val lineBytes = buffer.copyOfRange(position, lineEnd)
                    val line = String(lineBytes, charset("UTF-8"))

                    // Skip \r or \r\n
                    position = lineEnd + 1
                    // Both a bare CR and CRLF end a line, and the LF is consumed with it.
                    if (position < length && buffer[position] == '\n'.code.toByte()) {
                        position++
                    }

                    return line
                }
            }
            lineEnd++
        }

        // Handle remaining bytes without a line ending
        return if (position < lineEnd) {
            val line = String(buffer.copyOfRange(position, lineEnd), charset("UTF-8"))
            position = lineEnd
            line
        } else {
            ""
        }
    }
}
