package com.calbeza.sportsbook

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmptyDeepLinkActivityTest {
    /** Opens the link, after the activities that the app started before it are taken off the queue. */
    private fun open(link: String): EmptyDeepLinkActivity {
        // Started activities queue on the application shadow, so anything left over from the
        // launch would otherwise be read as the deep link's forward.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue
        return Robolectric.buildActivity(EmptyDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
    }

    @Test
    fun anOAuthLinkWithACodeBringsTheMainActivityForwardWithTheLink() {
        val flow = StartFlow()
        try {
            val home = flow.launch()
            val received = mutableListOf<Intent>()
            val delegate = object : ActivityCallbacks {
                override fun onNewIntent(intent: Intent) { received.add(intent) }
            }
            AppDelegate.addDelegate(delegate)

            val link = "exampleapp://oauth/external/callback?code=abc"
            val deepLink = open(link)
            assertTrue(deepLink.isFinishing)
            val forward = shadowOf(deepLink).nextStartedActivity
            assertEquals(ComponentName(deepLink, AppDelegate::class.java), forward.component)
            assertEquals(Uri.parse(link), forward.data)
            val flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Masking with the three flags checks that each of them is set and ignores any other
            // flags on the intent.
            assertEquals(flags, forward.flags and flags)

            // The running AppDelegate receives it as a new intent and hands it to its delegates.
            flow.controller.newIntent(forward)
            assertEquals(Uri.parse(link), home.intent.data)
            // Exactly one intent must reach the delegate, and it must carry the same link.
            assertEquals(listOf(Uri.parse(link)), received.map { it.data })
            AppDelegate.removeDelegate(delegate)

            // Without a code nothing is forwarded, and the activity still finishes.
            val plain = open("exampleapp://oauth/external/callback?state=1")
            assertTrue(plain.isFinishing)
            assertNull(shadowOf(plain).nextStartedActivity)
        } finally {
            flow.backend.stop()
        }
    }
}
