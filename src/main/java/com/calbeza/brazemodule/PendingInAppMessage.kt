/*
 * Pairs a Braze in-app message with its trigger ID so the message can be held and found again by
 * that ID.
 */
package com.calbeza.brazemodule

import com.braze.models.inappmessage.IInAppMessage

data class PendingInAppMessage(
        val messageId: String,
        val inAppMessage: IInAppMessage
) {
    override fun toString(): String {
        return "InAppMessage(id=$messageId, message=$inAppMessage)"
    }
}
