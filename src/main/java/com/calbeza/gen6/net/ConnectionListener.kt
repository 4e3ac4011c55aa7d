/*
 * Callbacks a transport uses to report connection outcomes and each incoming TransportMessage.
 */
package com.calbeza.gen6.net

interface ConnectionListener {
    fun onFailed()
    fun onMessage(message: TransportMessage)
    fun onConnected()
    fun onError()
}
