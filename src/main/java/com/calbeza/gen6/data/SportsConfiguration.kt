/*
 * Fetches the gaming configuration and copies its fields into AppGlobals.userSettings and the
 * shared companion state. reload notifies delegates, records the casino flag, stores the domain
 * and starts the request on an IO coroutine. The response comes back through onData. A
 * "redirectto:" body moves the cookies and domain to the new host and loads again. Any other body
 * is parsed, copied field by field and passed to every delegate, and the render gate is then
 * released. The companion maps and lists, marketCounts above all, keep the last loaded values for
 * visibilityOf and other callers.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.cookies.copyWithDomainFor
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.ResponseListener
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.util.SettingKey
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.render.PreRequisite
import app.render.RenderGate
import java.net.HttpCookie
import java.net.URL
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Loads the gaming configuration, copies its fields into AppGlobals.userSettings and the companion
 * state, then notifies delegates. Results arrive through onData and onError.
 */
class SportsConfiguration : DelegateContainer<SportsConfigurationDelegate>, ResponseListener {
    private val delegateRegistry = DelegateRegistry<SportsConfigurationDelegate>()

    /**
     * Becomes true after the first non-redirect response, even if parsing failed. A redirect or
     * onError leaves it false.
     */
    var hydrated = false
    /**
     * One-shot value set by reload and used up by the next parsed response.
     */
    private var loggedInFromCasino = false
    /**
     * True only when experimentalFeatures is exactly "1".
     */
    var configFlag = false
        private set
    private var reloadPending = false

    /**
     * The HTTPLoader is built on first use, which is the first reload.
     */
    private val lazyClient: Lazy<HTTPLoader> = lazy { HTTPLoader() }
    private val client get() = lazyClient.value

    /**
     * Reads ns_weblib_util.WebsiteConfig.SST. It throws if the body is not JSON or any of these
     * keys is missing.
     */
    private fun parseSst(responseBytes: ByteArray): String {
        val text = String(responseBytes, Charsets.UTF_8)
        val sstValue: String = JSONObject(text)
            .getJSONObject("ns_weblib_util")
            .getJSONObject("WebsiteConfig")
            .getString("SST")
        return sstValue
    }

