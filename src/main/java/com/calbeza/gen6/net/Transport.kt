/*
 * Contract for a connection mechanism: connect, disconnect, subscribe to topics and publish.
 * Outcomes go to the ConnectionListener given through setDelegate.
 */
package com.calbeza.gen6.net

interface Transport {
    val id: String
    var connection: ConnectionDetails?

    fun connect()
    fun disconnect()
    fun isConnected(): Boolean
    fun subscribe(topic: String)
    fun unsubscribe(topic: String)
    fun publish(topic: String, message: String)

    fun setDelegate(delegate: ConnectionListener)
}
