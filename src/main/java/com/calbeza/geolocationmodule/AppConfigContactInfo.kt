/*
 * Contact details for one language code; both fields default to null.
 */
package com.calbeza.geolocationmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class AppConfigContactInfo(var languageCode: String? = null, var details: ContactInfoDetails? = null)
