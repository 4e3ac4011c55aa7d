/*
 * Attribute keys; each string is matched against stem attribute names and Firebase parameter
 * names.
 */
package app.remoteconfig

enum class RemoteConfigKey(val key: String) {
    ANDROID_FULL_SCREEN_GAME_LAUNCH_ENABLED("android_full_screen_game_launch_enabled_v2"),
    OPTIMOVE_DEBUG_LOGGING_GAMING_ANDROID("optimove_debug_logging_gaming_android"),
    ANDROID_GAMING_SWITCH_GAME_ENABLED("android_gaming_switch_game_enabled");
}
