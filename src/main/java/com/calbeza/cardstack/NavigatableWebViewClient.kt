/*
 * Adds per-host error logging, switched on by remote config, to the delegating WebView client.
 * onConfigUpdated sets two flags from pushed config updates. The two error callbacks read those
 * flags to decide whether to log, and then hand the event to the superclass. Both flags start
 * false, so no errors are logged until an update turns them on.
 */
package com.calbeza.cardstack

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.remoteconfig.ConfigDelegate
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.RemoteConfigKey
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.ui.DelegatingWebViewClient
import com.calbeza.gen6.ui.WebNavigationListener

internal class NavigatableWebViewClient(
    delegate: WebNavigationListener
 ) : DelegatingWebViewClient(delegate), ConfigDelegate {

    private var reportHttpErrors: Boolean = false
    private var reportLoadErrors: Boolean = false

    override fun onConfigUpdated(
        stem: Stem,
        updateData: StemUpdateData
    ) {
        // Each flag changes only with an update of its own key (the pushed config's attribute
        // stem, whose value holds the hosts); any other update keeps the previous setting. The
        // test is a substring match of the current site host within the configured value.
        val key = updateData.getString(Code.attributeNameCode)
        // Example: with the current host "shop" and a pushed value "news,shop" the flag becomes
        // true; a host "sho" would match too, since only containment is checked. A null value
        // leaves the flag unchanged.
        if (key == RemoteConfigKey.WebviewLoadLogging.key) updateData.getString(Code.pushedConfigIdCode)?.let { errorHost ->
            reportLoadErrors = errorHost.contains(AppGlobals.config.domain.host)
        }

        if (key == RemoteConfigKey.WebviewHttpLogging.key) updateData.getString(Code.pushedConfigIdCode)?.let { errorHost ->
            reportHttpErrors = errorHost.contains(AppGlobals.config.domain.host)
        }

    }

    /**
     * Pass-through override: the result is whatever the delegating base class returns.
     */
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        if (reportLoadErrors) {
            // Missing parts are replaced by fixed placeholder texts, so each metadata entry always
            // holds a string.
            AppGlobals.logger.error(
                message = "Webview Load Error",
                metaData = mapOf(
                    "Webview Title: " to (view?.title ?: "No Webview Title Set"),
                    "Request: " to (request?.url ?: "No request URL set").toString(),
                    "Error Code: " to (error?.errorCode?.toString() ?: "No error code set"),
                    "Error Desc: " to (error?.description ?: "No error description set").toString()
                )
            )
        }

        // The superclass runs whether or not the error was logged, so its handling never depends
        // on the config flags.
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        // Same pattern for HTTP error responses, with the status code and reason phrase in place
        // of the load error fields.
        if (reportHttpErrors) {
            AppGlobals.logger.error("Webview HTTP Error",
                mapOf(
                    "Webview Title: " to (view?.title ?: "No Webview Title Set"),
                    "Request: " to (request?.url ?: "No request URL set").toString(),
                    "Status Code: " to (errorResponse?.statusCode?.toString() ?: "No status code set"),
                    "Error Desc: " to (errorResponse?.reasonPhrase ?: "No error description set")
                )
            )
        }

        super.onReceivedHttpError(view, request, errorResponse)
    }

}
