/*
 * Groups an optional page data string, url and request flags, all mutable and null by default.
 */
package com.calbeza.gen6.data

data class SubscriptionData(
    var pageData: String? = null,
    var url: String? = null,
    var flags: RequestFlags? = null
)
