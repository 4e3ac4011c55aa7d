/*
 * Top-level deposit reply that pairs a textual success flag with an optional nested Response.
 */
package com.calbeza.quickdepositmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class DepositMosResponse(
    var Success: String?,
    var Response: Response?
)
