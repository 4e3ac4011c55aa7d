/*
 * Filters parsed push records for its delegate. start points the parser at this manager before
 * sending the request command, so replies reach onMessage, and then clears the seen ids. An A
 * action raises activeCount and, only for impact id 4, forwards each message id once. A D action
 * lowers the count, while U and missing actions are ignored.
 */
package com.calbeza.pushmessagemodule

class PushMessageManager(var delegate: MessageDelegate) : MessageListener {

    val parser: PushMessageParser = PushMessageParser()
    private val statusSender = PushMessageUpdater()
    private var activeCount = 0
    private var seenMessageIds: MutableList<String> = ArrayList()

    override fun onMessage(message: Message) {
        when (message.action) {
            MessageAction.A -> {
                activeCount++
                if (message.impactId == "4") {
                    val id = message.messageId ?: return
                    if (seenMessageIds.contains(id))
                        return
                    seenMessageIds.add(id)
                    delegate.onMessage(message)
                }
            }
            MessageAction.D -> {
                activeCount--
            }
            MessageAction.U -> {}
            null -> {}
        }
    }

    fun start() {
        parser.listener = this
        parser.sendCommand()
        seenMessageIds = ArrayList()
    }

    fun reportStatus(messageId: Int, status: Int, sessionToken: String ) {
        statusSender.updateMessageStatus( messageId, status, sessionToken )
    }
}
