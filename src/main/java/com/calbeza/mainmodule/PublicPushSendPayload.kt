/*
 * Mutable topic and message fields, empty by default, with no-argument construction.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.DataModel

@DataModel
internal class PublicPushSendPayload {
    var topic: String = ""
    var message: String = ""
}
