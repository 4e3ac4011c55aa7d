/*
 * Lists five ways a line that does not fit can be cut: head, tail, middle, word wrapping or
 * clipping.
 */
package com.calbeza.gen6.ui

enum class TruncateMode {
    byTruncatingHead,
    byTruncatingTail,
    byTruncatingMiddle,
    byWordWrapping,
    byClipping
}
