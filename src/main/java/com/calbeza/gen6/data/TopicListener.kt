/*
 * Declares callbacks for transport messages, StemUpdateData info, received page topics and resets.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.net.TransportMessage

interface TopicListener {
    fun onMessageReceived(message: TransportMessage)
    fun onInfoReceived(info: StemUpdateData)
    fun onPageTopicReceived(pageTopic: String)
    fun onReset()
}
