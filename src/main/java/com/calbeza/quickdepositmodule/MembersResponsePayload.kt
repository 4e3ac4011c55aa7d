/*
 * File-private model of a members reply that holds a message, callback, success text and error
 * title.
 */
package com.calbeza.quickdepositmodule

import com.calbeza.gen6.data.DataModel

@DataModel
private data class MembersResponsePayload(
    var message: String?,
    var callback: String?,
    var success: String?,
    var errorTitle: String?
)
