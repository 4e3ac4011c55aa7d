/*
 * Byte codes for the record, field, handshake-message and message delimiters.
 */
package com.calbeza.gen6.net

enum class DelimiterType(val code: Byte) {
    RECORD_DELIM(0x01),
    FIELD_DELIM(0x02),
    HANDSHAKE_MESSAGE_DELIM(0x03),
    MESSAGE_DELIM(0x08)
    ;

}
