/*
 * Callbacks for transport messages and stem info changes; only onMessageSent must be implemented.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.net.TransportMessage

interface MessageListener {
    fun onMessageReceived(message: TransportMessage) {}
    fun onMessageSent(message: TransportMessage)
    fun onInfoChanged(info: StemUpdateData) {}
}
