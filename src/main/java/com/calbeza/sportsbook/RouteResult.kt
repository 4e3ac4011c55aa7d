package com.calbeza.sportsbook

/**
 * url is null for plain launches and for MEMBERS from the app's own scheme.
 */
data class RouteResult(
     val launchType: LaunchType,
     val url: String? = null
 )
