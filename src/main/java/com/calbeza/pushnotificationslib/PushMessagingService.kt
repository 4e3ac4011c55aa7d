package com.calbeza.pushnotificationslib

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The manifest's messaging service: Firebase hands it each push message, which PushManager shows
 * as a notification, and each new device token, which PushManager stores and tells the page.
 */
class PushMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) = PushManager.showPushNotification(message.data, this)

    // Firebase calls this on a worker thread; the page's web view takes the token on the main one.
    override fun onNewToken(token: String) {
        CoroutineScope(Dispatchers.Main).launch { PushManager.storeToken(token) }
    }
}
