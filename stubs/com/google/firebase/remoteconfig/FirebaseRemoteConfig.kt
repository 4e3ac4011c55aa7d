// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served
// here. Only the members that app/remoteconfig calls. There is no config service behind it, so no
// key has a remote value: a fetch completes with nothing to activate, and every key reads as a
// static default.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

class FirebaseRemoteConfigValue(private val value: String) {
    fun asString(): String = value
    /**
     * Text that is not a number gives 0 here, unlike the library, which throws
     * IllegalArgumentException.
     */
    fun asLong(): Long = value.toLongOrNull() ?: 0L
    fun asDouble(): Double = value.toDoubleOrNull() ?: 0.0
    fun asBoolean(): Boolean = value.equals("true", true) || value == "1"
}

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long, val fetchTimeoutInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200
        var fetchTimeoutInSeconds: Long = 60
        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds, fetchTimeoutInSeconds)
    }
}

class FirebaseRemoteConfig private constructor() {
    // Nothing has been fetched, so no key holds a value.
    val all: Map<String, FirebaseRemoteConfigValue> = emptyMap()

    fun getValue(key: String) = FirebaseRemoteConfigValue("")

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    companion object {
        val instance by lazy { FirebaseRemoteConfig() }
    }
}

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.instance

operator fun FirebaseRemoteConfig.get(key: String) = getValue(key)

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit) =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
