package com.calbeza.applicationpreferences

import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.withServer
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MOSUserPreferencesTest {
    /**
     * GooglePaySupported is JSON inside a string, and the amount is a decimal string; both are
     * parsed into typed fields below.
     */
    private val userData = """{"Success":"true","Response":{"UserDataResults":{"MessageCount":"3",
        "QuickDepositSupported":"Menu,Card","Last4CardDigits":"1234","MinimumQuickDepositAmount":"10.50",
        "GooglePaySupported":"{\"PaymentNetworks\":[\"visa\",\"mastercard\"],\"Exponent\":\"2\"}"}}}"""

    @Test
    fun memberDataLoadsFromTheServerAndIsKeptForAMinutePerUser() =
        withServer(MockResponse().setBody(userData), MockResponse().setBody("""{"Success":"false"}""")) { server ->
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
            AppGlobals.userSettings.customerId = "42"
            val prefs = PreferencesStore.getAdditionalPrefs<MOSUserPreferences>()
            var loaded = 0
            prefs.reload { loaded++ }
            awaitMain { loaded == 1 }
            assertTrue(server.takeRequest().path!!.startsWith("/moswrapperapi/v2getuserdata?"))
            assertEquals(3, prefs.messageCount)
            // "Menu,Card" lists Menu, so the menu flavour of quick deposit is on.
            assertTrue(prefs.quickDepositMenu)
            assertEquals("1234", prefs.last4CardDigits)
            assertEquals(10.5, prefs.minimumQuickDepositAmount, 0.0)
            assertEquals(listOf("VISA", "MASTERCARD"), prefs.googlePaySupported?.PaymentNetworks?.toList())
            assertEquals("42", prefs.lastUserId)

            // The same user within the minute: no request. Another user: a new one, whose failed
            // answer leaves the data as it was.
            prefs.reload { loaded++ }
            AppGlobals.userSettings.customerId = "43"
            prefs.reload { loaded++ }
            awaitMain { loaded == 2 }
            // One request per user; the repeat for user 42 within the minute made none.
            assertEquals(2, server.requestCount)
            // The failed answer for user 43 leaves the earlier count of 3.
            assertEquals(3, prefs.messageCount)
        }
}
