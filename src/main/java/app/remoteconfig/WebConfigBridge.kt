/*
 * Lets a web page request config values. fetchConfig takes the name of a JS function and calls it
 * with all values as a JSON object. While the fetch is pending, only the latest name is kept and
 * replayed by onFetched. The WebView is held weakly, so nothing runs once it is collected.
 */
package app.remoteconfig

import android.webkit.JavascriptInterface
import com.calbeza.gen6.ui.GatedWebView
import java.lang.ref.WeakReference

class WebConfigBridge(webView: GatedWebView) : RemoteConfigDelegate {

    private val webViewRef = WeakReference(webView)

    private var pendingCallback: String? = null

    override fun onFetched() = pendingCallback?.let { invokeCallback(it) } ?: Unit

    @JavascriptInterface
    fun fetchConfig(callback: String) {
        if (RemoteConfigManager.getInstance().isFetched) {
            invokeCallback(callback)
        } else {
            pendingCallback = callback
        }
    }

    private fun invokeCallback(callback: String) {
        // post moves evaluation onto the view's UI thread, since JavascriptInterface calls arrive
        // on another thread.
        webViewRef.get()?.let { view -> view.post { evaluateConfigCallback(view, callback) } }
    }

    companion object {
        const val INTERFACE_NAME = "FirebaseConfigWebInterface"

        private fun evaluateConfigCallback(webView: GatedWebView, callback: String) {
            webView.evaluateJavascript(
                "$callback(${RemoteConfigManager.getInstance().getAllAsJson()})", null
            )
        }
    }
}
