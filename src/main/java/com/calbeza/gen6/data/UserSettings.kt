package com.calbeza.gen6.data

import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry

/**
 * The user's and the site's settings. SportsConfiguration fills them from the gaming
 * configuration (its flashvars) each time it loads; page requests and the topic decoder read them.
 * Its delegates are told when the login changes.
 */
class UserSettings : DelegateContainer<UserSettingsListener> by DelegateRegistry() {
    /** Loads the gaming configuration into these settings and tells its delegates. */
    val sportsConfig: SportsConfiguration by lazy { SportsConfiguration() }

    var loggedIn = false
        // A change is told to the delegates; a login, the change from logged out to logged in, to
        // the login listeners first (the casino tab replays the game that waited for it).
        set(value) {
            // Setting the same value tells no one, so repeated sets stay quiet.
            if (field == value) return
            field = value
            // Only a login reaches these listeners, not a logout. The list is copied so a listener
            // can remove itself while being told.
            if (value) loginListeners.toList().forEach { it.postLoginNotificationComplete() }
            // Told on both login and logout, always after the login listeners. The copy lets a
            // delegate leave during the call.
            delegates.toList().forEach { it.onLoggedInChanged(this, value) }
        }
    var loggedInFromCasino = false
    var userName = ""
    var customerId = ""
    /**
     * NEW is the only known type.
     */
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
    /** The product and the members platform that the gaming configuration names. */
    var productId = ""
    /**
     * isMembersUser counts only "true", in any case. Any other text gives false.
     */
    var membersPlatform = ""
    /** The site's code, as the pushed search settings list the sites. */
    var siteCode = ""
    /** Whether the gaming configuration puts the user on the members platform ("true"). */
    fun isMembersUser() = membersPlatform.toBoolean()
    /** Cleared when the session activity API reports a negative idle time. */
    var alertsEnabled = true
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
    /**
     * The code in use until something else sets it.
     */
    var currencyCode = "GBP"
    var currencyId = 0
    /**
     * Null until a separator is set; callers have to handle that.
     */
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
    /** Whether the login preferences offer a passcode login; set each time they are refreshed. */
    var pinEnabled = true
    /** Set from the members login response; whether the user must see their notifications. */
    var notificationsRequired = false
    /** The night mode that the last login reported. */
    var nightMode = false

    /** Told when a login has completed. */
    val loginListeners = ArrayList<LoginNotificationListener>()
}
