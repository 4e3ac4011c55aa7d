/*
 * Receives the pushed messages that PushMessageManager chooses to forward.
 */
package com.calbeza.pushmessagemodule

interface MessageDelegate {
    fun onMessage(message: Message)
}
