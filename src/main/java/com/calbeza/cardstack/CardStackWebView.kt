/*
 * Hosts a web page in a WebViewContainer and bridges it to the app. Text messages from the page
 * may run script back into the page, and every one is then passed on to AppGlobals.navigator.
 * Binary messages ask the delegate to retry, and URL changes go to the delegate. Links with an
 * intent prefix are caught before loading and opened as Play Store intents. A nested chrome client
 * shows fullscreen web video in the activity window with its own close button, which
 * applyConfiguration moves when the configuration changes.
 */
package com.calbeza.cardstack

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.Tween
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.ui.after
import org.json.JSONObject

class CardStackWebView(context: Context) : WebViewContainer(context), SessionListener, AnimatableView {

    /**
     * Read only in onCreateChildren, so it must be set before that runs to keep the fullscreen
     * chrome client off.
     */
    var disableFullScreenHandler = false

    internal var delegate: WebViewListener? = null
    /**
     * Created eagerly even when never installed. In that case it never gets a close button, so
     * applyConfiguration does nothing.
     */
    private val fullscreenClient = FullscreenChromeClient(context)
    private val intentPrefixes = listOf("intent:")

    override fun onCreateChildren() {
        // The chrome client is attached before super.onCreateChildren runs.
        addDelegate(this)

        if (!disableFullScreenHandler) {
            webview.webChromeClient = fullscreenClient
        }

        super.onCreateChildren()
    }

    override fun getFadeInAnimation(): Tween {
        // Both supertypes supply this method, so Kotlin needs an explicit choice; AnimatableView's
        // version wins.
        return super<AnimatableView>.getFadeInAnimation()
    }

    override fun getFadeOutAnimation(): Tween {
        return super<AnimatableView>.getFadeOutAnimation()
    }

    fun applyConfiguration(newConfig: Configuration) {
        fullscreenClient.updateCloseButton(newConfig)
    }

    fun preloadSubscriptions(topicList: String) {
        // JSONObject.quote turns the text into a quoted, escaped JS string. For example, a"b
        // becomes "a\"b", so quotes in topic names can't break the call.
        val script = "${JavascriptMethodNames.lookup(NativeCallbackName.PreloadSubscriptions)}(${JSONObject.quote(topicList)})"

        evaluateJavaScript(script)
    }

    override fun onMessage(type: BridgeEvent, message: String) {
        when (type) {
            BridgeEvent.EditBetsState -> {
                // No edit-bet module is in the app to keep the state; the page's bet slip is shown.
                evaluateJavaScript("${JavascriptMethodNames.lookup(NativeCallbackName.EditBetslipShow)}()")
            }

            BridgeEvent.Cheese -> {
                // The message body itself is run as script in the page.
                evaluateJavaScript(message)
            }

            else -> {
                // do nothing.
            }
        }

        // Runs for every type, including the two handled above, after any script has been queued.
        AppGlobals.navigator.sendMessage(type.wireName, message)
    }

    /**
     * The byte payload is not read. Both handled types only trigger the delegate's retry.
     */
    override fun onBinaryMessage(type: BridgeEvent, data: ByteArray) {
        when (type) {
            BridgeEvent.Cheese -> {
                delegate?.onRetry()
            }

            BridgeEvent.OpenExternalCard -> {
                delegate?.onRetry()
            }

            else -> {
                // do nothing.
            }
        }
    }

    /**
     * Returns true for any URL with a listed prefix, even when parsing or launching fails, so the
     * WebView never loads it. Other URLs go to WebViewContainer's handling.
     */
    override fun shouldOverrideUrl(urlString: String, isMainFrame: Boolean): Boolean {
        // Intent links open the Play Store app, falling back to the store web page.
        intentPrefixes.forEach { prefix ->
            if (urlString.startsWith(prefix)) {
                try {
                    val uri: Uri = Uri.parse(urlString)
                    // The fallback web link uses the id when the query has one, otherwise the
                    // store's root page. For example, id=x gives .../details?id=x.
                    val link = uri.getQueryParameter("id")?.let { id ->
                        "https://play.google.com/store/apps/details?id=$id"
                    } ?: "https://play.google.com/store/apps"

                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + uri.getQueryParameter("id"))
                    )

                    // NEW_TASK is needed because context is not required to be an Activity here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {

                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                        try {
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            AppGlobals.logger.error(
                                "Error launching intent url in browser",
                                mapOf("Error: " to e.message.orEmpty())
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Parse errors, query errors and launch errors other than
                    // ActivityNotFoundException end here.
                    AppGlobals.logger.error(
                        "Error parsing intent url",
                        mapOf("Error: " to e.toString())
                    )
                }

                return true
            }
        }

        return super<WebViewContainer>.shouldOverrideUrl(urlString, isMainFrame)
    }

