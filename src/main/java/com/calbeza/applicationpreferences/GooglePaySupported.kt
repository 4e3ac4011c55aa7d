/*
 * Holds the Google Pay settings that MOSUserPreferences parses with Gson from a JSON string in the
 * user-data response. Keys that are missing stay null.
 */
package com.calbeza.applicationpreferences

import com.calbeza.gen6.data.DataModel

@DataModel
data class GooglePaySupported(
    var PaymentNetworks: Array<String>? = null,
    var Exponent: String? = null,
    var CurrencyISOCode: String? = null,
    var MerchantCountryCode: String? = null,
    var AllowCreditCards: Boolean? = null,
) {
    /**
     * A data class prints arrays by identity, so contentToString is used to list the network
     * names, or to print "null" when there is no array.
     */
    override fun toString(): String {
        return "GooglePaySupported(PaymentNetworks=${PaymentNetworks.contentToString()}, Exponent=$Exponent, CurrencyISOCode=$CurrencyISOCode, MerchantCountryCode=$MerchantCountryCode, AllowCreditCards=$AllowCreditCards)"
    }
}
