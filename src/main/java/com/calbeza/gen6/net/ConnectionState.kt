/*
 * Three connection states, each carrying an integer value from 0 to 2.
 */
package com.calbeza.gen6.net

internal enum class ConnectionState(val value: Int) {
    DISCONNECTED(0),
    PENDING(1),
    CONNECTED(2)
    ;
}
