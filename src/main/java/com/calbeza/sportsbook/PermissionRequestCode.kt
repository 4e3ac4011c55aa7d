/*
 * Fixed integer request codes, one for each permission or service.
 */
package com.calbeza.sportsbook

enum class PermissionRequestCode(val code: Int) {
    GEOLOCATION(111),
    PLAY_SERVICES(2404),
    RECORD_AUDIO(102),
    CAMERA(200),
    POST_NOTIFICATIONS(201),
}
