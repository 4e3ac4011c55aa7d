/*
 * Status, URL and headers of a reply. Each header's values are joined into one string, so
 * ["a","b"] becomes "a; b".
 */
package com.calbeza.gen6.net

import java.net.URI

class HttpResponse(
    val url: URI,
    val code: Int,
    responseHeaders: Map<String, List<String>>,
    val isCompressed: Boolean = false
) {

    val headers: Map<String, String> = responseHeaders.mapValues { it.value.joinToString("; ") }

}
