/*
 * Bridges WebView page requests to the host Activity. File chooser calls are parked in a shared
 * static callback while the AppDelegate picker is launched. Camera permission requests are relayed
 * to the runtime permission flow and answered from its grant results. Custom views such as
 * full-screen video are laid over the decor view; onShowCustomView saves the system UI state and
 * requested orientation into fields that onHideCustomView restores, so the two calls are expected
 * to pair up. Work that needs a window does nothing when the context is not an Activity.
 */
package com.calbeza.cardstack

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.calbeza.sportsbook.AppDelegate
import com.calbeza.sportsbook.PermissionRequestCode

/**
 * WebChromeClient with file chooser and camera permission support.
 * Custom views are shown full screen over the decor view with the system bars
 * hidden; hiding restores the previous system UI state and orientation.
 *
 * When [onPermissionRequest] is called, checks if the device has a camera via
 * PackageManager.hasSystemFeature(FEATURE_CAMERA_ANY) before requesting
 * permission. If the device has no camera, the request is denied immediately.
 */
internal class ChromeClient(val context: Context) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Only one chooser callback is held, so a second call replaces the first before it is
        // answered; it lives in the companion so code outside this instance can answer it.
        pendingFileCallback = filePathCallback

        AppDelegate.permissionLauncher?.launch(
            PickVisualMediaRequest(PickVisualMedia.ImageAndVideo)
        )

        // Returning true tells the WebView that this client has taken over filePathCallback, as
        // the WebChromeClient contract defines.
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        // Devices without any camera get an immediate denial, so the runtime prompt is never shown
        // on them.
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            request?.deny()
            return
        }

        // A null request, or one without video capture, compares false and is denied below, so
        // requests for other resources alone are not granted here.
        val hasCameraMedia = request?.resources?.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE) == true

        if (hasCameraMedia) {
            AppDelegate.requestPermission(
                context,
                PermissionRequestCode.CAMERA,
                { results -> onCameraPermissionResult(request, results) }
            )
        } else {
            request?.deny()
        }
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // Needs an Activity for its window; with any other context the view is ignored and the
        // callback is not notified.
        val activity = context as? Activity ?: return

        // A second show while one view is up acts as a toggle: the current view is hidden and the
        // new one is not shown.
        if (customView != null) {
            onHideCustomView()
            return
        }

        customView = view
        customViewCallback = callback

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On R and later the saved value comes from decorView.visibility and is not used when
            // hiding, which brings the bars back through the insets controller instead.
            systemUiVisibility = activity.window?.decorView?.visibility ?: View.SYSTEM_UI_FLAG_FULLSCREEN
            (activity.window?.decorView as FrameLayout).addView(view, FrameLayout.LayoutParams(-1, -1))
            activity.window?.let { WindowCompat.getInsetsController(it, it.decorView).hide(WindowInsetsCompat.Type.systemBars()) }
        } else {
            systemUiVisibility = activity.window?.decorView?.windowSystemUiVisibility ?: View.SYSTEM_UI_FLAG_FULLSCREEN
            (activity.window?.decorView as FrameLayout).addView(view, FrameLayout.LayoutParams(-1, -1))
            // Pre-R path: a fixed flag value replaces the decor view's system UI flags, whose
            // earlier value was saved just above.
            activity.window?.decorView?.systemUiVisibility = 3846
        }

        // Orientation is only recorded here, not changed, so onHideCustomView can put it back.
        requestedOrientation = activity.requestedOrientation
    }

    override fun onHideCustomView() {
        val activity = context as? Activity ?: return

        val root = activity.window?.decorView as FrameLayout
        // The view is removed and the bars restored before the callback is told, so the page is
        // notified once the view is already gone.
        root.removeView(customView)
        customView = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window?.let { WindowCompat.getInsetsController(it, it.decorView).show(WindowInsetsCompat.Type.systemBars()) }
        } else {
            activity.window?.decorView?.systemUiVisibility = systemUiVisibility
        }

        activity.requestedOrientation = requestedOrientation
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }

    companion object {
        var pendingFileCallback: ValueCallback<Array<Uri>>? = null
            internal set

        private fun handlePermissionResults(request: PermissionRequest, grantResults: IntArray) {
            // Only the first grant result is read: granted gives video capture, denied rejects the
            // request, and an empty array or any other value leaves the request unanswered.
            grantResults.firstOrNull()?.let { result ->
                when (result) {
                    // Grants only video capture, the resource the camera permission covers.
                    PackageManager.PERMISSION_GRANTED -> request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                    PackageManager.PERMISSION_DENIED -> request.deny()
                }
            }
        }

        fun onCameraPermissionResult(request: PermissionRequest, permissionResults: IntArray) {
            handlePermissionResults(request, permissionResults)
        }
    }

    /**
     * Set by onShowCustomView and cleared by onHideCustomView; non-null means a custom view is
     * attached.
     */
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    private var systemUiVisibility: Int = View.SYSTEM_UI_FLAG_FULLSCREEN
    /**
     * Stays -1 until the first custom view is shown, so hiding before that writes this default to
     * the Activity.
     */
    private var requestedOrientation: Int = -1
}
