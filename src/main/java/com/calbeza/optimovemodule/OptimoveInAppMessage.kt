/*
 * Data model holding an optional metrics context and optional string tags.
 */
package com.calbeza.optimovemodule

@com.calbeza.gen6.data.DataModel
data class OptimoveInAppMessage(
    var optimoveMetricsContext: OptimoveMetricsContext? = null,
    var tags: List<String>? = null
)
