package com.calbeza.mainmodule

import com.calbeza.gen6.data.DataModel

/**
 * Topic and message both default to empty strings.
 */
@DataModel
private data class PrivatePushSendPayload(
    var topic: String = "",
    var message: String = ""
)
