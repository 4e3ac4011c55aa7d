package com.calbeza.gen6.data

import java.net.MalformedURLException
import java.net.URISyntaxException

/**
 * Told of changes to the user's settings; added with UserSettings.addDelegate.
 * Every callback has an empty default, so implementers override only the ones they need.
 */
interface UserSettingsListener {
    /**
     * Java callers must handle these URL exceptions.
     */
    @Throws(MalformedURLException::class, URISyntaxException::class)
    fun onUserChanged(userSettings: UserSettings) {}

    /** The user logged in (true) or out (false). */
    fun onLoggedInChanged(user: UserSettings, newValue: Boolean) {}

    /**
     * Only the new value is passed; the callback doesn't name the setting.
     */
    fun onIntSettingChanged(userSettings: UserSettings, value: Int) {}

    /**
     * Like the other callbacks here, this does nothing unless it is overridden.
     */
    fun onBoolSettingChanged(userSettings: UserSettings, success: Boolean) {}

    fun onOddsFormatChanged(userSettings: UserSettings, format: OddsFormat) {}

    fun onAccountChanged(userSettings: UserSettings, account: String) {}

    fun onStringSettingChanged(userSettings: UserSettings, value: String) {}

    fun onTokenChanged(userSettings: UserSettings, token: String) {}

    fun onLocaleChanged(userSettings: UserSettings, locale: String) {}
}
