/*
 * Options a caller can pass when closing a connection, each paired with an integer code.
 */
package com.calbeza.gen6.net

enum class CloseFlag(val code: Int) {
    NONE(0),
    SEND_CLOSE(1)
}
