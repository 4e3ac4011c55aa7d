package com.calbeza.mainmodule

/**
 * Receives notice of an invalid URL together with the platform type it applies to.
 */
interface InvalidUrlListener {
    /**
     * Informs the listener about an invalid url
     *
     * @param url the invalid url, if any
     * @param invalidType the type of the invalid url
     */
    fun onInvalidUrl(url: String?, invalidType: ClientPlatform)
}
