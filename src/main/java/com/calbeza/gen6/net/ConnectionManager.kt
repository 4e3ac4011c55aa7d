/*
 * Tries a list of registered connection endpoints one at a time and forwards messages from the
 * live one to a delegate. connect starts a cycle at the first endpoint. Each failure the transport
 * reports calls connectNext, which closes the current transport and opens the next. The cycle ends
 * with the delegate's onFailed once the attempt limit is passed or the list runs out. publish,
 * subscribe and unsubscribe act only while connected, and they log transport exceptions rather
 * than throw them.
 */
package com.calbeza.gen6.net

import com.calbeza.gen6.data.AppGlobals

open class ConnectionManager(delegate: TransportListener): ConnectionListener {
    private var transport: Transport? = null
    private var state: ConnectionState = ConnectionState.DISCONNECTED
    /**
     * Counts connectNext calls since the last connect, including endpoints skipped for having no
     * transport.
     */
    private var attempts = 0
    /**
     * Index of the next endpoint to try; it only moves forward within a cycle.
     */
    private var connectionIndex = 0
    private var connections: ArrayList<ConnectionDetails> = ArrayList()
    var delegate: TransportListener? = delegate
    /**
     * Zero or below means no limit, so only reaching the end of the endpoint list stops the cycle.
     */
    var maxAttempts = 0
    var connectionDetails: ConnectionDetails? = null
        private set
    val isConnected get() = state == ConnectionState.CONNECTED
    val stateCode get() = state.value
    val isSecure get() = false
    val connectionName: String? get() = connectionDetails?.host
    /**
     * Empty unless connected and the held transport has an id.
     */
    val serverId: String get() = if (state == ConnectionState.CONNECTED) transport?.id ?: "" else ""

    /**
     * A failed connection moves on to the next one.
     */
    override fun onFailed() {
        connectNext()
    }
    override fun onMessage(message: TransportMessage) {
        delegate?.onMessage(message)
    }
    /**
     * An accepted handshake marks the manager connected and tells the delegate.
     */
    override fun onConnected() {
        state = ConnectionState.CONNECTED
        delegate?.onConnected()
    }
    override fun onError() {
        // Only the state changes here: the transport is kept and the delegate is not told.
        state=ConnectionState.DISCONNECTED
    }

    fun addConnection(connection: ConnectionDetails) {
        connections.add(connection) }

    fun close(flags: CloseFlag? = null) {
        // Dropping the transport before resetting the state means a later connect() opens a fresh
        // transport rather than reusing this one.
        closeTransport()
        state=ConnectionState.DISCONNECTED }

    fun connect() {
        // Calls while PENDING or CONNECTED are ignored, so repeated calls never restart a running
        // cycle.
        if (state == ConnectionState.DISCONNECTED) {
            state = ConnectionState.PENDING
            attempts = 0
            connectionIndex = 0
            connectNext()
        }
    }

    fun connectNext() {
        attempts++
        if (maxAttempts > 0 && attempts > maxAttempts) {
            close(CloseFlag.NONE)
            delegate?.onFailed()
            return
        }

        // Every endpoint has been tried once in this cycle; entries are never retried.
        if (connectionIndex >= connections.count()) {
            AppGlobals.logger.error(
                "Transport connection cycles completed, connection failed"
            )
            close()
            delegate?.onFailed()
            return
        }
        val currentConnectionDetails = connections[connectionIndex]
        connectionDetails = currentConnectionDetails
        connectionIndex++
        closeTransport()

        val transport = currentConnectionDetails.transportMethod
        if (transport != null) {
            // Registering as its delegate routes this transport's callbacks here, so its failure
            // drives the next attempt through onFailed.
            transport.setDelegate(this)
            transport.connection = currentConnectionDetails
            transport.connect()
            this.transport = transport
        }else{
            AppGlobals.logger.error(
                "Invalid connection type",
                mapOf(
                    "currentConnectionDetails: " to currentConnectionDetails.toString()
                )
            )
            // The recursive call counts as an attempt, so skipped endpoints use up maxAttempts
            // too.
            connectNext()
        }
    }

    private fun closeTransport() {
        transport?.disconnect()
        transport = null
    }

    fun publish(topic: String, message: String) {
        if (transport != null && state == ConnectionState.CONNECTED) {
            try {
                transport?.publish(topic, message)
            } catch (e: Exception) {
                val extras = mapOf(
                    "Error: " to e.message.toString(),
                    "Message: " to message,
                    "Topic: " to topic
                )
                AppGlobals.logger.error(
                    "Error in transport method sending method",
                    extras
                )
            }
        }
    }

    fun subscribe(topic: String) {
        if (transport != null && state == ConnectionState.CONNECTED) {
            try {
                transport?.subscribe(topic)
            } catch (e: Exception) {
                val extras = mapOf(
                    "Topic: " to topic,
                    "Error: " to (e.message ?: "")
                )
                AppGlobals.logger.error(
                    "Error in transport method during subscribe to topic",
                    extras
                )
            }
        }
    }

    fun resubscribe(subscribeTo: String, unsubscribeFrom: String) {
        // Leaves the old topic before joining the new one; both steps are skipped when not
        // connected.
        unsubscribe(unsubscribeFrom)
        subscribe(subscribeTo)
    }

    fun unsubscribe(topic: String) {
        if (transport != null && state == ConnectionState.CONNECTED) {
            try {
                transport?.unsubscribe(topic)
            } catch (e: Exception) {
                val extras = mapOf(
                    "Topic: " to topic,
                    "Error: " to (e.message ?: "")
                )
                AppGlobals.logger.error(
                    "Error in transport method during unsubscribe from topic",
                    extras
                )
            }
        }
    }
}
