/*
 * Holds process-wide preference state in a companion object: two SharedPreferences files opened by
 * init, typed accessors over them, and a class-keyed cache of JsonSerializable objects. Before
 * init runs, reads return null or defaults and writes are skipped. The list and map setters also
 * pass their values to UserPreferencesSync. flushAdditionalPrefs writes the cache back under a
 * 15-second throttle.
 */
package com.calbeza.gen6.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.calbeza.gen6.data.AppGlobals
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Timer
import java.util.TimerTask

class PreferencesStore {

    companion object PreferencesAccessor {
        var settingsKey: String? = null
        var settingsCleared = false
        var userPrefs: SharedPreferences? = null
        private var appPrefs: SharedPreferences? = null

        private var flushing = false
        private var flushPending = false
        /**
         * Objects returned by getAdditionalPrefs stay in this map, so any changes made to them are
         * what a flush writes.
         */
        val additionalPrefs: MutableMap<String, JsonSerializable> by lazy { mutableMapOf() }

        inline fun <reified T : JsonSerializable> getAdditionalPrefs(): T {
            val key = T::class.java.name
            additionalPrefs[key]?.let { return it as T }
            val stored = userPrefs?.getString(key, null)
            // On a cache miss, JSON stored under the class name is parsed. If nothing is stored,
            // or init has not run, the no-argument constructor is used, and reflection throws if
            // that constructor is absent.
            val prefs: T = stored?.let { Gson().fromJson<T>(it, object : TypeToken<T>() {}.type) }
                ?: T::class.java.getDeclaredConstructor().newInstance()
            additionalPrefs[key] = prefs
            return prefs
        }

        /**
         * These accessors return fixed values and read no stored setting.
         */
        fun getServerOverride(): String? = null

        fun getLocationEnabledOverride(): Boolean? = null

        fun getLanguageOverride(): String? = null

        fun getCountryOverride(): String? = null

        fun getCurrencyOverride(): String? = null

        fun getUserAgentOverride(): String? = null

        fun getDeviceIdOverride(): String? = null

        fun resetDebugSettings() {}

        fun getEnvironmentName(): String = ""

        fun getBuildLabel(): String = ""

        fun isDebugMenuEnabled(): Boolean = false

        fun isVerboseLoggingEnabled(): Boolean = false

        fun isMockLocationEnabled(): Boolean = false

        fun isProxyEnabled(): Boolean = false

        fun isTestModeEnabled(): Boolean = false

        fun isLayoutBoundsEnabled(): Boolean = false

        fun isAutomationEnabled(): Boolean = false

        fun isOfflineModeEnabled(): Boolean = false

        fun isAnimationEnabled(): Boolean = true

        fun isCachingEnabled(): Boolean = true

        fun isPushNotificationsEnabled(): Boolean = true

        fun init(context: Context){
            userPrefs = context.getSharedPreferences("com.calbeza.gen6.util.UserPreferences", Context.MODE_PRIVATE)
            appPrefs = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
        }

        fun getBooleanPref(key: PassCodeKey): Boolean? {
            // Returns null only before init, and a missing key reads as false.
            return userPrefs?.getBoolean(key.value, false)
        }

        fun setBooleanForContext(key: PassCodeKey, value: Boolean) {
            // edit returns Unit, so the log fallback runs only when init has not set userPrefs.
            userPrefs?.edit{
                putBoolean(key.value, value)
            } ?: AppGlobals.logger.info("No shared prefs available when setting value", mapOf("Value: " to value.toString(), "Key: " to key.value))
        }

        fun getStringPref(key: SettingKey): String? {
            return userPrefs?.getString(key.value, null)
        }

        fun setStringPref(key: SettingKey, value: String) {
            userPrefs?.edit {
                putString(key.value, value)
            } ?: AppGlobals.logger.info("No shared prefs available when setting value", mapOf("Value: " to value, "Key: " to key.value))
        }

        fun setStringListPref(
            forKey: SettingKey,
            value: List<String>
        ) {
            userPrefs?.let { prefs ->
                prefs.edit {
                    // The list is stored as its toString, e.g. [a, b], while the upload sends a,b,
                    // and the upload runs only when userPrefs is set.
                    putString(forKey.value, value.toString())
                }
                UserPreferencesSync.uploadList(forKey, value)
            }
        }

        fun setIntMapPref(
            forKey: SettingKey,
            value: Map<String, Int>
        ) {
            userPrefs?.let { prefs ->
                prefs.edit {
                    val json = Gson().toJson(value)
                    putString(forKey.value, json)
                }
                UserPreferencesSync.uploadMap(forKey, value)
            }
        }

        /**
         * Locks the companion object, which is the same monitor FlushResetTask takes, so both
         * flags change under one lock.
         */
        @Synchronized
        fun flushAdditionalPrefs() {
            if (userPrefs == null) {
                AppGlobals.logger.info("No shared prefs available for additional prefs flush")
                return
            }

            // Flushes at most once per 15 seconds; calls inside that window are deferred until
            // it ends.
            if (additionalPrefs.isEmpty()) return
            // Any number of calls inside the window collapse into this one flag, which gives a
            // single write when the window ends.
            if (flushing) {
                flushPending = true
                return
            }

            userPrefs?.let { prefs ->
                additionalPrefs.forEach { (key, value) ->
                    prefs.edit {
                        // Each entry is keyed by its class name, matching the key
                        // getAdditionalPrefs reads back.
                        putString(key, value.serialize())
                    }
                }
            }

            AppGlobals.logger.info("AdditionalPreferences flushed")

            // FlushResetTask closes the window on the new Timer's thread.
            flushing = true
            Timer().schedule(
                FlushResetTask(),
                15_000
            )
        }

        fun getGeolocationStateOverride(): String {
            // Returns an empty string both when the key is unset and before init.
            return appPrefs?.getString("settings_geolocation_state_override", "") ?: ""
        }

        fun isSettingsClearPending(): Boolean {
            // True if either the stored flag or the in-memory settingsCleared is set.
            return (appPrefs?.getBoolean("settings_clear", false) ?: false) || settingsCleared
        }

        class FlushResetTask : TimerTask() {
            override fun run() {
                // The nested flush re-enters the same monitor, and if it writes, it opens a fresh
                // window.
                synchronized(PreferencesAccessor) {
                    flushing = false
                    if (flushPending) {
                        flushPending = false
                        flushAdditionalPrefs()
                    }
                }
            }
        }
    }
}
