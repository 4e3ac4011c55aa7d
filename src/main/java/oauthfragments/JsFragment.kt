package oauthfragments

import com.calbeza.gen6.ui.WebViewContainer
import java.lang.ref.WeakReference

/**
 * A provider's script part of the OAuth flow: the JavaScript callback and web view that its
 * results go to.
 */
open class JsFragment(val javascriptCallback: String, val webView: WeakReference<WebViewContainer>)

/**
 * Adds nothing to JsFragment; its web view is held weakly and may be gone when results arrive.
 */
class TrustlyJsFragment(javascriptCallback: String, webView: WeakReference<WebViewContainer>) :
    JsFragment(javascriptCallback, webView)
