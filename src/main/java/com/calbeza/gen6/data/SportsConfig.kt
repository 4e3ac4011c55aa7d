/*
 * Parses a JSON payload into typed, nullable settings: the constructor reads the object under
 * "flashvars" and copies each recognised key into its matching property. Keys are matched exactly
 * and case-sensitively, unknown keys are ignored, and a property whose key is absent stays null,
 * except lugasPlayerId, which starts as an empty string. Most values are read as strings, some as
 * Int or Boolean, two list values are split from bracketed text, and V9 becomes a map through
 * jsonObjectToMap. All parsing happens once in init, and the properties are var, so callers may
 * change them afterwards.
 */
package com.calbeza.gen6.data

import org.json.JSONObject

/**
 * An empty payload gives an instance with every property null except lugasPlayerId. A non-empty
 * payload that is not a JSON object holding a "flashvars" object makes the constructor throw
 * JSONException.
 */
class SportsConfig(sportsConfigPayload: String) {

    /**
     * Boolean settings such as this one are read with getBoolean, so a value that org.json cannot
     * read as a boolean throws JSONException and aborts the whole constructor.
     */
    var secondAuth: Boolean? = null

    /**
     * Filled from ENABLED_MATCH_LIVE_CLASSIFICATIONS by stripping brackets and quotes and
     * splitting on commas; the parsing step below traces an example.
     */
    var enabledMatchLiveClassifications: Array<String>? = null

    var phoneNumber: String? = null

    var ofq21: String? = null

    var countryCode: String? = null

    var currencySymbol: String? = null

    var countryStateId: String? = null

    var launchNemid: Boolean? = null

    var activityLimitLockout: String? = null

    var enableBrazeIama: String? = null

    var currencySpaceRequired: Boolean? = null

    var timeFormat: String? = null

    var activityLimit: String? = null

    var languageId: String? = null

    var currencyPrefixSymbol: Boolean? = null

    var customerType: String? = null

    var loggedIn: Boolean? = null

    var loadQd: Boolean? = null

    var myTeams: String? = null

    var currencyPluralSymbol: String? = null

    var activityLimitSessionLength: String? = null

    var exclusionLevel: String? = null

    var regulatoryHeaderRequired: Boolean? = null

    var telephoneBettingId: String? = null

    /**
     * Int settings such as this one are read with getInt, so a value that can't be read as an int
     * throws JSONException and the constructor fails.
     */
    var userOfferStatus: Int? = null

    var currencyMinSepValue: Int? = null

    var frequentClassifications: String? = null

    var restrictedBettingEnabled: String? = null

    var registeredCountryCode: String? = null

    var brazeId: String? = null

    var sessionId: String? = null

    var isDst: String? = null

    var favouriteClassifications: String? = null

    var depositType: String? = null

    var codiceFiscale: String? = null

    var optimoveTenantId: String? = null

    var optimoveTenantToken: String? = null

    var displayGroupId: Int? = null

    var currencyId: String? = null

    var userBreachesRequired: Boolean? = null

    var timeLeft: String? = null

    var geoandroidProvider: Int? = null

    var currencyDecimalSeparator: String? = null

    var currencyGroupSeparator: String? = null

    var winStake: String? = null

    var userName: String? = null

    var activityLimitTimeout: String? = null

    var eachwayStake: String? = null

    var inactivityTimeout: String? = null

    var isAusDomain: String? = null

    var geoComplyId: String? = null

    var membersUrl: String? = null

    var domainUrl: String? = null

    /**
     * Filled only from the V9 key through jsonObjectToMap, with keys in the order the JSON object
     * yields them; null when V9 is absent.
     */
    var v9: Map<String, Int>? = null

    /**
     * One of only two properties read through getOptionalString, so an empty value becomes null
     * rather than an empty string.
     */
    var favouriteIpCompetitions: String? = null

    var pageData: String? = null

    var leagueTables: String? = null

    var countryGroupId: String? = null

    /**
     * Not null right after construction: init sets it to an empty string before parsing, and
     * LUGAS_PLAYER_ID overwrites that when present.
     */
    var lugasPlayerId: String? = null

    var favouriteIpFixtures: String? = null

