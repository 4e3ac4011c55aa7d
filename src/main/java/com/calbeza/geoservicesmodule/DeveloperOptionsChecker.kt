/*
 * Reports whether the device's developer-settings flag is on; when the setting is absent,
 * engineering builds count as on and all other builds as off.
 */
package com.calbeza.geoservicesmodule

import android.content.Context
import android.os.Build
import android.provider.Settings

internal class DeveloperOptionsChecker(
    private val context: Context
) {
    fun isDevelopmentSettingsEnabled(): Boolean {
        val developerOptionsEnabled: Boolean = Settings.Secure.getInt(
            context.contentResolver,
            Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, if (Build.TYPE == "eng") 1 else 0
        ) != 0
        return developerOptionsEnabled
    }
}
