/*
 * Receives each Message record that PushMessageParser assembles from a payload.
 */
package com.calbeza.pushmessagemodule

interface MessageListener {
    fun onMessage(message: Message)
}
