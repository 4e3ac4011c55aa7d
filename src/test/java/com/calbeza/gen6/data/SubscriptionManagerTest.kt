/*
 * Drives SubscriptionManager against a MockWebServer to show how page topics are pulled and
 * released. Subscribers of one topic share a single HTTP pull, whose parsed stems are registered
 * in AppGlobals.logging. A topic's stems stay registered until the last unsubscribe, here one made
 * with RequestFlags.NO_GRACE_PERIOD. A pull that failed leaves the topic to be pulled again by the
 * next subscriber.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.useDomain
import com.calbeza.gen6.withServer
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SubscriptionManagerTest {
    @Test
    fun aPageTopicIsPulledOnceForAllItsSubscribersAndTornDownWithTheLastOne() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("F|EN;IT=x1;NM=A;|EN;IT=x2;NM=B;|"))
            useDomain(server.url("/").toString())
            val manager = SubscriptionManager(ResponseCallbacks(), PullDataProcessor())
            val heard = mutableListOf<String>()
            manager.subscribe("#P1#") { heard.add("first") }
            manager.subscribe("#P1#") { heard.add("second") }
            awaitMain { heard.size == 2 }
            // The callbacks are heard newest first, so the second subscriber comes before the
            // first.
            assertEquals(listOf("second", "first"), heard)
            // The topic id is URL-encoded into the pd parameter, '#' becoming %23, while lid, zid
            // and cid go out empty in this setup.
            assertTrue(server.takeRequest().path!!.startsWith("/api?lid=&zid=&pd=%23P1%23&cid="))
            // No second request arrives within 100 ms, so the second subscribe reused the first
            // pull.
            assertNull(server.takeRequest(100, TimeUnit.MILLISECONDS))
            assertNotNull(AppGlobals.logging.getStem("#P1#"))

            // This unsubscribe drops only one of the two subscribers, so the child stem x1 is
            // still registered.
            manager.unsubscribe("#P1#")
            assertNotNull(AppGlobals.logging.getStem("x1"))
            // The last unsubscribe, made with no grace period, removes the page stem and its
            // children at once.
            manager.unsubscribe("#P1#", RequestFlags.NO_GRACE_PERIOD)
            assertNull(AppGlobals.logging.getStem("#P1#"))
            assertNull(AppGlobals.logging.getStem("x1"))
        }
    }

    /** A page whose pull failed is pulled again on the next subscribe, and a reply whose last blob has no ';' after its id still reaches it. */
    @Test
    fun aPageWhosePullFailedIsPulledAgainOnTheNextSubscribe() {
        // The first reply is a 500, and the second holds two blobs separated by '\b', the last one
        // giving IT=y2 with nothing after it.
        withServer(MockResponse().setResponseCode(500), MockResponse().setBody("F|EN;IT=y1;NM=A;|\bF|EN;NM=B;IT=y2")) { server ->
            val manager = SubscriptionManager(ResponseCallbacks(), PullDataProcessor())
            val heard = mutableListOf<String>()
            manager.subscribe("#P2#") { heard.add("failed") }
            awaitMain { heard.size == 1 }
            manager.subscribe("#P2#") { heard.add("loaded") }
            // Waiting on requestCount first shows that the second subscribe issued a new pull
            // instead of reusing the failed one.
            awaitMain { server.requestCount == 2 }
            awaitMain { heard.size == 2 }
            assertEquals(listOf("failed", "loaded"), heard)
            assertNotNull(AppGlobals.logging.getStem("y1"))
        }
    }
}
