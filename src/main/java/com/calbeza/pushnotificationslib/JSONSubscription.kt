package com.calbeza.pushnotificationslib

import com.calbeza.gen6.data.DataModel

/**
 * Every field is nullable and mutable, so any of them may be absent after parsing; callers must
 * null-check before use.
 */
@DataModel()
data class JSONSubscription(var AlertKey: String?,
                            var AlertTypes: Int?,
                            var GlobalAlert: Int?,
                            var PreMatchFixtureId: Int?,
                            var InPlayFixtureId: Int?,
                            var TeamId: Int?,
                            var TeamName: String?,
                            var TeamType: Int?)
