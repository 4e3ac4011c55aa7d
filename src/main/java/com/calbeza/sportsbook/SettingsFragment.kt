/*
 * Builds the settings screen in code rather than from XML. It has an App Settings category with a
 * clear-settings switch, a Version category with a fixed version title, and a Skip Settings
 * category with its own switch. Both switches report clicks to the SettingsDelegate passed in,
 * through onSettingsCleared.
 */
package com.calbeza.sportsbook

import android.content.Context
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

class SettingsFragment(
    private val delegate: SettingsDelegate
) : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val ctx = preferenceManager.context
        val screen = preferenceManager.createPreferenceScreen(ctx)
        val appCategory = PreferenceCategory(ctx).apply {
            key = "settings_category"
            title = "App Settings"
        }
        // The category is added to the screen before any preference is added to it, so it already
        // has a preference manager when its children attach.
        screen.addPreference(appCategory)

        val clearDataCheckbox = createClearDataCheckbox(ctx)
        clearDataCheckbox.setOnPreferenceClickListener(::onClearSettingsClick)
        appCategory.addPreference(clearDataCheckbox)

        val versionCategory = PreferenceCategory(ctx).apply {
            key = "settings_version_category"
            title = "Version"
        }
        screen.addPreference(versionCategory)

        val versionPref = Preference(ctx).apply {
            key = "settings_version"
            title = "Version: 4.0.0.60-row"
        }

        versionCategory.addPreference(versionPref)

        val skipSettingsCategory = PreferenceCategory(ctx).apply {
            key = "skip_settings_category"
            title = "Skip Settings"
        }

        screen.addPreference(skipSettingsCategory)

        val skipSetting = createCheckbox("Skip Settings Screen", "skip_settings", ctx)
        skipSetting.setOnPreferenceClickListener(::onSkipSettingsClick)
        skipSettingsCategory.addPreference(skipSetting)

        preferenceScreen = screen
    }

    private fun onClearSettingsClick(preference: Preference): Boolean {
        delegate.onSettingsCleared()
        return true
    }

    /**
     * Skip Settings also calls onSettingsCleared, and returning true marks the click as handled.
     */
    private fun onSkipSettingsClick(preference: Preference): Boolean {
        delegate.onSettingsCleared()
        return true
    }

    private fun createClearDataCheckbox(context: Context): Preference {
        return createCheckbox("Clear settings", "settings_clear", context)
    }

    /**
     * The key gives each switch its stored on/off value in the preference manager's storage, and
     * the summary argument becomes the title.
     */
    private fun createCheckbox(summary: String, key: String, context: Context): SwitchPreferenceCompat {
       return SwitchPreferenceCompat(context).apply {
            this.key = key
            title = summary
        }
    }
}
