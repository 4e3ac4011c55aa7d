/*
 * Callbacks through which a connection reports its lifecycle and incoming messages.
 */
package com.calbeza.gen6.net

interface TransportListener {
    fun onConnected()
    fun onMessage(message: TransportMessage)
    fun onFailed()
    fun onDisconnected()
}
