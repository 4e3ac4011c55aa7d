/*
 * Holds a list of schemes and a callback string, each defaulting to empty.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class SiteSearchGamingHandlerPayload (
    val schemes: List<String> = arrayListOf(),
    var callback: String = ""
)
