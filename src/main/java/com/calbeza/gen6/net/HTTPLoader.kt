/*
 * Sends GET and POST requests through one shared OkHttp client and reports each result to the
 * callbacks set on the loader instance that started it. loadRequest turns a LoaderRequest into
 * RequestOptions, and performLoad moves off the main thread, builds the request and enqueues it
 * with a LoadCallback. That callback stores Set-Cookie headers, decompresses gzip bodies and, on a
 * 2xx reply, marks RenderGate prerequisites for known paths. It then posts success, HTTP-error or
 * failure notifications to the main thread through ValidationManager's queue. onErrorWithInfo is
 * the exception: it is called directly on the network thread.
 */
package com.calbeza.gen6.net

import android.net.Uri
import android.os.Looper
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.util.MapLookup
import com.calbeza.gen6.validation.ValidationManager
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import app.render.PreRequisite
import app.render.RenderGate

/**
 * Callbacks are read when a notification runs, not when the request starts, so changing them while
 * a request is pending affects that request.
 */
open class HTTPLoader {

    companion object {
        /**
         * Sets both the idle-connection pool size and the per-host concurrent request limit.
         */
        private const val MAX_CONNECTIONS = 10
        var userAgent: String? = null

        /**
         * Every HTTPLoader instance shares this client, its connection pool and its cookie jar.
         */
        val client: OkHttpClient = OkHttpClient.Builder().apply {
            connectTimeout(25, TimeUnit.SECONDS)
            writeTimeout(25, TimeUnit.SECONDS)
            readTimeout(25, TimeUnit.SECONDS)

            // Stores cookies set on redirect responses
            addNetworkInterceptor(RedirectCookieInterceptor())

            // Keep up to 10 idle connections alive for 15 seconds
            connectionPool(ConnectionPool(MAX_CONNECTIONS, 15, TimeUnit.SECONDS))

            // Both cookie-storing paths cast to OkHttpCookieJar and store nothing if the jar is
            // another type.
            cookieJar(OkHttpCookieJar())
            // Network interceptors run in the order they are added, so RedirectCookieInterceptor
            // wraps this one and sees the response after this interceptor returns it.
            addNetworkInterceptor(InterceptorHolder.interceptor)
        }.build().apply {
            // Allow up to 10 concurrent requests per host
            dispatcher.maxRequestsPerHost = MAX_CONNECTIONS
        }

        /**
         * Maps a request path and query to one PreRequisite and completes it in RenderGate, but
         * only until the gate reports ready. A null path or an unmatched path does nothing.
         */
        fun applyMockResponse(path: String?, query: String) {
            if (path == null) return
            if(RenderGate.ready) return

            var preReq: PreRequisite? = null

            // The first matching branch wins, so a blob query containing the exact, case-sensitive
            // text "sports,gen5base" always counts as GEN5. Any other blob request counts as
            // BLOB_RESPONSE_2 only once GEN5 is completed, and counts as nothing before that.
            when {
                path == "/" -> {
                    preReq = PreRequisite.HOMEPAGE_HTML_RESPONSE
                }
                path == "/sports-configuration" -> {
                    preReq = PreRequisite.SPORTS_CONFIGURATION_RESPONSE
                }
                path == "/pullpodapi" -> {
                    preReq = PreRequisite.PULLPOD_RESPONSE
                }
                path == "/Api/1/Blob" && query.contains("sports,gen5base", ignoreCase = false) -> {
                    preReq = PreRequisite.BLOB_RESPONSE_GEN5
                }
                // A blob request after the gen5 blob completes the second blob prerequisite
                path == "/Api/1/Blob" && RenderGate.completed.contains(PreRequisite.BLOB_RESPONSE_GEN5) -> {
                    preReq = PreRequisite.BLOB_RESPONSE_2
                }
            }

            if (preReq != null) {
                RenderGate.complete(preReq)
            }
        }
    }

    /**
     * Mutable options for one load; ignoreHTTPErrors only silences the error log, and the error
     * callbacks still fire.
     */
    class RequestOptions(
        var method: HttpMethod = HttpMethod.GET,
        var contentType: ContentType = ContentType.TEXT_PLAIN,
        var data: String? = null,
        var urlVariables: UrlParams? = null,
        var timeout: Int? = null,
        var additionalHeaders: Map<String, String>? = null,
        var ignoreHTTPErrors: Boolean = false
    )

