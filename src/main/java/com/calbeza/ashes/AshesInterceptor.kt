package com.calbeza.ashes

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Request handling and s are both provided by native code.
 */
class AshesInterceptor(@JvmField val context: Context) : Interceptor {

    // Implemented in native code.
    external override fun intercept(chain: Interceptor.Chain): Response

    // Implemented in native code.
    external fun s(s: String)
}
