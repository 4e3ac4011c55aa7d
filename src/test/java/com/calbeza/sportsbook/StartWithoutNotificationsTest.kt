/*
 * Runs the start flow under Robolectric with notifications denied, then checks that the screen
 * holds a MainModule view, that PushManager reports notifications off and that the flow never
 * showed them as on.
 */
package com.calbeza.sportsbook

import com.calbeza.mainmodule.MainModule
import com.calbeza.pushnotificationslib.PushManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The start in a process of its own, with the notification permission denied. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class StartWithoutNotificationsTest {
    @Test
    fun aUserWhoDeniesNotificationsIsNotToldTheyAreOnAndReachesTheMainScreen() {
        val flow = StartFlow()
        try {
            val home = flow.run(allowNotifications = false)
            // Passes if any view that StartFlow.views yields from the decor view is a MainModule.
            assertTrue(StartFlow.views(home.window.decorView).any { it is MainModule })
            assertFalse(PushManager.isNotificationsEnabled())
            assertFalse(flow.notificationsShownOn)
        } finally {
            // Stopping the backend in finally runs even when an assertion throws.
            flow.backend.stop()
        }
    }
}
