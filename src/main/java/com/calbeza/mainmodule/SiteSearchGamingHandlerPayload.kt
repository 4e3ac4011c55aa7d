package com.calbeza.mainmodule

import com.calbeza.gen6.data.l_2

/**
 * Both fields have defaults, so it can be built with no arguments.
 */
@l_2
data class SiteSearchGamingHandlerPayload (
    val schemes: List<String> = arrayListOf(),
    var callback: String = ""
)
