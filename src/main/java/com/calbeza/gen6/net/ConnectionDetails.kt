/*
 * Holds where and how to connect: host, port, transport id, default topic, uid, and the assigned
 * transport.
 */
package com.calbeza.gen6.net

data class ConnectionDetails(
    val host: String,
    val port: Int,
    val transportMethodId: Int,
    var defaultTopic: String,
    val uid: String,
    var transportMethod: Transport? = null
)
