/*
 * Fields of the JSON query that the handler posts to the web page.
 */
package com.calbeza.brazemodule

import com.calbeza.gen6.data.DataModel

@DataModel
internal data class BrazeCanPresentPayload(
    var communication_type_id: String? = null,
    var message_id: String? = null,
    var message: String? = null
)
