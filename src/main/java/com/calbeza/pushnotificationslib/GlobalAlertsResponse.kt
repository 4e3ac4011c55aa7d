/*
 * Pairs an integer flag with whether alerts are active.
 */
package com.calbeza.pushnotificationslib

import com.calbeza.gen6.data.DataModel

@DataModel
data class GlobalAlertsResponse(
    var flag: Int,
    var hasActiveAlerts: Boolean
)
