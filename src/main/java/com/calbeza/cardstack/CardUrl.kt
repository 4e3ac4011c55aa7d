package com.calbeza.cardstack

/**
 * Returns the part of the URL before the first "+".
 * Returns "" for empty input.
 */
fun firstUrlSegment(url: String): String =
    if (url.isNotEmpty()) url.split("+")[0] else ""
