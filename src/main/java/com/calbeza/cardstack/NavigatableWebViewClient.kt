package com.calbeza.cardstack

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.remoteconfig.ConfigDelegate
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.AttributeBundle
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.ui.DelegatingWebViewClient
import com.calbeza.gen6.ui.WebNavigationListener

private class NavigatableWebViewClient(
    delegate: WebNavigationListener
 ) : DelegatingWebViewClient(delegate), ConfigDelegate {

    /**
     * Both flags start off, so nothing is reported until a config update turns them on.
     */
    private var reportHttpErrors: Boolean = false
    private var reportLoadErrors: Boolean = false

    override fun onConfigUpdated(
        stem: Stem,
        updateData: AttributeBundle
    ) {
        // Each flag changes only when its key is present in the update; a missing key keeps the
        // previous setting. The test is a substring match of the current site host within the
        // configured value.
        updateData.getString(Code.loadErrorHosts)?.let { errorHost ->
            reportLoadErrors = errorHost.contains(AppGlobals.site().host())
        }

        updateData.getString(Code.httpErrorHosts)?.let { errorHost ->
            reportHttpErrors = errorHost.contains(AppGlobals.site().host())
        }

    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // Requests pass through unchanged.
        return super.shouldInterceptRequest(view, request)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        if (reportLoadErrors) {
            // Absent values are replaced with placeholder text so the report always carries all
            // four fields.
            AppGlobals.reporter().error(
                message = "Webview Load Error",
                params = mapOf(
                    "Webview Title: " to (view?.title ?: "No Webview Title Set"),
                    "Request: " to (request?.url ?: "No request URL set").toString(),
                    "Error Code: " to (error?.errorCode?.toString() ?: "No error code set"),
                    "Error Desc: " to (error?.description ?: "No error description set").toString()
                )
            )
        }

        // The superclass is called whether or not reporting is on, so its handling still runs.
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        // WebView calls this for error responses to any resource, not only the main page, so every
        // such response is reported when enabled.
        if (reportHttpErrors) {
            AppGlobals.reporter().error("Webview HTTP Error",
                mapOf(
                    "Webview Title: " to (view?.title ?: "No Webview Title Set"),
                    "Request: " to (request?.url ?: "No request URL set").toString(),
                    "Status Code: " to (errorResponse?.statusCode?.toString() ?: "No status code set"),
                    "Error Desc: " to (errorResponse?.reasonPhrase ?: "No error description set")
                )
            )
        }

        // As with load errors, the superclass always runs after any reporting.
        super.onReceivedHttpError(view, request, errorResponse)
    }

}
