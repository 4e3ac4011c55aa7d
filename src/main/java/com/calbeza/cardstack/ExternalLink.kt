/*
 * Immutable link record of host, path and optional query.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.data.DataModel

@DataModel
data class ExternalLink(
    val host: String,
    val path: String,
    val query: String?
)
