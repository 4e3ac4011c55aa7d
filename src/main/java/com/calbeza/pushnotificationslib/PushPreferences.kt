package com.calbeza.pushnotificationslib

import com.calbeza.gen6.util.JsonSerializable

class PushPreferences : JsonSerializable
{
    var token: String = ""
    var locale: String = ""
    /** The device id that the login request sends as "vdid" once one is stored. */
    var vdid: String = ""
    val classificationSubscriptions: MutableList<ClassificationSubscription> = ArrayList()

    // Delegates to the JsonSerializable default; the override adds no behaviour of its own.
    override fun serialize(): String {
        return super.serialize()
    }
}
