/*
 * Data model holding five required strings and an optional q.
 */
package com.calbeza.gen6.data

@DataModel
data class RawServiceLocatorRule(
    val e: String,
    val p: String,
    val t: String,
    val m: String,
    val o: String,
    val q: String?
)
