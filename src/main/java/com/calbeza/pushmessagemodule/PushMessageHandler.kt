/*
 * Contract for acknowledging a delivered message by its numeric id.
 */
package com.calbeza.pushmessagemodule

interface PushMessageHandler {
    fun acknowledgeMessage(messageId: Int)
}
