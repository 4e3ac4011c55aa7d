/*
 * Data model of five optional string metrics fields, all null by default.
 */
package com.calbeza.optimovemodule

@com.calbeza.gen6.data.DataModel
data class OptimoveMetricsContext(
    var send_id: String? = null,
    var execution_date: String? = null,
    var execution_datetime: String? = null,
    var insertion_time: String? = null,
    var execution_gateway: String? = null)
