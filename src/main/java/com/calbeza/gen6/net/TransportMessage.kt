/*
 * Holds a message's type, its topic and its raw payload bytes as read-only properties.
 */
package com.calbeza.gen6.net

class TransportMessage (val messageType: MessageType, val topic: String, val message: ByteArray)
