/*
 * Holds one pushed record's fields. All of them are nullable because the parser fills them one
 * field at a time and a record may end early.
 */
package com.calbeza.pushmessagemodule

data class Message(
    var messageId: String? = null,
    var action: MessageAction? = null,
    var impactId: String? = null,
    var messageType: String? = null,
    var subject: String? = null,
    var expiryTime: String? = null,
    var template: String? = null
){
    /**
     * Lists all seven properties in declaration order.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("Message(messageId=").append(messageId)
            .append(", action=").append(action)
            .append(", impactId=").append(impactId)
            .append(", messageType=").append(messageType)
            .append(", subject=").append(subject)
            .append(", expiryTime=").append(expiryTime)
            .append(", template=") .append(template)
            .append(")")
            return builder.toString()
    }

}
