/*
 * Receives a page's launch URL, retry request and page data.
 */
package com.calbeza.mainmodule

interface PageEventListener {
    fun onLaunchUrl(launchUrl: String)
    fun onRetry3()
    fun onPageData(pageData: String)

}
