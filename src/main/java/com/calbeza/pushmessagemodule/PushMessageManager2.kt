/*
 * Keeps one manager, created by initialize, that listens for login changes. On login it starts the
 * sender and makes the dispatcher its delegate. Acknowledged ids go back out through the sender
 * with status 2 and the current session token.
 */
package com.calbeza.pushmessagemodule

import android.content.Context
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.UserSettings
import com.calbeza.gen6.data.UserSettingsListener

class PushMessageManager2 private constructor(context: Context) : PushMessageHandler, UserSettingsListener {
    companion object InstanceHolder {
        var instance: PushMessageManager2? = null

        fun initialize(context: Context) {
            // Each call replaces the held instance, and instance stays null until the first call.
            instance = PushMessageManager2(context)
        }
    }

    private val dispatcher = MessageDispatcher(context, this)
    private val messageSender = PushMessageManager(dispatcher)

    init {
        AppGlobals.userSettings.addDelegate(this)
    }

    override fun onLoggedInChanged(user: UserSettings, newValue: Boolean) {
        // A change to logged out does nothing here.
        if (newValue) {
            messageSender.start()
            messageSender.delegate = dispatcher
        }
    }

    override fun acknowledgeMessage(messageId: Int) {
        val token = CookieStore2.instance.getSessionToken()
        // Without a session token, the acknowledgement is logged and dropped.
        if (token == null) {
            AppGlobals.logger.error("Failed to get SessionId")
            return // EARLY RETURN
        }

        messageSender.reportStatus(messageId, 2, token)
    }
}