    override fun onData(data: ByteArray) {
        val text = data.decodeToString()
        if (text.contains("redirectto:")) {
            // Move the stored cookies over to the redirect host, then load the configuration again
            val parts = text.split("redirectto:")
            // Only the text between the first and second markers is used, so the part after the
            // marker must be a full URL or URL throws.
            val redirect = URL(parts[1])
            val cookies: Array<HttpCookie> = CookieStore2.instance.getCookies2()
            val url = URL(redirect.hostWithScheme())
            for (c in cookies) {
                val copy = c.copyWithDomainFor(url) as HttpCookie
                CookieStore2.instance.addCookie(copy)
            }
            // The store moves to the new host only after the copies are added; moving it first
            // would read the new host's cookies instead of the old ones.
            CookieStore2.instance.baseUrl = url
            AppGlobals.config.domain = url
            this.reload()
            return
        } else {
            try {
                // On any parse failure the current locale is kept.
                AppGlobals.locale = this.parseSst(data)
            } catch (_: Exception) {
                // no-op
            }

            try {
                val cfg = SportsConfig(text)

                cfg.activityLimitSessionLength?.let { v ->
                    AppGlobals.userSettings.sessionLimit = v.toFloatOrNull() ?: 0f
                }

                // A missing oddsType leaves the format unchanged. A non-numeric or unknown value
                // falls back to Fractional.
                cfg.oddsType?.let { v ->
                    val n = v.toIntOrNull()
                    if (n != null) {
                        val f = OddsFormat.fromValue(n)
                        AppGlobals.userSettings.oddsFormat = if (f != null) {
                            f
                        } else {
                            OddsFormat.Fractional
                        }
                    } else {
                        AppGlobals.userSettings.oddsFormat = OddsFormat.Fractional
                    }
                }

                cfg.optimoveTenantId?.let { s -> AppGlobals.userSettings.optimoveTenantId = s }
                cfg.optimoveTenantToken?.let { s -> AppGlobals.userSettings.optimoveTenantToken = s }

                cfg.languageId?.let { s -> AppGlobals.userSettings.languageId = s }
                cfg.inactivityTimeout?.let { s -> AppGlobals.userSettings.inactivityTimeout = s }

                cfg.sessionId?.let { s -> CookieStore2.instance.setSessionToken(s) }

                cfg.userName?.let { s -> AppGlobals.userSettings.userName = s }
                cfg.zid?.let { s -> AppGlobals.userSettings.zid = s }
                // A missing currency code becomes "GBP" on every load, so an earlier value is not
                // kept.
                AppGlobals.userSettings.currencyCode = cfg.currencyCode ?: "GBP"
                cfg.loggedIn?.let { s -> AppGlobals.userSettings.loggedIn = s }
                cfg.epochLastLoginTime?.let { s -> AppGlobals.userSettings.epochLastLoginTime = s }
                cfg.lugasPlayerId?.let { s -> AppGlobals.userSettings.lugasPlayerId = s }

                // A missing, non-numeric or unknown value leaves timeFormat unchanged.
                cfg.timeFormat?.let { v ->
                    v.toIntOrNull()?.let { n -> BetFilter.fromValue(n)?.let { f -> AppGlobals.userSettings.timeFormat = f } }
                }

                cfg.tzi?.let { s -> AppGlobals.userSettings.tzi = s }

                // Fall back to tza plus 60 when tzam is not a number
                cfg.tzam?.let { v ->
                    v.toIntOrNull()?.let { n ->
                        AppGlobals.userSettings.tzam = n
                    } ?: cfg.tza?.let { tz ->
                        tz.toIntOrNull()?.let { m -> AppGlobals.userSettings.tzam = m + 60 }
                    }
                }

                // An unknown customer type keeps the current account type.
                cfg.customerType?.let { v ->
                    v.toIntOrNull()?.let { n ->
                        AppGlobals.userSettings.accountType = AccountType.fromValue(n) ?: AppGlobals.userSettings.accountType
                    }
                }

                // The let block yields Unit, so "UK" applies only when tdn is absent.
                cfg.tdn?.let { s -> AppGlobals.userSettings.tdn = s } ?: run { AppGlobals.userSettings.tdn = "UK" }

                cfg.registeredCountryCode?.let { s -> AppGlobals.userSettings.registeredCountryCode = s }
                cfg.countryStateId?.let { s -> AppGlobals.userSettings.countryStateId = s }
                cfg.countryCode?.let { s -> AppGlobals.userSettings.countryCode = s } ?: run { AppGlobals.userSettings.countryCode = "--" }
                cfg.countryStateCode?.let { s -> AppGlobals.userSettings.countryStateCode = s }
                cfg.countryGroupId?.let { s -> AppGlobals.userSettings.countryGroupId = s }
                cfg.ofq21?.let { s -> AppGlobals.userSettings.ofq21 = s }
                cfg.telephoneBettingId?.let { s -> AppGlobals.userSettings.telephoneBettingId = s }
                cfg.countryStateId?.let { s -> AppGlobals.userSettings.countryStateId = s }
                cfg.codiceFiscale?.let { s -> AppGlobals.userSettings.codiceFiscale = s }
                cfg.tzi?.let { s -> AppGlobals.userSettings.tzi = s }

                // Compared without regard to case: "TRUE" enables, and any other text disables.
                cfg.restrictedBettingEnabled?.let { s -> AppGlobals.userSettings.restrictedBettingEnabled = s.lowercase(Locale.UK) == "true" }

                cfg.geoComplyId?.let { s -> AppGlobals.userSettings.geoComplyId = s }
                cfg.brazeId?.let { s -> AppGlobals.userSettings.brazeId = s }
                cfg.enableBrazeIama?.let { s -> AppGlobals.userSettings.enableBrazeIama = s }

                cfg.displayGroupId?.let { id -> Theme.fromValue(id)?.let { AppGlobals.userSettings.theme = it } }

                // "0" gives status 2, and any other present value gives 1. A missing value leaves
                // the status as it was.
                cfg.experimentalFeatures?.let { f -> AppGlobals.userSettings.userOfferStatus = if (f == "0") 2 else 1 }

                // An unknown exclusion name falls back to FILTER_MODE_COUNTRY.
                cfg.exclusionLevel?.let { name ->
                    AppGlobals.userSettings.filterMode = FilterMode.fromName(name) ?: FilterMode.FILTER_MODE_COUNTRY
                }

                // A missing or non-numeric id resets the value to 0.
                AppGlobals.userSettings.currencyId = cfg.currencyId?.toIntOrNull() ?: 0

                // Only the first character is kept; an empty separator string leaves the setting as
                // it was.
                cfg.currencyDecimalSeparator?.firstOrNull()?.let { c -> AppGlobals.userSettings.currencyDecimalSeparator = c }
                // Names are appended to the list without clearing it first, so entries from
                // earlier loads remain.
                cfg.enabledMatchLiveClassifications?.let { names -> sportNames.addAll(names) }

                // A missing flag counts as false.
                AppGlobals.userSettings.allowPlayCgbv = cfg.allowPlayCgbv == true

                // A missing flag counts as true.
                configEnabled = cfg.regulatoryHeaderRequired ?: true

                // A missing value clears the map, so visibilityOf then returns v8 for every page.
                marketCounts = cfg.v9 ?: emptyMap()

                // Malformed JSON is logged and the previous map is kept, and the rest of the
                // fields are still copied.
                try {
                    cfg.frequentClassifications?.let { raw ->
                        frequentClassifications = Gson().fromJson(raw, FrequentClassificationsType().type)
                    }
                } catch (_: JsonSyntaxException) {
                    AppGlobals.logger.error(
                        "Can't decode the string sent by Default API on flashVars for FREQUENT_CLASSIFICATIONS",
                        mapOf(
                            cfg.frequentClassifications.toString() to "Error: "
                        ))
                }

                // An empty string leaves the list as it was. Otherwise the list is replaced, so
                // "a,b" gives ["a", "b"].
                cfg.favouriteClassifications?.let { raw ->
                    if (raw != "") {
                        favouriteIds.clear()
                        raw.split(",").forEach { s -> favouriteIds.add(s) }
                    }
                }

                configFlag = cfg.experimentalFeatures == "1"

                // The flag is copied to the settings once and then reset, so the next load reports
                // false unless reload passes true again.
                if (loggedInFromCasino) {
                    AppGlobals.userSettings.loggedInFromCasino = true
                    loggedInFromCasino = false
                } else {
                    AppGlobals.userSettings.loggedInFromCasino = false
                }

                // Each delegate is called on a copy of the list. A delegate that throws is logged,
                // and the remaining delegates are still called.
                delegates.toList().forEach { d ->
                    try {
                        d.onConfigured(cfg)
                    } catch (e: Exception) {
                        AppGlobals.logger.error(
                            "Error calling sportsConfigurationComplete on delegate",
                            mapOf(
                                d::class.simpleName.toString() to "Delegate: " ,
                                e.message.toString() to "Error: ",
                                e.cause.toString() to "Cause: ",
                            ))
                    }
                }
            } catch (e: Exception) {
                AppGlobals.logger.error(
                    "Failed to parse response from sports configuration",
                    mapOf(
                        e.message.toString() to "Error: ",
                        e.cause.toString() to "Cause: ",
                        String(data, Charsets.UTF_8) to "Config: ",
                    ))
            } finally {
                RenderGate.complete(PreRequisite.SPORTS_CONFIGURATION_HYDRATION)
                hydrated = true
            }
        }
    }

