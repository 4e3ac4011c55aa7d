/*
 * Holds a members payload as mutable, all-nullable fields, marked with the DataModel annotation.
 */
package com.calbeza.activitylimitmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class MembersPayload(
	var message: String?,
	var loginStateChanged: String?,
	var sessionTerminated: String?,
	var sourceOrigin: String?,
	var source: Int?,
	var url: String?,
	var membersNotificationRequired: String?
)
