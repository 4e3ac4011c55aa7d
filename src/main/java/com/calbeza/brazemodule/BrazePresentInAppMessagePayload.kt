/*
 * The decoded shape of web page messages: an action, a message id and a message name.
 */
package com.calbeza.brazemodule

import com.calbeza.gen6.data.DataModel

@DataModel
internal data class BrazePresentInAppMessagePayload(
    var action: String? = null,
    var message_id: String? = null,
    var message: String? = null
)
