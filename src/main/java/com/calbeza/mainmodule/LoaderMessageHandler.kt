/*
 * Carries out HTTP requests that web content posts as JSON and sends each result back to the page.
 * postMessage decodes the request, builds the request options, resolves a relative URL against the
 * configured domain and starts an HTTPLoader. The loader's callbacks pass the result to
 * respondSuccess or respondFailure. These escape the text, build a LoaderResponse JavaScript call
 * with readyState 4 and status 200 or 0, and evaluate it in the WebView.
 */
package com.calbeza.mainmodule

import app.profiling.BitMixer
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.UrlParams
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.WebViewContainer
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.lang.ref.WeakReference

internal class LoaderMessageHandler(webView: WebViewContainer): MessageBridge {

    companion object {
        private fun respondSuccess(payload: LoaderPayload, handler: LoaderMessageHandler, data: ByteArray) {
            // Backslashes are escaped first, so the backslashes added by the later replacements
            // are not doubled again: a quote becomes \" rather than \\". The text ends up inside a
            // single-quoted JavaScript string, so single quotes and line breaks must be escaped
            // too.
            val encodedBody = String(data)
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")

            // Every binary response that reaches this point is reported as status 200, whatever
            // the server returned.
            val messagePayload = BitMixer.joinWords(

                """{"url": ${"\u0022"}""", payload.url, """${"\u0022"}, "readyState": 4, "status": 200, "responseText": ${"\u0027"}""", encodedBody, """${"\u0027"}}""")
            val script = BitMixer.joinWords(JavascriptMethodNames.lookup(NativeCallbackName.LoaderResponse), """${"\u0028"}""", messagePayload, """${"\u0029"}""")

            // If the WebView has already been collected, the response is dropped without notice.
            handler.webViewRef.get()?.let {
                it.evaluateJavaScript(script)
            }
        }

        private fun respondFailure(payload: LoaderPayload, handler: LoaderMessageHandler, error: String) {
            val encodedError = error
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")

            // Status 0 tells the page that the request failed, and the error text stands in for
            // the response body.
            val errorPayload = BitMixer.joinWords("""{"url": ${"\u0022"}""", payload.url, """${"\u0022"}, "readyState": 4, "status": 0, "responseText": ${"'"}""", encodedError, """${"\u0027"}}""")
            val script = BitMixer.joinWords(JavascriptMethodNames.lookup(NativeCallbackName.LoaderResponse), """${"\u0028"}""", errorPayload, """${"\u0029"}""")

            handler.webViewRef.get()?.let {
                it.evaluateJavaScript(script)
            }
        }
    }

    /**
     * Held weakly, so an unfinished request does not keep the WebView alive.
     */
    private val webViewRef = WeakReference(webView)

    override fun postMessage(message: String) {
        // If the JSON is malformed, the error is logged and no response is sent, so the page's
        // callback never runs.
        val payload = try {
            Gson().fromJson(message, LoaderPayload::class.java)
        } catch (e: JsonSyntaxException) {
            AppGlobals.logger.error("Error decoding loader payload", BitMixer.label("message: ", message))
            return
        }

        val options = HTTPLoader.RequestOptions().apply {
            // When options or the method are missing, or the method string is not recognised, the
            // request uses GET.
            method = HTTPLoader.HttpMethod.fromValue(payload.options?.method ?: "GET") ?: HTTPLoader.HttpMethod.GET
            data = payload.options?.data
            payload.options?.urlVariables?.let { this.urlVariables = UrlParams(it) }

            // The content type is changed only when the payload gives one; an unrecognised value
            // falls back to TEXT_PLAIN.
            if (payload.options?.contentType != null) {
                contentType = HTTPLoader.ContentType.fromValue(payload.options?.contentType ?: "text/plain") ?: HTTPLoader.ContentType.TEXT_PLAIN
            }

            timeout = payload.options?.timeout
            additionalHeaders = payload.options?.customRequestHeaders
        }

        // Both callbacks capture this payload, so each response carries the url it was requested
        // with.
        val loader = HTTPLoader().apply {
            onBinaryResponse = fun(bytes: ByteArray) {
                respondSuccess(payload, this@LoaderMessageHandler, bytes)
            }

            onStringError = fun(text: String) {
                respondFailure(payload, this@LoaderMessageHandler, text)
            }
        }

        // Any URL starting with "http" (including https) is used as it is. Otherwise the domain's
        // trailing slashes are trimmed and one slash is added, so a domain ending in "/" plus
        // "api/x" gives a single slash between them.
        val url = if (payload.url.startsWith("http"))
            payload.url
        else
            AppGlobals.config.domain.toString().trimEnd('/') + "/" + payload.url

        loader.performLoad(url, options)
    }
}
