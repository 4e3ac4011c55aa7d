/*
 * Callback contract that PrivateStreamDataProcessor uses to hand off message and balance updates.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.net.TransportMessage

interface StreamDataListener {
    fun dispatchMessage(message: TransportMessage)
    fun dispatchBalance(message: TransportMessage)
}
