/*
 * Holds one process-wide OkHttp interceptor that callers can replace; it starts as a
 * PassThroughInterceptor.
 */
package com.calbeza.gen6.net

import okhttp3.Interceptor

object InterceptorHolder {
    var interceptor: Interceptor = PassThroughInterceptor()
        set(newInter) {
            field = newInter
        }
}
