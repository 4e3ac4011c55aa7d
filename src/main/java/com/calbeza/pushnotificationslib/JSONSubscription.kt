package com.calbeza.pushnotificationslib

import com.calbeza.gen6.data.DataModel
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and mutable, so any of them may be absent after parsing; callers must
 * null-check before use. The payload's keys start with a capital letter.
 */
@DataModel()
data class JSONSubscription(@SerializedName("AlertKey") var alertKey: String?,
                            @SerializedName("AlertTypes") var alertTypes: Int?,
                            @SerializedName("GlobalAlert") var globalAlert: Int?,
                            @SerializedName("PreMatchFixtureId") var preMatchFixtureId: Int?,
                            @SerializedName("InPlayFixtureId") var inPlayFixtureId: Int?,
                            @SerializedName("TeamId") var teamId: Int?,
                            @SerializedName("TeamName") var teamName: String?,
                            @SerializedName("TeamType") var teamType: Int?)