    /**
     * Receives onData on success and onError for both HTTP errors and failures.
     */
    var listener: ResponseListener? = null
    var onBinaryResponse: ((ByteArray) -> Unit)? = null
    var onBinaryResponseWithInfo: ((ByteArray, HttpResponse) -> Unit)? = null
    var onBinaryErrorWithInfo: ((ByteArray, HttpResponse) -> Unit)? = null
    /**
     * Called on the OkHttp thread, before the main-thread notifications; bytes and response are
     * null for transport or processing failures.
     */
    var onErrorWithInfo: ((String, ByteArray?, HttpResponse?) -> Unit)? = null
    var onStringError: ((String) -> Unit)? = null
    /**
     * Within this class, only notifyFailure and notifyError invoke this, so it receives error
     * messages and error bodies, never success data.
     */
    var onResponseWithInfo: ((String, ByteArray?, HttpResponse?) -> Unit)? = null
    /**
     * Always true, so gzip-encoded bodies are always decompressed before delivery.
     */
    val gzipDecoding = true

    /**
     * An unknown method string falls back to GET and a missing content type to TEXT_PLAIN.
     * urlVariables stays null, so a POST sends the UTF-8 body text and a GET adds no query.
     */
    fun loadRequest(request: LoaderRequest) {
        val opts = RequestOptions(
            method = HttpMethod.fromValue(request.httpMethod) ?: HttpMethod.GET,
            contentType = request.contentType ?: ContentType.TEXT_PLAIN,
            data = request.body?.toString(Charsets.UTF_8),
            additionalHeaders = request.headers
        )
        performLoad(request.url, opts)
    }

