package compat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

/**
 * Registers a receiver for a broadcast that another app sends (the download manager's), which
 * Android 14 and later only deliver to a receiver registered as exported.
 */
object ReceiverCompat {
    fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        // Android 14 and later reject a receiver registered for broadcasts from other apps unless
        // it states exported or not exported.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
    }
}
