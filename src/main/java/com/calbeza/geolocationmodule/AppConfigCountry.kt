/*
 * One country's config entry: two restriction flags, a url and a page, each nullable.
 */
package com.calbeza.geolocationmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class AppConfigCountry(
    var restricted: Boolean? = null,
    var url: String? = null,
    var page: String? = null,
    var restricted_playstore: Boolean? = null
)
