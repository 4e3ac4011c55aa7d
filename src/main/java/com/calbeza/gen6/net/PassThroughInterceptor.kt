package com.calbeza.gen6.net

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The interceptor the HTTP client starts with: it sends each request on unchanged.
 */
class PassThroughInterceptor : Interceptor {
    /**
     * Proceeds with the request as given and returns the response unchanged.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
