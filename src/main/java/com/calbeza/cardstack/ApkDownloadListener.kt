/*
 * Routes WebView download requests: anything whose MIME type is not the APK archive type goes to
 * the wrapped pdfListener, while APK downloads are queued with the system DownloadManager into the
 * public Downloads folder. After queueing, it registers a DownloadCompleteReceiver built from the
 * manager, the returned download id and the webview container, using ReceiverCompat on API levels
 * above TIRAMISU and plain registerReceiver otherwise.
 */
package com.calbeza.cardstack

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.DownloadListener
import android.webkit.URLUtil
import com.calbeza.gen6.ui.WebViewContainer
import compat.ReceiverCompat

class ApkDownloadListener(
    val context: Context,
    val webview: WebViewContainer,
    val pdfListener: DownloadListener,
) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // A null mimetype also fails this check, so it is delegated as well.
        if (mimetype != "application/vnd.android.package-archive") {
            pdfListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
            return
        }

        val request = DownloadManager.Request(Uri.parse(url))
        // The file name is guessed from the URL, content disposition and MIME type together.
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            URLUtil.guessFileName(url, contentDisposition, mimetype)
        )
        request.setMimeType(mimetype)
        request.setAllowedOverRoaming(true)
        request.setAllowedOverMetered(true)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)

        val dm =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The id returned by enqueue is handed to the receiver registered below.
        val id = dm.enqueue(request)

        // The comparison is strictly greater, so API level 33 itself takes the else branch.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU){
            ReceiverCompat.registerReceiverCompat(
                context,
                DownloadCompleteReceiver(
                    dm,
                    id,
                    webview
                ), IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        } else {
            context.registerReceiver(
                DownloadCompleteReceiver(
                    dm,
                    id,
                    webview
                ), IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        }
    }

}
