/*
 * Holds the message and url fields Gson decodes from web bridge JSON.
 */
package com.calbeza.pushmessagemodule

import com.calbeza.gen6.data.DataModel

@DataModel
internal data class EscalatedActivityPayload(
    var message: String?,
    var url: String?
)
