package com.calbeza.gen6.data

import java.net.URL

/**
 * Format current URL to string including scheme, host and port
 * @return String
 */
fun URL.hostWithScheme(): String {
    var urlAsString = "${protocol ?: ""}://${host ?: ""}"

    // URL.port is -1 when the URL has no explicit port, so the suffix is added only for an
    // explicit port; a default port given explicitly still appears.
    if (port > 0) {
        urlAsString += ":$port"
    }

    return urlAsString
}
