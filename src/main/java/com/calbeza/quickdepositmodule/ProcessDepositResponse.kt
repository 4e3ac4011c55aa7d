/*
 * Outcome of processing a deposit as title, description and code strings, each empty by default.
 */
package com.calbeza.quickdepositmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class ProcessDepositResponse(
    var ResultTitle: String = "",
    var ResultDescription: String = "",
    var ResultCode: String = ""
)
