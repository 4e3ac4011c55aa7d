/*
 * Web view container that keeps the custom user agent in a private string and installs a
 * ChromeClient before the superclass creates its children.
 */
package com.calbeza.mainmodule

import android.content.Context
import com.calbeza.cardstack.ChromeClient
import com.calbeza.gen6.ui.WebViewContainer

class UserAgentWebView(context: Context) : WebViewContainer(context) {

    private var customUserAgent3 = ""
    override var customUserAgent: String
        get() = customUserAgent3
        set(value) {
            customUserAgent3 = value
        }

    private val chromeClient = ChromeClient(context)

    override fun onCreateChildren() {
        webview.webChromeClient = chromeClient
        super.onCreateChildren()
    }
}
