/*
 * Holds mutable report fields, such as user agent, network state, user, version and auth status,
 * with OtsEntry items.
 */
package com.calbeza.gen6.util

data class OtsReportPayload(
        var useragent: String,
        var dateTime: String,
        var networkState: String,
        var username: String,
        var uqid: String,
        var version: String,
        var authStatus: Boolean,
        var entries: MutableList<OtsEntry>
)
