/*
 * Data model of three optional fields, each defaulting to null.
 */
package com.calbeza.gen6.data

@DataModel
data class StemDataCustomURLs(
    val PD: String? = null,
    val FL: Int? = null,
    val UR: String? = null
)
