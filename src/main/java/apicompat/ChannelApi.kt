package apicompat

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The notification channel calls, which exist from API 26 (O) on; callers check the level first.
 */
@RequiresApi(Build.VERSION_CODES.O)
object ChannelApi {
    /** Nothing needs setting up before channels are made from API 26 on. */
    fun prepare() {}

    /**
     * High importance lets the notifications show as heads-up. Android keeps a channel's settings
     * once it is created, so changing them here needs a new channel id.
     */
    fun newChannel(id: String, name: String) = NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)

    /** Vibration and lights, which the notifications themselves ask for below API 26. */
    fun applyOptions(channel: NotificationChannel) {
        channel.enableVibration(true)
        channel.enableLights(true)
    }

    /** Channel notifications show a badge on the app's icon. */
    fun applyExtras(channel: NotificationChannel) {
        channel.setShowBadge(true)
    }
}
