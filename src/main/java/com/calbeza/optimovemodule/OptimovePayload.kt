/*
 * Data model holding one required string of enabled countries.
 */
package com.calbeza.optimovemodule

@com.calbeza.gen6.data.DataModel
internal data class OptimovePayload(val enabledcountries: String)
