/*
 * Data class of topic and callback strings; equality compares both fields.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.DataModel

@DataModel
internal data class PublicPushSubscribePayload(
    var topic: String = "",
    var callback: String = ""
)
