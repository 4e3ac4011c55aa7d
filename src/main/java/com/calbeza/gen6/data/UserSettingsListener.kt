package com.calbeza.gen6.data

/**
 * Told of changes to the user's settings; a listener adds itself with
 * AppGlobals.userSettings.addDelegate.
 */
interface UserSettingsListener {
    /** The user has logged in (newValue true) or out. */
    fun onLoginChanged(user: UserSettings, newValue: Boolean) {}
}