    override fun shouldOverrideUrl(url: String): Boolean {
        // Picks SessionListener's one-argument version, since both supertypes declare it.
        return super<SessionListener>.shouldOverrideUrl(url)
    }

    override fun onUrlChanged2(url: String, previousURL: String) {
        delegate?.onUrlChanged(url, previousURL)
    }

    class FullscreenChromeClient(val context: Context) : WebChromeClient() {

        var customView: View? = null

        var closeButton: BitmapImageView? = null

        /**
         * Grants only the protected-media resource, and only that one even if more were asked for.
         * The return exits the whole method from inside forEach. Any other request goes to the
         * base WebChromeClient.
         */
        override fun onPermissionRequest(request: PermissionRequest?) {
            request?.resources?.let { res ->
                res.forEach { permission ->
                    if (PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID == permission) {
                        request.grant(arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))
                        return
                    }
                }

                super.onPermissionRequest(request)
            } ?: super.onPermissionRequest(request)
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            // A blank 1×1 bitmap stands in for the default video poster.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
        }

        /**
         * Does nothing until onShowCustomView has made a button. The move is deferred through
         * after(0.5f) so it runs once the new configuration has taken hold.
         */
        fun updateCloseButton(newConfig: Configuration) {
            closeButton?.let { btn ->
                val yOffset = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Landscape keeps the button 50 dp from the right edge, portrait 30. For
                    // example, screenWidthDp 800 in landscape gives x = 750.
                    50f
                } else {
                    30f
                }

                val button = btn

                after(0.5f) {
                    positionCloseButton(
                        button,
                        newConfig,
                        yOffset
                    )
                }
            }
        }

        /**
         * Context must be an Activity, or the cast throws. The fullscreen view and the close
         * button are both added on top of the window's content.
         */
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR

            val btn = BitmapImageView(context)

            btn.name = "mainmodule/close_button.png"
            btn.resizeBitmap(21.0f, 21.0f)
            // A first guess from the view's width. Right after being handed over, the view may not
            // be laid out and have width 0, which puts x at -30.
            btn.x = (view?.width?.toFloat() ?: 0f) / LayoutView.scale - 30f
            btn.y = 50f
            // A tap tells the WebView to leave fullscreen through the callback it passed in.
            btn.tapHandler = { tapEvent ->
                notifyCustomViewHidden(callback, tapEvent)
            }
            btn.clearSubviews()

            closeButton = btn
            customView = view

            context.window.addContentView(
                view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            context.window.addContentView(
                btn,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            val fn: () -> Unit = {
                positionCloseButtonForView(this, view)
            }
            // Recomputes x after a short delay, once the view has a width. For example, width 1080
            // with LayoutView.scale 3 gives 1080 / 3 - 30 = 330.
            after(0.01f, fn)
        }

        /**
         * Locks the activity back to portrait, then detaches the video view and the button from
         * whatever parents they were added to.
         */
        @SuppressLint("SourceLockedOrientationActivity")
        override fun onHideCustomView() {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            (customView?.parent as? ViewGroup)?.let { parent ->
                parent.removeView(customView)
            }

            (closeButton?.parent as? ViewGroup)?.let { parent ->
                parent.removeView(closeButton)
            }
        }

        companion object {
            private fun positionCloseButton(
                button: BitmapImageView,
                newConfig: Configuration,
                yOffset: Float
            ) {
                val btn: BitmapImageView = button

                // The value named yOffset sets the horizontal inset from the screen's width in dp.
                // The y is always 50.
                btn.x = newConfig.screenWidthDp - yOffset
                btn.y = 50f
                btn.resizeBitmap(21.0f, 21.0f)
            }

            private fun notifyCustomViewHidden(callback: CustomViewCallback?, tapEvent: TapEvent) {
                callback?.onCustomViewHidden()
            }

            private fun positionCloseButtonForView(chromeClient: FullscreenChromeClient, view: View?) {
                chromeClient.closeButton?.let { btn ->
                    val button = btn

                    // Same formula as in onShowCustomView, now read after layout.
                    button.x = (view?.width?.toFloat() ?: 0f) / LayoutView.scale - 30f
                }

                chromeClient.closeButton?.let { btn ->
                    val button = btn

                    button.y = 50f
                }
            }
        }
    }
}
