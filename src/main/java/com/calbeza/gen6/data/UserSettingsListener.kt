package com.calbeza.gen6.data

/**
 * Told of changes to the user's settings; added with UserSettings.addDelegate. Every callback has
 * an empty default, so implementers override only the ones they need.
 */
interface UserSettingsListener {
    /** The user logged in (true) or out (false). */
    fun onLoggedInChanged(user: UserSettings, newValue: Boolean) {}

    fun onBoolSettingChanged(userSettings: UserSettings, success: Boolean) {}

    fun onIntSettingChanged(userSettings: UserSettings, value: Int) {}

    fun onLocaleChanged(userSettings: UserSettings, locale: String) {}

    fun onTokenChanged(userSettings: UserSettings, token: String) {}

    fun onAccountChanged(userSettings: UserSettings, account: String) {}

    fun onOddsFormatChanged(userSettings: UserSettings, format: OddsFormat) {}

    fun onUserChanged(userSettings: UserSettings) {}

    fun onStringSettingChanged(userSettings: UserSettings, value: String) {}
}
