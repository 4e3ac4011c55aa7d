/*
 * Top-level app config: a default, country and state maps, contact lists per key and a force flag,
 * all nullable.
 */
package com.calbeza.geolocationmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class AppConfigResponse(
    var default: String? = null,
    var countries: Map<String, AppConfigCountry>? = null,
    var contactInformation: Map<String, List<AppConfigContactInfo>>? = null,
    var states: Map<String, AppConfigCountry>? = null,
    var force: Boolean? = null
)