    /**
     * Only logs. hydrated stays false and the render gate is not completed here.
     */
    override fun onError(error: String) {
        AppGlobals.logger.error("GamingConfiguration initial config failed", mapOf(error to "Error: "))
    }

    override fun addDelegate(delegate: SportsConfigurationDelegate) {
        delegateRegistry.addDelegate(delegate)
    }

    class FrequentClassificationsType : TypeToken<Map<String, Int>>()

    override fun removeDelegate(delegate: SportsConfigurationDelegate) {
        delegateRegistry.removeDelegate(delegate)
    }

    override val delegates: ArrayList<SportsConfigurationDelegate>
        get() = delegateRegistry.delegates

    /**
     * Delegates get onReload before the request starts. The domain is saved before the load, so it
     * is stored even if the request fails.
     */
    fun reload(loggedInFromCasino: Boolean = false) {
        // Unlike the response paths, this iterates the live list rather than a copy.
        for (d in delegateRegistry.delegates) {
            d.onReload()
        }
        this.loggedInFromCasino = loggedInFromCasino
        this.client.listener = this
        PreferencesStore.setStringPref(SettingKey.LAST_DOMAIN, AppGlobals.config.domain.toString())
        CoroutineScope(Dispatchers.IO).launch {
            val url = "${AppGlobals.config.domain}/defaultapi/gaming-configuration"
            // A "pageblocked" response marks the page as blocked and hands delegates an empty configuration
            client.onResponseWithInfo = { request, data, resp ->
                if (data != null) {
                    val dataString = String(data, Charsets.UTF_8)

                    // Any body containing the text matches. pageBlocked is set and is never reset
                    // to false in this class.
                    if(dataString.contains("pageblocked")) {
                        pageBlocked = true
                        delegates.toList().forEach { d ->
                            try {
                                // Every delegate gets a configuration built from an empty string.
                                // A delegate that throws is logged with the request and skipped.
                                d.onConfigured(SportsConfig(""))
                            } catch (e: Exception) {
                                AppGlobals.logger.error("data failed", mapOf(request to "error: "))
                            }
                        }
                    }
                }
            }
            // The handler is set first, so a quick response is checked too.
            client.performLoad(url, HTTPLoader.RequestOptions())
        }
    }

