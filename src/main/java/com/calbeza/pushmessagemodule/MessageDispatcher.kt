package com.calbeza.pushmessagemodule

import android.content.Context
import com.calbeza.gen6.ui.PopupManager

class MessageDispatcher(val context: Context, var delegate: PushMessageHandler): MessageDelegate {

    /**
     * Each message opens its own popup; acknowledgement waits until the popup completes.
     */
    override fun onMessage(message: Message) {
        val popup = EscalatedActivityView(context)
        // Once the popup completes, acknowledge the message if its id is numeric
        popup.completed = {
            message.messageId
                ?.toIntOrNull()
                ?.let {
                    delegate.acknowledgeMessage(it)
            }
        }
        PopupManager.AddPopup(popup)
    }

}
