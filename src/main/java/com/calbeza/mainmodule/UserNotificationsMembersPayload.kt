/*
 * Nullable fields for a members notification message, with source and type as integers and the
 * rest as strings.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class UserNotificationsMembersPayload(
    var message: String?,
    var loginStateChanged: String?,
    var sessionTerminated: String?,
    var sourceOrigin: String?,
    var source: Int?,
    var url: String?,
    var membersNotificationRequired: String?,
    var callback: String?,
    var type: Int?
)
