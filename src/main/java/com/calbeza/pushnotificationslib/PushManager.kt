/*
 * Runs one process-wide push manager behind static entry points. It sets up the notification
 * channel, builder and manager, fetches the messaging token, stores it, and posts incoming
 * payloads as notifications. Every companion call goes through one lazily created instance, and
 * initialize does its setup only once, so the first Context passed in is the one kept. Before
 * initialization the builder and manager are null, so posting does nothing and the enabled check
 * reports false. Token changes flow from the Firebase task into saveToken, which updates the
 * stored preferences and notifies the match-alerts registry.
 */
package com.calbeza.pushnotificationslib

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import apicompat.ChannelApi
import com.calbeza.brazemodule.BrazeModule
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.sportsbook.AppDelegate
import com.calbeza.sportsbook.NotificationRequestCode
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import app.modal.MlKey
import app.modal.Modal
import app.modal.ModalButton

class PushManager private constructor() {
    private var notificationBuilder: NotificationBuilder? = null
    private var notificationManager: NotificationManagerCompat? = null
    private var initialized = false
    /**
     * Loaded on first use from the shared preferences store; the token and the subscription state
     * live here.
     */
    private val preferences: PushPreferences by lazy { PreferencesStore.getAdditionalPrefs<PushPreferences>() }

    companion object {
        private val instance: PushManager by lazy { PushManager() }

        fun checkNotificationsEnabled(onResult: (Boolean) -> Unit) {
            onResult(isNotificationsEnabled())
        }
        
        
        fun initializeManager(context: Context) {
            instance.initialize(context)
        }
        
        
        fun showPushNotification(data: Map<String, String>, context: Context) {
            // Calling initialize first lets a payload that arrives before any other setup still be
            // shown; once set up, this call returns at once.
            initializeManager(context)
            instance.showNotification(data)
        }
        
        
        fun requestDeviceToken(onToken: (String) -> Unit) {
            // The stored preferences are the same object that the instance's preferences hold.
            onToken(PreferencesStore.getAdditionalPrefs<PushPreferences>().token)
        }
        
        
        fun openSettings() {
            instance.openNotificationSettings()
        }

        fun extractUrl(rawString: String) = instance.extractUrl(rawString)

        
        
        fun showNotificationsDisabled(context: Context) {
            // The first button opens the notification settings, and the second is styled as
            // cancel.
            Modal(context, mlBody = MlKey("popupmessage", AppModule.PushNotificationsModule)).apply {
                addButton(MlKey("gotosettings", AppModule.PushNotificationsModule), action = {
                    PushManager.openSettings()
                })

                addButton(MlKey("cancel", AppModule.PushNotificationsModule), ModalButton.ButtonStyle.CANCEL)
            }.showModal()
        }

        fun storeToken(token: String) {
            instance.saveToken(token)
        }

        fun isNotificationsEnabled(): Boolean = instance.isNotificationsEnabled()
    }

    private fun showNotification(data: Map<String, String>) {
        notificationBuilder?.let { builder ->
            val notification = builder.buildNotification(data)
            notification?.let {
                // A fresh time-based id for each post keeps a new notification from replacing an
                // earlier one.
                val id = System.currentTimeMillis().toInt()
                notificationManager?.notify(id, it)
            }
        }
    }
    
    private fun isNotificationsEnabled(): Boolean = notificationManager?.areNotificationsEnabled() ?: false

    private fun initialize(context: Context) {
        // The flag is set before the setup steps, so repeated calls cannot create the builder or
        // register token listeners twice.
        if (initialized) return
        initialized = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context)
        }

        notificationBuilder = NotificationBuilder(context)
        notificationManager = NotificationManagerCompat.from(context)
        // When the token task fails, both listeners run: the complete listener logs the exception
        // and the failure listener stores an empty token.
        FirebaseMessaging.getInstance().token.apply {
            addOnCompleteListener {
                handleTokenResult(it)
            }
            addOnFailureListener {
                handleTokenError(it)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.let {
            ChannelApi.prepare()
            it.createNotificationChannel(NotificationChannelFactory.createAppChannel())
        }
    }

    private fun handleTokenResult(result: Task<String>) {
        if (result.isSuccessful && result.isComplete) {
            result.result.toString().apply {
                // A successful token is passed to registerPushToken and then persisted through
                // saveToken.
                BrazeModule.registerPushToken(this)
                saveToken(this)
            }
        } else {
            result.exception?.apply {
                AppGlobals.logger.error("PUNO Error getting FCM token", mapOf("Error: " to (message ?: "")))
            }
        }
    }
    
    private fun handleTokenError(exception: Exception) {
        saveToken("")
    }

    private fun openNotificationSettings() = AppDelegate.launchSettings(NotificationRequestCode.NOTIFICATIONS)

    private fun extractUrl(rawString: String) = if (rawString.lowercase().contains("bet365gamesapp")) {
        rawString.split("url=").takeIf { it.size > 1 }?.get(1) ?: ""
    }
    else {
        ""
    }
    
    private fun saveToken(token: String) {
        val storedToken: String = preferences.token

        if (storedToken != token) {
            // Any change of token, including a change to or from "", clears the stored
            // classification subscriptions before the new token is written.
            preferences.classificationSubscriptions.clear()

            val locale = storedToken.takeUnless { it.isEmpty() } ?: token
            preferences.apply {
                this.token = token
                this.locale = locale
            }
        }

        // This runs on every call, even when the token is unchanged, so the registry is always
        // told the current id.
        MatchAlertsPushBridge.MatchAlertsDelegateRegistry.instance.notifyDeviceIdSet(token)
    }
    
    private fun persistToken(token: String){
        saveToken(token)
    }
}
