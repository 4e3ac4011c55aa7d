package com.calbeza.gen6.data

import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry

/**
 * The user's and the site's settings. SportsConfiguration fills them from the gaming
 * configuration (its flashvars) each time it loads; page requests and the topic decoder read them.
 */
class UserSettings : DelegateContainer<UserSettingsListener> {
    /** Loads the gaming configuration into these settings and tells its delegates. */
    val sportsConfig: SportsConfiguration by lazy { SportsConfiguration() }

    private val listeners = DelegateRegistry<UserSettingsListener>()
    override val delegates: ArrayList<UserSettingsListener>
        get() = listeners.delegates

    override fun addDelegate(delegate: UserSettingsListener) = listeners.addDelegate(delegate)
    override fun removeDelegate(delegate: UserSettingsListener) = listeners.removeDelegate(delegate)

    /** A change, a login or a logout, is told to the listeners. */
    var loggedIn = false
        set(value) {
            if (value == field) return
            field = value
            delegates.toList().forEach { it.onLoggedInChanged(this, value) }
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
    /** The product and the members platform that the gaming configuration names. */
    var productId = ""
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
    /** Whether the login preferences offer a passcode login; set each time they are refreshed. */
    var pinEnabled = true
    /** Set from the members login response; whether the user must see their notifications. */
    var notificationsRequired = false
    /** The night mode that the last login reported. */
    var nightMode = false

    /** Told when a login has completed. */
    val loginListeners = ArrayList<LoginNotificationListener>()
}
