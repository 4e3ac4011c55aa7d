/*
 * An email and a phone number, either of which may be null.
 */
package com.calbeza.geolocationmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class ContactInfoDetails(var email: String? = null, var number: String? = null)
