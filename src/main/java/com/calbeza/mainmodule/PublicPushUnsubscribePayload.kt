/*
 * Holds one mutable topic string, empty until it is assigned.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.DataModel

@DataModel
internal class PublicPushUnsubscribePayload {
    var topic: String = ""
}
