package com.calbeza.pushnotificationslib

import com.calbeza.gen6.data.DataModel

/**
 * Field names start with a capital letter, so they must keep matching the payload keys exactly;
 * renaming them changes the serialized form.
 */
@DataModel
data class ClassificationSubscription(
    var ClassificationId: Int,
    var Timeout: Long,
    var Subscriptions: List<JSONSubscription>
)
