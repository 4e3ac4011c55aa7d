package com.calbeza.sportsbook

/**
 * Maps each [PermissionRequestCode] to the underlying Android permissions it covers.
 */
object PermissionGroups {

    /**
     * Android permissions to request per group.
     */
    val PermissionsByGroup: Map<PermissionRequestCode, Array<String>> = mapOf(
        PermissionRequestCode.GEOLOCATION to arrayOf(
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ),
        PermissionRequestCode.RECORD_AUDIO to arrayOf(
            android.Manifest.permission.RECORD_AUDIO
        ),
        PermissionRequestCode.CAMERA to arrayOf(
            android.Manifest.permission.CAMERA
        ),
        PermissionRequestCode.POST_NOTIFICATIONS to arrayOf(
            android.Manifest.permission.POST_NOTIFICATIONS
        )
    )
}
