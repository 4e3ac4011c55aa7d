/*
 * Holds a flat set of optional fields, each nullable and defaulting to null, so a payload can be
 * built with any subset set and the rest left null.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.data.DataModel

/**
 * As a data class, its generated equals and hashCode compare schemes, an Array, by reference
 * rather than by content, while data is typed Any? and can hold any value.
 */
@DataModel
data class WebviewCardMembersPayload(
        var message: String? = null,
        var loginStateChanged: String? = null,
        var sessionTerminated: String? = null,
        var sourceOrigin: String? = null,
        var source: Int? = null,
        var url: String? = null,
        var languageId: Int? = null,
        var oddsDisplay: Int? = null,
        var timeZone: Int? = null,
        var inactivityTime: Int? = null,
        var callback: String? = null,
        var amount: Float? = null,
        var success: Boolean? = null,
        var sessionId: String? = null,
        var scheme: String? = null,
        var schemes: Array<String>? = null,
        var cardSchemes: String? = null,
        var allowCreditCards: String? = null,
        var merchentId: String? = null,
        var countryCode: String? = null,
        var currencyCode: String? = null,
        var balance: Double? = null,
        var type: Int? = null,
        var webviewReturn: String? = null,
        var urlContains: String? = null,
        var data:Any?= null ,
        var aaat:String? = null,
)