    var epochLastLoginTime: String? = null

    var countryStateCode: String? = null

    var oddsType: String? = null

    var marketGroupPreferences: String? = null

    var currencyCode: String? = null

    var betTimeleft: Int? = null

    var experimentalFeatures: String? = null

    var tdn: String? = null

    var tza: String? = null

    var tzi: String? = null

    var zid: String? = null

    /**
     * Built from CBSC by the same bracket-and-quote stripping as enabledMatchLiveClassifications,
     * but stored as a List rather than an Array.
     */
    var cbsc: List<String>? = null

    var tzam: String? = null

    var allowPlayCgbv: Boolean? = null

    init {
        // Runs after every property initializer, so this replaces the null above; parsing below
        // changes it only when LUGAS_PLAYER_ID is present.
        lugasPlayerId = ""

        // Only the empty string skips parsing; a payload of just spaces still reaches the parser,
        // which throws JSONException.
        if (sportsConfigPayload.isNotEmpty()) {
            // Throws JSONException if the text is not a JSON object or has no object under
            // "flashvars"; keys outside flashvars are never read.
            val jsonObject = JSONObject(sportsConfigPayload).getJSONObject("flashvars")
            // Each key present is handled once, and each case writes a different property, so key
            // order does not change the result.
            for (key in jsonObject.keys()) {
                // Matching is exact and case-sensitive across mixed naming styles: "CountryCode"
                // matches, but "COUNTRY_CODE" falls to the empty else branch and is ignored.
                when (key) {
                    "IS_DST" -> {
                        isDst = jsonObject.getString(key)
                    }
                    "ALLOW_PLAY_CGBV" -> {
                        allowPlayCgbv = jsonObject.getBoolean(key)
                    }
                    "FAVOURITE_CLASSIFICATIONS" -> {
                        favouriteClassifications = jsonObject.getString(key)
                    }
                    "SECOND_AUTH" -> {
                        secondAuth = jsonObject.getBoolean(key)
                    }
                    "DEPOSIT_TYPE" -> {
                        depositType = jsonObject.getString(key)
                    }
                    "CodiceFiscale" -> {
                        codiceFiscale = jsonObject.getString(key)
                    }
                    "OPTIMOVE_TENANT_ID" -> {
                        optimoveTenantId = jsonObject.getString(key)
                    }
                    "CURRENCY_ID" -> {
                        currencyId = jsonObject.getString(key)
                    }
                    "DISPLAY_GROUP_ID" -> {
                        displayGroupId = jsonObject.getInt(key)
                    }
                    "OPTIMOVE_TENANT_TOKEN" -> {
                        optimoveTenantToken = jsonObject.getString(key)
                    }
                    "GEOANDROID_PROVIDER" -> {
                        geoandroidProvider = jsonObject.getInt(key)
                    }
                    "USER_BREACHES_REQUIRED" -> {
                        userBreachesRequired = jsonObject.getBoolean(key)
                    }
                    "TIME_LEFT" -> {
                        timeLeft = jsonObject.getString(key)
                    }
                    "CURRENCY_GROUP_SEPARATOR" -> {
                        currencyGroupSeparator = jsonObject.getString(key)
                    }
                    "INACTIVITY_TIMEOUT" -> {
                        inactivityTimeout = jsonObject.getString(key)
                    }
                    "EACHWAY_STAKE" -> {
                        eachwayStake = jsonObject.getString(key)
                    }
                    "ACTIVITY_LIMIT_TIMEOUT" -> {
                        activityLimitTimeout = jsonObject.getString(key)
                    }
                    "USER_NAME" -> {
                        userName = jsonObject.getString(key)
                    }
                    "CURRENCY_DECIMAL_SEPARATOR" -> {
                        currencyDecimalSeparator = jsonObject.getString(key)
                    }
                    "WIN_STAKE" -> {
                        winStake = jsonObject.getString(key)
                    }
                    "IS_AUS_DOMAIN" -> {
                        isAusDomain = jsonObject.getString(key)
                    }
                    "DOMAIN_URL" -> {
                        domainUrl = jsonObject.getString(key)
                    }
                    "MEMBERS_URL" -> {
                        membersUrl = jsonObject.getString(key)
                    }
                    "GeoComplyId" -> {
                        geoComplyId = jsonObject.getString(key)
                    }
                    "FAVOURITE_IPCOMPETITIONS" -> {
                        // getOptionalString turns an empty value into null, unlike the plain
                        // getString cases, which keep an empty string.
                        favouriteIpCompetitions = getOptionalString(jsonObject, key)
                    }
                    "PAGE_DATA" -> {
                        pageData = jsonObject.getString(key)
                    }
                    "LEAGUE_TABLES" -> {
                        leagueTables = jsonObject.getString(key)
                    }
                    "COUNTRY_GROUP_ID" -> {
                        countryGroupId = jsonObject.getString(key)
                    }
                    "LUGAS_PLAYER_ID" -> {
                        lugasPlayerId = jsonObject.getString(key)
                    }
                    "EPOCH_LAST_LOGIN_TIME" -> {
                        epochLastLoginTime = jsonObject.getString(key)
                    }
                    "CountryStateCode" -> {
                        countryStateCode = jsonObject.getString(key)
                    }
                    "ODDS_TYPE" -> {
                        oddsType = jsonObject.getString(key)
                    }
                    "MARKET_GROUP_PREFERENCES" -> {
                        marketGroupPreferences = jsonObject.getString(key)
                    }
                    "CURRENCY_CODE" -> {
                        currencyCode = jsonObject.getString(key)
                    }
                    "BET_TIMELEFT" -> {
                        betTimeleft = jsonObject.getInt(key)
                    }
                    "EXPERIMENTAL_FEATURES" -> {
                        experimentalFeatures = jsonObject.getString(key)
                    }
                    "TDN" -> {
                        tdn = jsonObject.getString(key)
                    }
                    "EnableBrazeIAMA" -> {
                        enableBrazeIama = jsonObject.getString(key)
                    }
                    "TZA" -> {
                        tza = jsonObject.getString(key)
                    }
                    "TZI" -> {
                        tzi = jsonObject.getString(key)
                    }
                    "ZID" -> {
                        zid = jsonObject.getString(key)
                    }
                    "CBSC" -> {
                        // Removes every '[', ']' and '"' then splits on commas, so ["a","b"]
                        // becomes the list a, b. Spaces are kept, so ["a", "b"] gives "a" and "
                        // b", and [] gives a one-element list holding an empty string.
                        cbsc = jsonObject.getString(key).replace("[", "").replace("]", "").replace("\"", "").split(',')
                    }
                    "TZAM" -> {
                        tzam = jsonObject.getString(key)
                    }
                    "PHONE_NUMBER" -> {
                        phoneNumber = jsonObject.getString(key)
                    }
                    "MY_TEAMS" -> {
                        myTeams = jsonObject.getString(key)
                    }
                    "RESTRICTED_BETTING_ENABLED" -> {
                        restrictedBettingEnabled = jsonObject.getString(key)
                    }
                    "FREQUENT_CLASSIFICATIONS" -> {
                        frequentClassifications = jsonObject.getString(key)
                    }
                    "CURRENCY_MIN_SEP_VALUE" -> {
                        currencyMinSepValue = jsonObject.getInt(key)
                    }
                    "USER_OFFER_STATUS" -> {
                        userOfferStatus = jsonObject.getInt(key)
                    }
                    "TelephoneBettingId" -> {
                        telephoneBettingId = jsonObject.getString(key)
                    }
                    "REGULATORY_HEADER_REQUIRED" -> {
                        regulatoryHeaderRequired = jsonObject.getBoolean(key)
                    }
                    "EXCLUSION_LEVEL" -> {
                        exclusionLevel = jsonObject.getString(key)
                    }
                    "CountryCode" -> {
                        countryCode = jsonObject.getString(key)
                    }
                    "ACTIVITY_LIMIT_SESSION_LENGTH" -> {
                        activityLimitSessionLength = jsonObject.getString(key)
                    }
                    "ACTIVITY_LIMIT" -> {
                        activityLimit = jsonObject.getString(key)
                    }
                    "ENABLED_MATCH_LIVE_CLASSIFICATIONS" -> {
                        // Same stripping as CBSC done with a single regex character class, then
                        // turned into an Array: ["x","y"] becomes arrayOf("x", "y"), and []
                        // becomes an array with one empty string.
                        enabledMatchLiveClassifications = jsonObject.getString(key).replace(Regex("[\\[\"\\]]"), "").split(",").toTypedArray()
                    }
                    "LANGUAGE_ID" -> {
                        languageId = jsonObject.getString(key)
                    }
                    "LAUNCH_NEMID" -> {
                        launchNemid = jsonObject.getBoolean(key)
                    }
                    "TIME_FORMAT" -> {
                        timeFormat = jsonObject.getString(key)
                    }
                    "BrazeId" -> {
                        brazeId = jsonObject.getString(key)
                    }
                    "OFQ21" -> {
                        ofq21 = jsonObject.getString(key)
                    }
                    "CURRENCY_SPACE_REQUIRED" -> {
                        currencySpaceRequired = jsonObject.getBoolean(key)
                    }
                    "ACTIVITY_LIMIT_LOCKOUT" -> {
                        activityLimitLockout = jsonObject.getString(key)
                    }
                    "FAVOURITE_IPFIXTURES" -> {
                        // Same empty-to-null rule as FAVOURITE_IPCOMPETITIONS.
                        favouriteIpFixtures = getOptionalString(jsonObject, key)
                    }
                    "CURRENCY_PREFIX_SYMBOL" -> {
                        currencyPrefixSymbol = jsonObject.getBoolean(key)
                    }
                    "CUSTOMER_TYPE" -> {
                        customerType = jsonObject.getString(key)
                    }
                    "LOGGED_IN" -> {
                        loggedIn = jsonObject.getBoolean(key)
                    }
                    "LOAD_QD" -> {
                        loadQd = jsonObject.getBoolean(key)
                    }
                    "CURRENCY_PLURAL_SYMBOL" -> {
                        currencyPluralSymbol = jsonObject.getString(key)
                    }
                    "CURRENCY_SYMBOL" -> {
                        currencySymbol = jsonObject.getString(key)
                    }
                    "COUNTRY_STATE_ID" -> {
                        countryStateId = jsonObject.getString(key)
                    }
                    "REGISTERED_COUNTRY_CODE" -> {
                        registeredCountryCode = jsonObject.getString(key)
                    }
                    "SESSION_ID" -> {
                        sessionId = jsonObject.getString(key)
                    }
                    "V9" -> {
                        // getJSONObject throws JSONException when V9 holds anything other than a
                        // JSON object, such as a string or an array.
                        val v9JsonObject = jsonObject.getJSONObject(key)
                        // Nested objects inside V9 are themselves turned into maps by the
                        // recursion in jsonObjectToMap.
                        v9 = jsonObjectToMap(v9JsonObject) as Map<String, Int>
                    }
                    else -> {}
                }
            }
        }
    }

    // Nested objects are converted recursively; JSON nulls become null.
    private fun jsonObjectToMap(jsonObject: JSONObject): Map<String, Any?> {
        // keys() returns an iterator, so asSequence wraps it for associateWith, which builds a map
        // in iteration order.
        val keys = jsonObject.keys().asSequence()
        // Each key maps to its converted value; for example {"a":1,"b":{"c":null}} gives {a=1,
        // b={c=null}}.
        return keys.associateWith { key ->
            val value = jsonObject[key]
            // Only JSONObject values recurse; JSON arrays fall to the else branch and stay
            // JSONArray instances.
            when (value) {
                is JSONObject -> jsonObjectToMap(value)
                // JSONObject.NULL is matched by equality, turning the sentinel into Kotlin null so
                // callers can test with == null.
                JSONObject.NULL -> null
                else -> value
            }
        }
    }

    // An empty string counts as absent.
    private fun getOptionalString(jsonObject: JSONObject, key: String): String? {
        // getString throws JSONException when the key is missing; both callers pass keys taken
        // from the object's own keys(), so it is present.
        val stringValue = jsonObject.getString(key)
        // For example, an empty value gives null and "12" gives "12".
        return if (stringValue.isNotEmpty()) stringValue else null
    }
}
