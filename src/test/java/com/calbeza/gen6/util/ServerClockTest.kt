/*
 * Checks that ServerClock applies the user's tzam offset to the time it is given, tells its
 * listeners the raw string, and then ticks on the main looper.
 */
package com.calbeza.gen6.util

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.useDomain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ServerClockTest {
    @Test
    fun serverTimeIsShiftedByTheUsersOffsetAndTicksOnEverySecond() {
        useDomain("http://localhost/")
        // With tzam at 60, the test expects a set time of 12:00 on 1 January to read as 13:00 in
        // London, which has no daylight saving offset in January.
        AppGlobals.userSettings.tzam = 60
        val clock = ServerClock()
        val heard = mutableListOf<String>()
        clock.addDelegate(object : ClockListener {
            override fun onTimeChanged(time: String) { heard.add(time) }
            override fun onTick() { heard.add("tick") }
        })
        clock.setTime("20240101120000")
        // effectiveEnd is non-null after setTime, so it can be read without a null check here.
        val london = Calendar.getInstance(TimeZone.getTimeZone("Europe/London")).apply { time = clock.effectiveEnd!! }
        assertEquals(13, london.get(Calendar.HOUR_OF_DAY))
        ShadowLooper.idleMainLooper()
        // One idle runs what is already due, then the looper clock advances one second. Together
        // these give exactly two ticks after the time change.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(listOf("20240101120000", "tick", "tick"), heard)
    }
}
