/*
 * Request options as distinct single-bit masks, with NONE as zero, which hasFlag tests against.
 */
package com.calbeza.gen6.data

enum class RequestFlags(val bits: Int) {
    NONE(0),
    SUPPRESS_SERVER_MESSAGE(1),
    BATCH(2),
    SUPPRESS_FULL_HIERARCHY(4),
    NO_GRACE_PERIOD(1 shl 4),
    DONT_BATCH(1 shl 5),
    USE_CUSTOM_PARAMS(1 shl 6),
    SUPPRESS_STANDARD_QS_PARAMS(1 shl 7)
}
