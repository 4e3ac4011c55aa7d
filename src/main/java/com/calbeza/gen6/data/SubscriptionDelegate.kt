package com.calbeza.gen6.data

import com.calbeza.gen6.net.TransportMessage

/**
 * Told by a SubscriptionManager of stream messages and info updates; the private stream's router
 * also hands it balance and message updates.
 */
interface SubscriptionDelegate : StreamDataListener {
    fun onMessage(message: TransportMessage) {}
    fun onInfo(info: StemUpdateData) {}
    override fun dispatchMessage(message: TransportMessage) {}
    override fun dispatchBalance(message: TransportMessage) {}
}
