/*
 * Gson model for a response carrying a single CanSend flag, false by default.
 */
package com.calbeza.optimovemodule

import com.google.gson.annotations.SerializedName

@com.calbeza.gen6.data.DataModel
data class CommsTypeAllowedResponse(
    @SerializedName("CanSend")
    var canSend: Boolean = false
)
