package com.calbeza.gen6.data

/**
 * The customurls response of the app configuration API.
 */
@DataModel
class AppConfigResponse(val flags: List<StemDataCustomURLs>? = null)
