/*
 * Contract for accepting a raw URL string to handle.
 */
package com.calbeza.optimovemodule

interface UrlHandler {
    fun handleRawUrl(rawUrl: String)
}
