/*
 * Byte codes that name a payload's encoding: none, encrypted, compressed or Base64.
 */
package com.calbeza.gen6.net

enum class EncodingType(val code: Byte) {
    NONE_ENCODING(0x0),
    ENCRYPTED_ENCODING(0x11),
    COMPRESSED_ENCODING(0x12),
    BASE64_ENCODING(0x13)
    ;

}
