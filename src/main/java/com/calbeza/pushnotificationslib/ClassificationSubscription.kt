package com.calbeza.pushnotificationslib

import com.calbeza.gen6.data.DataModel
import com.google.gson.annotations.SerializedName

/**
 * The payload's keys start with a capital letter; SerializedName keeps them matching while the
 * properties take the names that their callers use.
 */
@DataModel
data class ClassificationSubscription(
    @SerializedName("ClassificationId") var classificationId: Int,
    @SerializedName("Timeout") var timeout: Long,
    @SerializedName("Subscriptions") var subscriptions: MutableList<JSONSubscription>
)
