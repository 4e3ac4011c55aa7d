/*
 * Checks that reloading the sports configuration requests the gaming configuration from the
 * configured domain, copies its flashvars into the user settings and notifies registered
 * delegates. A local web server answers the one request. The test points the app's domain at that
 * server, registers a delegate, reloads, and waits on the main thread until the delegate has been
 * called. Only then does it read the request path and the settings.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.useDomain
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SportsConfigurationTest {
    @Test
    fun reloadFetchesTheGamingConfigurationIntoTheSettingsAndTellsItsDelegates() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody(
                """{"flashvars": {"USER_NAME": "amy", "CURRENCY_CODE": "EUR", "ODDS_TYPE": "2", "LOGGED_IN": true, "CountryCode": "IE", "CURRENCY_DECIMAL_SEPARATOR": "", "V9": {"G": 1}}}"""))
            // The domain is given without the server URL's trailing slash, and the request path
            // asserted below is checked against it.
            useDomain(server.url("/").toString().removeSuffix("/"))
            val configuration = AppGlobals.userSettings.sportsConfig
            var configured: SportsConfig? = null
            configuration.addDelegate(object : SportsConfigurationDelegate {
                override fun onConfigured(flashVars: SportsConfig) { configured = flashVars }
            })
            configuration.reload()
            // The wait ends only once onConfigured has set configured, so the assertions below run
            // after the reload has finished.
            awaitMain { configured != null }
            assertEquals("/defaultapi/gaming-configuration", server.takeRequest().path)
            val settings = AppGlobals.userSettings
            assertEquals(listOf("amy", "EUR", "IE"), listOf(settings.userName, settings.currencyCode, settings.countryCode))
            // ODDS_TYPE "2" in the body is expected to map to decimal odds.
            assertEquals(OddsFormat.Decimal, settings.oddsFormat)
            assertEquals(true, settings.loggedIn)
            // The body carries a V9 entry, and after the reload visibilityOf("#AB") is expected to
            // give PageVisibility.v9.
            assertEquals(SportsConfiguration.Companion.PageVisibility.v9, SportsConfiguration.visibilityOf("#AB"))
        }
    }
}
