package com.calbeza.gen6.data

/**
 * The user's and the site's settings. SportsConfiguration fills them from the gaming
 * configuration (its flashvars) each time it loads; page requests and the topic decoder read them.
 */
class UserSettings {
    /** Loads the gaming configuration into these settings and tells its delegates. */
    val sportsConfig: SportsConfiguration by lazy { SportsConfiguration() }

    var loggedIn = false
        // A login, the change from logged out to logged in, is told to the login listeners.
        set(value) {
            val login = value && !field
            field = value
            if (login) loginListeners.toList().forEach { it.postLoginNotificationComplete() }
        }
    var loggedInFromCasino = false
    var userName = ""
    var customerId = ""
    var accountType = AccountType.NEW
    var languageId = ""
    var zid = ""
    var countryId = ""
    var countryCode = ""
    var countryStateId = ""
    var countryStateCode = ""
    var countryGroupId = ""
    var registeredCountryCode = ""
    var platformId = ""
    var tdn = ""
    var tzi = ""
    var tzam = 0
    var timeFormat = BetFilter.HOURS_24
    var oddsFormat = OddsFormat.Fractional
    var theme: Theme? = null
    var filterMode: FilterMode? = null
    var isFilterEnabled = false
    var filterPattern = ""
    var altFilterPattern = ""
    var isMarkerEnabled = false
    var markerToken = ""
    var currencyCode = "GBP"
    var currencyId = 0
    var currencyDecimalSeparator: Char? = null
    var sessionLimit = 0f
    var isPreferenceSyncEnabled = false
    var inactivityTimeout = ""
    var epochLastLoginTime = ""
    var lugasPlayerId = ""
    var userOfferStatus = 0
    var restrictedBettingEnabled = false
    var allowPlayCgbv = false
    var ofq21 = ""
    var telephoneBettingId = ""
    var codiceFiscale = ""
    var geoComplyId = ""
    var brazeId = ""
    var enableBrazeIama = ""
    var optimoveTenantId = ""
    var optimoveTenantToken = ""
    var brazeDisabled = false

    /** Told when a login has completed. */
    val loginListeners = ArrayList<LoginNotificationListener>()
}
