package com.calbeza.applicationpreferences

import com.calbeza.gen6.data.DataModel

/**
 * Every field is a nullable String defaulting to null, so a result missing any key still
 * constructs; flags and amounts such as QuickDepositSupported or MinimumQuickDepositAmount stay
 * text and must be parsed by the reader.
 */
@DataModel
internal data class UserDataResults(var Last4CardDigits: String? = null,
                                   var MinimumQuickDepositAmount: String? = null,
                                   var QuickDepositSupported: String? = null,
                                   var MessageCount: String? = null,
                                   var GooglePaySupported: String? = null,
                                   var DisplaySportsMyOffers: String? = null,
                                   var ThreeDSecure2TrackingGuid: String? = null,
                                   var ThreeDSecure2Url: String? = null,
                                   var ThreeDS2CardTypeDescription: String? = null,
                                   var MembersHostUrl: String? = null,
                                   var GooglePayIsDefault: String? = null,
                                   var GooglePayCredentials: String? = null,
                                   var GooglePayDepositMinimum: String? = null,
                                   var AllowedCVVSize: String? = null)
