package com.calbeza.sportsbook

/**
 * SettingsFragment calls this from both of its switches.
 */
interface SettingsDelegate {
    fun onSettingsCleared()
}
