/*
 * Holds a country list string and a nested config with an API key and an SDK endpoint.
 */
package com.calbeza.brazemodule

import com.calbeza.gen6.data.DataModel

@DataModel
internal data class BrazePayload (
    val enabledcountries : String,
    val brazeconfig : Brazeconfig,
) {
    @DataModel
    internal data class Brazeconfig (
        val apikey : String,
        val sdk_endpoint : String,
    )
}