    fun performLoad(url: String, options: RequestOptions) {

        // Restart the load off the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CoroutineScope(Dispatchers.IO).launch {
                performLoad(url, options)
            }
            return
        }

        val urlVars = if (options.method != HttpMethod.POST) options.urlVariables?.encode()?.let { "?$it" } ?: "" else ""
        val urlQueryString = "$url$urlVars"

        val requestBuilder = Request.Builder().apply {
            url(urlQueryString)
            // A POST body is the encoded urlVariables, else data, else an empty string, with no
            // media type attached, so Content-Type comes only from the header set below; a GET
            // carries no body.
            method(options.method.value, if (options.method == HttpMethod.POST) {
                (options.urlVariables?.encode() ?: options.data ?: "").toRequestBody(null)
            } else null)

            // header() replaces earlier values, so additionalHeaders applied afterwards can
            // override User-Agent and Content-Type.
            header("User-Agent", UserAgent.releaseAgent())
            if (options.method == HttpMethod.POST) header("Content-Type", options.contentType.value)

            // A header named exactly sec-ch-ua has the literal suffix " Gen6 " (quoted) appended
            // to its value; every other header is passed through unchanged.
            options.additionalHeaders?.forEach { (key, value) ->
                header(key, if (key == "sec-ch-ua") "$value\" Gen6 \"" else value)
            }
        }.build()

        // The callback runs on an OkHttp dispatcher thread. It gets the full URL for reports and
        // the bare URL for path matching.
        client.newCall(requestBuilder).enqueue(LoadCallback(urlQueryString, this, url, options, requestBuilder))
    }

    /**
     * As a network interceptor it sees every redirect hop, so cookies from 3xx responses are
     * stored under the host that sent them, even though the final callback never sees those
     * responses.
     */
    class RedirectCookieInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)

            if (response.isRedirect) {
                response.headers("Set-Cookie").forEach { cookieHeader ->
                    client.cookieJar.let { if (it is OkHttpCookieJar) it.parseCookieHeader(cookieHeader, request.url.host) }
                }
            }
            return response
        }
    }

    class LoadCallback(
        private val urlQueryString: String,
        private val loader: HTTPLoader,
        private val url: String,
        private val options: RequestOptions,
        private val request: Request
    ) : Callback {

        /**
         * Logs the failure, calls onErrorWithInfo at once on this thread, then queues the other
         * failure callbacks on the main thread.
         */
        override fun onFailure(call: Call, e: IOException) {
            AppGlobals.logger.error(
                "Failed to make request for url",
                mapOf(
                    "urlQueryString: " to urlQueryString,
                    "error: " to e.message.toString(),
                    "cause: " to e.cause.toString()
                )
            )
            loader.onErrorWithInfo?.invoke("HTTP LOADER ERRORED -> ${e.message}", null, null)
            CoroutineScope(Dispatchers.Main).launch {
                ValidationManager.getInstance().enqueue {
                    notifyFailure(loader, e)
                }
            }
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                // Store cookies set by the response
                response.headers("Set-Cookie").forEach { header ->
                    client.cookieJar.let { if (it is OkHttpCookieJar) it.parseCookieHeader(header, response.request.url.host) }
                }
                val responseCode = response.code
                val witSubs = response.headers

                // Check whether the response body is gzip-encoded
                var isGzip = response.header("Content-Encoding")?.contains("gzip") == true
                // A missing body throws here; the catch below reports it and notifies the error
                // callbacks and listener.
                val bytes = response.body?.bytes() ?: throw Exception("Failed to get response data for successful request -> $urlQueryString")
                // After decoding, isGzip becomes false so HttpResponse describes the delivered
                // bytes, which are no longer compressed.
                val decompressedBytes = if (isGzip && loader.gzipDecoding) {
                    isGzip = false
                    GZIPInputStream(ByteArrayInputStream(bytes)).readBytes()
                } else {
                    bytes
                }

                if (response.isSuccessful) {
                    // Logic for PreRequisite completion
                    val query = Uri.parse(url).query ?: ""
                    val path = Uri.parse(url).path ?: ""
                    applyMockResponse(path, query)

                    CoroutineScope(Dispatchers.Main).launch {
                        ValidationManager.getInstance().enqueue {
                            notifySuccess(loader, decompressedBytes, response, responseCode, witSubs, isGzip)
                        }
                    }
                } else {
                    val message = response.message
                    // The error log is skipped when ignoreHTTPErrors is set; onErrorWithInfo and
                    // notifyError below still run.
                    if (!options.ignoreHTTPErrors) {
                        AppGlobals.logger.error(
                            "HTTPLoader received error",
                            mapOf(
                                "ResponseMessage: " to message,
                                "Response Code: " to responseCode.toString(),
                                "URL: " to url
                            )
                        )
                    }
                    // Runs on the network thread with the decoded error body, before notifyError
                    // is queued.
                    loader.onErrorWithInfo?.invoke(
                        message,
                        decompressedBytes,
                        HttpResponse(URI.create(urlQueryString), responseCode, witSubs.toMultimap(), isGzip)
                    )
                    CoroutineScope(Dispatchers.Main).launch {
                        ValidationManager.getInstance().enqueue {
                            notifyError(
                                loader,
                                message,
                                decompressedBytes,
                                urlQueryString,
                                responseCode,
                                witSubs,
                                isGzip
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                AppGlobals.logger.error(
                    "Error processing response",
                    mapOf(
                        "Response code: " to response.code.toString(),
                        "StackTrace: " to e.stackTrace.joinToString(" ->\n"),
                        "urlQueryString" to urlQueryString,
                        "message:" to e.message.toString(),
                        "cause:" to e.cause.toString()
                    )
                )
                loader.onErrorWithInfo?.invoke("HTTP LOADER ERRORED -> ${e.message}", null, null)
                CoroutineScope(Dispatchers.Main).launch {
                    ValidationManager.getInstance().enqueue {
                        // Wrapping the exception in an IOException lets processing errors use the
                        // same failure path as onFailure.
                        notifyFailure(loader, IOException(e.message, e))
                    }
                }
            } finally {
                // The body was read fully above, so the queued notifications never touch the
                // closed response.
                response.close()
            }
        }

        /**
         * Sends the same prefixed message to all three failure callbacks; onResponseWithInfo gets
         * null bytes and null response.
         */
        private fun notifyFailure(loader: HTTPLoader, e: IOException) {
            loader.listener?.onError("HTTP LOADER ERROR -> ${e.message}")
            loader.onStringError?.invoke("HTTP LOADER ERROR -> ${e.message}")
            loader.onResponseWithInfo?.invoke("HTTP LOADER ERROR -> ${e.message}", null, null)
        }

        /**
         * The reported URI is the final request URL after redirects, whereas notifyError reports
         * the URL that was originally built.
         */
        private fun notifySuccess(
            loader: HTTPLoader,
            bytesData: ByteArray,
            response: Response,
            responseCode: Int,
            witSubs: Headers,
            gzipDecoding: Boolean
        ) {
            loader.listener?.onData(bytesData)
            loader.onBinaryResponse?.invoke(bytesData)
            loader.onBinaryResponseWithInfo?.invoke(
                bytesData,
                HttpResponse(URI.create(response.request.url.toString()), responseCode, witSubs.toMultimap(), gzipDecoding)
            )
        }

        private fun notifyError(
            loader: HTTPLoader,
            message: String,
            bytesData: ByteArray,
            urlQueryString: String,
            responseCode: Int,
            witSubs: Headers,
            isGzipped: Boolean
        ) {
            loader.listener?.onError(message)
            loader.onStringError?.invoke(message)
            loader.onResponseWithInfo?.invoke(
                message,
                bytesData,
                HttpResponse(URI.create(urlQueryString), responseCode, witSubs.toMultimap(), isGzipped)
            )
        }
    }

    /**
     * The lookup companion is keyed by the value strings, "GET" and "POST"; loadRequest relies on
     * it returning null for other strings.
     */
    enum class HttpMethod(val value: String) {
        GET("GET"),
        POST("POST");
        companion object : MapLookup<String, HttpMethod>(entries.associateBy { it.value })
    }

    /**
     * The value is sent as the Content-Type header, and only for POST requests.
     */
    enum class ContentType(val value: String) {
        TEXT_PLAIN("text/plain"),
        TEXT_JSON("text/json"),
        FORM_ENCODED("application/x-www-form-urlencoded"),
        APPLICATION_JSON("application/json");
        companion object : MapLookup<String, ContentType>(entries.associateBy { it.value })
    }
}
