/*
 * Lets a URL be intercepted; by default no URL is.
 */
package com.calbeza.gen6.ui

interface UrlInterceptor {
    fun shouldInterceptUrl(url: String): Boolean = false
}
