/*
 * Keeps chosen navigations inside an embedded WebView, hands matching URLs to other apps, and
 * shows certain downloaded PDFs as one image in a new web view. onCreateChildren sets up the
 * client, download listeners and chrome client, and registers the client with the session store
 * under two logging keys; release removes both registrations, so each registration needs its
 * matching release. Both URL hooks give a one-shot return handler the first chance at a URL. For a
 * matching PDF download, a receiver waits for the download to finish, draws every page into one
 * tall bitmap, Base64-encodes it and loads it into a fresh GatedWebView added to the container.
 */
package com.calbeza.cardstack

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.DownloadListener
import com.calbeza.activitylimitmodule.multiplyByDensity
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.RemoteConfigKey
import com.calbeza.gen6.navigation.NavigationManager.AppNavigator
import com.calbeza.gen6.ui.GatedWebView
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.UrlInterceptor
import com.calbeza.gen6.ui.WebViewContainer
import compat.ReceiverCompat
import java.io.ByteArrayOutputStream
import java.net.URISyntaxException
import java.net.URLEncoder

open class NavigatableWebView(context: Context) : WebViewContainer(context), UrlInterceptor{

    /**
     * Created once per instance and attached to the inner WebView in onCreateChildren.
     */
    private val chromeClient = ChromeClient(context)

    override var customUserAgent: String = ""

    /**
     * One-shot handler: both URL hooks set it to null as soon as handle returns true, so it
     * consumes at most one URL.
     */
    internal var navBrowserReturnHandler: NavBrowserReturnHandler? = null

    override var height: Float
        get() = super.height
        set(value) {
            super.height = value
        }

    final override fun onCreateChildren() {
        // The client must be assigned first, because the two registrations below cast
        // webviewClient to NavigatableWebViewClient and would throw if another client type were
        // assigned.
        webviewClient = NavigatableWebViewClient(this)

        AppGlobals.sessionStore?.apply {
            addDelegate(RemoteConfigKey.WebviewHttpLogging, webviewClient as NavigatableWebViewClient)
        }

        AppGlobals.sessionStore?.apply {
            addDelegate(RemoteConfigKey.WebviewLoadLogging, webviewClient as NavigatableWebViewClient)
        }

        // The PDF listener is passed into ApkDownloadListener rather than being set on the WebView
        // directly.
        webview.setDownloadListener(ApkDownloadListener(context, this, PDFDownloadListener(context, this)))
        webview.webChromeClient = chromeClient

        webViewCreateWindowDelegate = this
        // The superclass runs last, after the client, listeners and delegate are in place.
        super.onCreateChildren()
    }

