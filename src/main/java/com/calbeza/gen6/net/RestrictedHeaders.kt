/*
 * A fixed, shared array of HTTP header names for callers to check against.
 */
package com.calbeza.gen6.net

object RestrictedHeaders {
val restrictedHeaders = arrayOf(
    "Content-Length",
    "Authorization",
    "Connection",
    "Host",
    "Proxy-Authenticate",
    "Proxy-Authorization",
    "WWW-Authenticate",
    "Cookie",
    "Referrer")
}
