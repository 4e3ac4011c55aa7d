/*
 * Pairs each setting constant with the string held in value, which need not match the constant's
 * name, as UQID shows.
 */
package com.calbeza.gen6.util

//each key has a unique string value
enum class SettingKey(val value: String) {
    SETTINGS_VERSION("SettingsVersion"),
    SETTINGS_CREATED("SettingsDate"),
    LAST_DOMAIN("LastDomain"),
    UQID("uqid2"),
    PREVIOUS_LOGIN("PreviousLogin"),
    STARTUP_DELAY("StartupDelay"),
    STARTUP_DELAY_PREREQS("StartupDelayPrereqs"),
    APP_CONFIG_DEFAULT_DOMAIN("AppConfigDefaultDomain")


}
