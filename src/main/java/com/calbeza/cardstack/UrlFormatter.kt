package com.calbeza.cardstack

import java.net.URLDecoder

/**
 * A card's web view URL as the stack keeps it: percent escapes are decoded, so "%5E" reads as "^",
 * as the cards read their page data.
 */
object UrlFormatter {
    /**
     * URLDecoder also turns "+" into a space. A malformed escape, such as a lone "%", returns the
     * URL unchanged.
     */
    fun format(url: String): String = try {
        URLDecoder.decode(url, "UTF-8")
    } catch (e: IllegalArgumentException) {
        url
    }
}
