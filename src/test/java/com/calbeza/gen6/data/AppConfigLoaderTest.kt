/*
 * Tests that AppConfigLoader fetches the custom URLs from the configured domain and hands each
 * registered ConfigDelegate the SubscriptionData whose page code, such as "#AB", begins its
 * pageData. Each reply entry maps PD, UR and FL into SubscriptionData, with FL 2 asserted as
 * RequestFlags.BATCH.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.useDomain
import com.calbeza.gen6.withServer
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigLoaderTest {
    /**
     * Counts callbacks so a test can wait until exactly one has arrived and then read what was
     * found.
     */
    private class Page(override val pageData: String) : ConfigDelegate {
        var found: SubscriptionData? = null
        var calls = 0
        override fun onSubscriptionFound(subscriptionData: SubscriptionData?) { found = subscriptionData; calls++ }
    }

    @Test
    fun theCustomPullUrlsReachTheDelegatesWaitingForThemAndLaterOnesAtOnce() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"flags": [{"PD": "#AB", "FL": 2, "UR": "/custom/ab"}]}"""))
            useDomain(server.url("/").toString())
            // Fetching before registering puts the delegate in the waiting case; its answer comes
            // back through the main looper, hence awaitMain.
            AppConfigLoader.fetch()
            val waiting = Page("#AB#1#")
            AppConfigLoader.register(waiting)
            awaitMain { waiting.calls == 1 }
            assertEquals(SubscriptionData("#AB", "/custom/ab", RequestFlags.BATCH), waiting.found)
            // The fetch hits this fixed path under the domain, not the custom URL it returns.
            assertEquals("/appconfigapi/gen6/android/1/customurls/", server.takeRequest().path)

            val late = Page("#AB#2#")
            AppConfigLoader.register(late)
            // Once loaded, a new delegate is answered inside register itself, with no looper run
            // in between.
            assertEquals("/custom/ab", late.found?.url)
        }
    }

    /** After an empty reply and a failed request, the next fetch is still sent and answers the delegates. */
    @Test
    fun anEmptyReplyOrAFailedRequestLetsTheNextFetchRun() {
        withServer(MockResponse().setBody(""), MockResponse().setResponseCode(500),
            MockResponse().setBody("""{"flags": [{"PD": "#CD", "FL": 2, "UR": "/custom/cd"}]}""")) { server ->
            AppConfigLoader.fetch()
            awaitMain { !AppConfigLoader.isLoaded() }
            AppConfigLoader.fetch()
            awaitMain { !AppConfigLoader.isLoaded() }
            AppConfigLoader.fetch()
            val waiting = Page("#CD#1#")
            AppConfigLoader.register(waiting)
            awaitMain { waiting.calls == 1 }
            assertEquals("/custom/cd", waiting.found?.url)
            // Three requests reached the server, so neither the empty body nor the 500 stopped the
            // later fetches from being sent.
            assertEquals(3, server.requestCount)
        }
    }
}
