/*
 * Mutable ten-field value holder. Generated equals and hashCode cover every field, so changing one
 * after hashing an instance loses it in hash maps.
 */
package com.calbeza.gen6.util

data class OtsEntry(var section: String,
                    var dateTime: String,
                    var codeLocation: String?,
                    var message: String,
                    var level: String?,
                    var metaData: String?,
                    var countryCode:String?,
                    var stateCode:String?,
                    var authStatus: String,
                    var domain : String?
)