    companion object {
        enum class PageVisibility { v8, v8_5, v9 }

        /**
         * The page must be non-empty, since first() throws on an empty string.
         */
        fun visibilityOf(page: String): PageVisibility {
            if (marketCounts.isEmpty()) return PageVisibility.v8

            // A "G" value of 1 returns v9 for every page.
            val fullMarket = marketCounts["G"]
            if (fullMarket == 1) {
                return PageVisibility.v9
            }

            // A leading '#' is stripped and the key match ignores case. For example, {"football":
            // 2} with "#Football" gives v9, a value of 1 gives v8_5, and no match gives v8.
            val normalized = page.let { if (it.first() == '#') it.drop(1) else it }
            val match = marketCounts.entries.find { (k, _) -> k.equals(normalized, ignoreCase = true) }?.value

            return when (match) {
                1 -> PageVisibility.v8_5
                2 -> PageVisibility.v9
                else -> PageVisibility.v8
            }
        }

        /**
         * Names are gathered from enabledMatchLiveClassifications across all loads.
         */
        val sportNames = arrayListOf<String>()
        var frequentClassifications: Map<String, Int> = LinkedHashMap()

        /**
         * Page keys mapped to values, filled from cfg.v9 and read by visibilityOf.
         */
        var marketCounts: Map<String, Int> = mapOf()
        var favouriteIds = arrayListOf<String>()
        var configEnabled = true
        var pageBlocked = false
        var defaultsEnabled = true
    }
}