    /**
     * Checks run in a fixed order: external schemes, then the return handler, then the
     * hopper-completion URL, and only then the superclass.
     */
    final override fun shouldOverrideUrl(urlString: String, isMainFrame: Boolean): Boolean {

        // Matching URLs are handed to another app instead of loading here
        EXTERNAL_SCHEMES.forEach { scheme ->
            if (urlString.contains(scheme)) {
                // The match is a substring test, so a scheme anywhere in the URL counts, not only
                // at its start.
                try {
                    // URI_INTENT_SCHEME lets an "intent:" URL carry its action, package and extras
                    // in the fragment; other URLs become a view intent whose data is the URL.
                    val uri = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME)
                    // Only a browsable activity may be opened; the page can't name a component.
                    context.startActivity(uri.apply {
                        // Assigning flags replaces any flags parsed from the URL. NEW_TASK is
                        // needed when the context is not an activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        addCategory(Intent.CATEGORY_BROWSABLE)
                        component = null
                        selector = null
                    })
                } catch (e: URISyntaxException) {
                    AppGlobals.logger.error("Failed to parse intent URL", mapOf("urlString: " to urlString))
                } catch (e: ActivityNotFoundException) {
                    if (urlString.contains("package=")){
                        val packageName = urlString.split("package=")[1].split(";")[0]
                        context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        })
                    } else {
                        AppGlobals.logger.error(
                            "Failed to open custom domain or load appstore link - package name not in URL string. URL string: ",
                            mapOf("urlString: " to urlString)
                        )
                    }
                }
                // True is returned on success and on every failure, so the WebView never loads a
                // matched URL itself.
                return true
            }
        }

        navBrowserReturnHandler?.let {
            val returned = it.handle(context, urlString)
            if (returned) {
                navBrowserReturnHandler = null
                return true
            }
        }


        // The path test uses only the part before "?", but "state=True" may appear anywhere. For
        // example, ".../completehopper?state=True" goes to the app navigator.
        if (urlString.contains("state=True") && urlString.split("?")[0].contains("members/services/notifications/completehopper")) {
            AppNavigator.navigateTo(urlString)
            return true
        }

        return super.shouldOverrideUrl(urlString, isMainFrame)
    }

    /**
     * Removes the same client under the same two keys registered in onCreateChildren.
     */
    final override fun release() {
        // Detach the client from both logging keys
        AppGlobals.sessionStore?.apply {
            removeDelegate(RemoteConfigKey.WebviewHttpLogging, webviewClient as NavigatableWebViewClient)
        }

        AppGlobals.sessionStore?.apply {
            removeDelegate(RemoteConfigKey.WebviewLoadLogging, webviewClient as NavigatableWebViewClient)
        }

        super.release()
    }

    /**
     * Unlike shouldOverrideUrl, the superclass result is ignored. False is returned unless the
     * return handler consumed the URL.
     */
    final override fun shouldInterceptUrl(url: String): Boolean {
        navBrowserReturnHandler?.let {
            if (it.handle(context, url)) {
                navBrowserReturnHandler = null
                return true
            }
        }
        super<UrlInterceptor>.shouldInterceptUrl(url)
        return false
    }

    class PDFDownloadListener(
        val context: Context,
        val webview: WebViewContainer
    ) : DownloadListener {
        override fun onDownloadStart(
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
        ) {
            // Only URLs containing "statement" or "taxformapi" start a download here; other URLs
            // do nothing in this listener.
            if (url == null || url.contains("statement") || url.contains("taxformapi")) {
                val request = DownloadManager.Request(Uri.parse(url))
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    "Bet365ActivityStatement.pdf"
                )
                // The request carries the cookies the WebView's CookieManager holds for
                // "localhost".
                request.addRequestHeader("cookie", CookieManager.getInstance().getCookie("localhost"))
                request.setMimeType(mimetype)
                request.setAllowedOverRoaming(true)
                request.setAllowedOverMetered(true)
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                val dm =
                    context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // The id lets the receiver open this particular download once it completes.
                val id = dm.enqueue(request)

                // Only the way the receiver is registered differs by SDK level; the same receiver
                // type is used either way.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU){
                    ReceiverCompat.registerReceiverCompat(
                        context,
                        PDFDownloadComplete(
                            dm,
                            id,
                            webview
                        ), IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    )
                } else {
                    // Each download registers its own receiver instance, and that receiver removes
                    // itself in onReceive.
                    context.registerReceiver(
                        PDFDownloadComplete(
                            dm,
                            id,
                            webview
                        ), IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    )
                }

            }

        }

        class PDFDownloadComplete(
            private val downloadManager: DownloadManager,
            private val downloadId: Long,
            private val webview: WebViewContainer
        ) : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {

                // Unregistering first means this instance handles only the first completion
                // broadcast it gets.
                context?.unregisterReceiver(this)
                val renderer =
                    PdfRenderer(downloadManager.openDownloadedFile(downloadId))
                // Height is one page height times the page count. Example: width 360, height 640,
                // density 2 and 3 pages give a 720 × 3840 bitmap.
                val bitmap = Bitmap.createBitmap(
                    LayoutView.multiplyByDensity(webview.width).toInt(),
                    (LayoutView.multiplyByDensity(webview.height) * renderer.pageCount).toInt(),
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)

                for (i in 0 until renderer.pageCount) {
                    val currentBitmap = Bitmap.createBitmap(
                        LayoutView.multiplyByDensity(webview.width).toInt(),
                        LayoutView.multiplyByDensity(webview.height).toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    val currentPage = renderer.openPage(i)
                    currentPage.render(currentBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    // Page i is drawn at y = i × scaled height; with the numbers above, page 2
                    // starts at 2560.
                    canvas.drawBitmap(currentBitmap, 0f, LayoutView.multiplyByDensity(webview.height) * i, null)

                    // PdfRenderer allows only one open page at a time, so each page is closed
                    // before the next is opened.
                    currentPage.close()
                }

                renderer.close()

                val outputStream = ByteArrayOutputStream()
                // PNG is lossless, so Android ignores the quality argument for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, outputStream)
                val byteArray: ByteArray = outputStream.toByteArray()

                // Base64.DEFAULT inserts line breaks, and the result is URL-encoded before it goes
                // into the data URI below.
                val encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT)

                context?.let {
                val tempWebview = GatedWebView(it)
                tempWebview.settings.setSupportZoom(true)
                tempWebview.settings.builtInZoomControls = true
                tempWebview.settings.displayZoomControls = false
                // The new view is laid out by hand to the container's size in pixels, using the
                // same density scaling as the bitmap.
                tempWebview.layout(
                    0,
                    0,
                    LayoutView.multiplyByDensity(webview.width).toInt(),
                    LayoutView.multiplyByDensity(webview.height).toInt()
                )

                webview.addView(tempWebview)

                    webview.webview.removeAllViews()

                    // The image's maximum width is set to the container width, so the tall page
                    // strip fits horizontally and can be zoomed with the controls enabled above.
                    tempWebview.loadData(
                        "<head><title>bet365</title></head>" +
                                "<img style=\"max-width:" + webview.width + "px;\"" +
                                " src=\"data:image/jpeg;base64," + URLEncoder.encode(encodedImage, "UTF-8") + "\" />",
                        "text/html;",
                        null
                    )
                }

            }
        }

    }



    companion object{
        /**
         * Substrings tested against each URL in shouldOverrideUrl; any match sends the URL to
         * another app.
         */
        private val EXTERNAL_SCHEMES = listOf(
            "bankid:///",
            "intent:",
        )
    }

}
