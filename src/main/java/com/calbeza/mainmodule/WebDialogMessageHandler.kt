/*
 * Opens a web popup over a darkened backdrop on the current activity for each posted message.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.sportsbook.App

internal class WebDialogMessageHandler : MessageBridge {
    override fun postMessage(message: String) {
        // Does nothing when no activity is current.
        App.currentActivity?.run {
            val webDialog = WebPopupView(this)
            // An empty message leaves the popup's url at its default.
            if (message.isNotEmpty()) {
                webDialog.url = message
            }
            PopupManager.addPopupWithDarkwash(webDialog)
        }
    }
}
