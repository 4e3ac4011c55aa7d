/*
 * Groups many optional flags, identifiers, counts and text values into one mutable record in which
 * every property is nullable, so any of them may hold no value.
 */
package com.calbeza.loginmodule

import com.calbeza.gen6.data.DataModel

/**
 * As a data class, equals, hashCode, toString and copy cover all forty-one constructor properties.
 * None has a default, so building it directly means passing every argument, null included. Expiry
 * times and minAge stay strings, so callers must parse them themselves.
 */
@DataModel
data class MembersResponse(
    var countryCode: String?,
    var notificationsActive: Boolean?,
    var sessionCookieExpires: String?,
    var sessionId: String?,
    var standardAtTkn: String?,
    var alternateAtTkn: String?,
    var standardAtTknExpires: String?,
    var alternateAtTknExpires: String?,
    var deviceId: String?,
    var noPinSet: Boolean?,
    var exceededAttempts: Boolean?,
    var notificationsRequired: Boolean?,
    var kyc: Boolean?,
    var secondaryAuth: String?,
    var authenticationStatus: String?,
    var txtdbID: String?,
    var txtIT: String?,
    var txtLH: String?,
    var txtLHV2: String?,
    var txtLS: String?,
    var txtLUN: String?,
    var txtSA: String?,
    var txtSTKN: String?,
    var txtTS: String?,
    var uqid: String?,
    var authenticationMethodNotAllowed: Boolean?,
    var appStatus: String?,
    var redirectURL: String?,
    var scriptVersion: String?,
    var txtGSIDUrl: String?,
    var txtGSISIDH: String?,
    var resultCode: String?,
    var minAge: String?,
    var tryUN: Boolean?,
    var msg: String?,
    var xP: Boolean?,
    var countryId: Int?,
    var countryStateId: Int?,
    var activeStateId: Int?,
    var domain: String?,
    var subDomain: String?
)
