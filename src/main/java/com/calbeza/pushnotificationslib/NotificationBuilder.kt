/*
 * Turns a push payload map into a high-priority, auto-cancelling notification. The payload's sound
 * entry picks the channel and sound, and its link entry sets the tap action. On Android O and
 * later, constructing the builder registers two sound-specific channels. buildNotification then
 * stores the payload, picks a channel from the sound name and assembles the notification. The
 * sound lookup and the content intent both read the stored payload, so buildNotification must run
 * before either of them. The sound URI and the flags word are per-instance state: the URI is
 * resolved once, and the flags only ever gain the default-sound bit.
 */
package com.calbeza.pushnotificationslib

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import apicompat.ChannelApi
import com.calbeza.sportsbook.AppDelegate
import com.calbeza.sportsbook.R

class NotificationBuilder(val context: Context) {
    enum class ChannelId(val label: String) {
        BET_365("bet365"),
        ZERO("ZERO_CHANNEL"),
        ONE("ONE_CHANNEL")
    }

    /**
     * Set at the start of every buildNotification call; because it is lateinit, reading it before
     * the first call throws.
     */
    private lateinit var message: Map<String, String>
    /**
     * Lazy, so it is resolved from whichever payload is current on first access and then reused
     * unchanged for all later notifications from this instance.
     */
    private val _soundUri : Uri by lazy {buildSoundUri()}
    private var flags = Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels()
        }
    }

    fun buildNotification(data: Map<String, String>): Notification {
        message = data
        // Falls back to a fixed title when the payload has no subject; body stays null when both
        // body and alert are absent.
        val subject = message["subject"] ?: "bet365"
        val body = message["body"] ?: message["alert"]
        // For example, sound "1.mp3" strips to "1" and selects channel ONE on Android O+, while a
        // missing sound strips to "" and selects the fallback channel.
        val channelId = channelIdFor(stripExtension(message["sound"])).label

        val bigStyle = NotificationCompat.BigTextStyle().also {
            it.bigText(body)
            it.setBigContentTitle(subject)
            it.setSummaryText("")
        }

        return NotificationCompat.Builder(context, channelId)
            .apply {
                setContentTitle(subject)
                setContentText(body)
                setContentIntent(createContentIntent())
                setSmallIcon(R.drawable.ic_notification)
                setWhen(System.currentTimeMillis())
                setAutoCancel(true)
                setSound(_soundUri)
                // On Android O and later, the channel's own sound and alert settings take
                // precedence over these per-notification sound and defaults values.
                setDefaults(computeFlags())
                setOnlyAlertOnce(false)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setStyle(bigStyle)
            }.build()
    }

    // Without a bundled sound the system default sound is used instead.
    private fun computeFlags() = flags.let {
        // Uri.EMPTY marks a failed lookup in buildSoundUri, and the bit is written back into
        // flags, so it stays set for later notifications too.
        if(_soundUri == Uri.EMPTY) {
            (flags or Notification.DEFAULT_SOUND).also { flags = it }
        }
        else {
            it
        }
    }

    private fun defaultFlags(): Int {
        return 0
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannels() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()
        notificationManager.apply {
            createNotificationChannel(createChannel(ChannelId.ZERO, "bet365whistle", "s_0", audioAttributes))
            createNotificationChannel(createChannel(ChannelId.ONE, "bet365cheer", "s_1", audioAttributes))
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(id: ChannelId, channelName: String, soundName: String, audioAttributes: AudioAttributes) = ChannelApi.prepare().run {
        val channel = ChannelApi.newChannel(id.label, channelName)
        ChannelApi.applyOptions(channel)
        ChannelApi.applyExtras(channel)
        // Addresses the raw resource by type and name, e.g. raw/s_0 for channel ZERO, unlike
        // buildSoundUri, which uses the numeric resource id.
        channel.setSound(Uri.parse("android.resource://" + context.packageName + "/raw/" + soundName), audioAttributes)
        channel
    }

    private fun createContentIntent() : PendingIntent {
        val intent = Intent(context, AppDelegate::class.java)
        val link = message[PushConstants.linkKey]
        // SINGLE_TOP hands the link and push flag to an AppDelegate already at the top of the task
        // instead of stacking a new copy.
        intent.putExtra(PushConstants.linkKey, link).putExtra(PushConstants.pushKey, true).flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Millisecond time truncated to Int is the request code, so notifications posted at
        // different milliseconds get separate PendingIntents rather than FLAG_UPDATE_CURRENT
        // rewriting an earlier one's extras.
        val id = System.currentTimeMillis().toInt()
        return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Below Android O the channel id has no effect, so every sound maps to the fallback channel
     * there.
     */
    private fun channelIdFor(soundFilename: String) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        when {
            soundFilename == "0" -> ChannelId.ZERO
            soundFilename == "1" -> ChannelId.ONE
            else -> ChannelId.BET_365
        }
    }
    else {
        ChannelId.BET_365
    }

    private fun stripExtension(soundFilename: String?) = soundFilename?.let {
        val index = it.indexOf('.')

        // index > 0 keeps a leading-dot name such as ".wav" whole, while "0.caf" becomes "0"; a
        // null input yields "".
        if (index > 0) {
            it.substring(0, index)
        }
        else {
            it
        }
    } ?: ""

    // Looks up the bundled raw sound "s_<name>"; falls back to the default sound when missing.
    private fun buildSoundUri() : Uri {
        // For sound "0.caf" this looks up raw resource s_0; a missing sound gives "s_".
        val fileName = "s_${stripExtension(message["sound"])}"
        val id = context.resources.getIdentifier(fileName, "raw", context.packageName)

        return if (id > 0) {
            Uri.parse("android.resource://${context.packageName}/$id")
        }
        else {
            // The default-sound bit is set here on the first access, in addition to the same step
            // in computeFlags.
            flags = flags or Notification.DEFAULT_SOUND
            Uri.EMPTY
        }
    }
}
