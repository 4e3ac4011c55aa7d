/*
 * Broadcast receiver that, on the first broadcast it is given, unregisters itself from the
 * delivering context, so it reacts to one delivery and then stops listening.
 */
package com.calbeza.cardstack

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.calbeza.gen6.ui.WebViewContainer

internal class DownloadCompleteReceiver(
    private val downloadManager: DownloadManager,
    private val downloadId: Long,
    private val webview: WebViewContainer
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        context.unregisterReceiver(this)
    }
}
