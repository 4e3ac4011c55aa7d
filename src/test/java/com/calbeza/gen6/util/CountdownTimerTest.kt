/*
 * Checks that a repeating CountdownTimer calls its listeners once per period, with an increasing
 * tick count, until it is stopped.
 */
package com.calbeza.gen6.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CountdownTimerTest {
    @Test
    fun aRepeatingCountdownTicksOncePerPeriodUntilStopped() {
        val timer = CountdownTimer(0.2f, repeats = true)
        val ticks = mutableListOf<Int>()
        timer.addDelegate(object : CountdownListener {
            // Ticks arrive while the test thread is asleep, so the list is locked on every add and
            // on the final read.
            override fun onTimerTick(timer: CountdownTimer) { synchronized(ticks) { ticks.add(timer.tickCount) } }
        })
        timer.start()
        Thread.sleep(700)
        timer.stop()
        val seen = synchronized(ticks) { ticks.toList() }
        // A 700 ms run at a 0.2 s period gives about 3 ticks. The range 2 to 4 allows for
        // scheduling jitter.
        assertTrue(seen.toString(), seen.size in 2..4)
        // tickCount starts at 1 and goes up by one on each tick, with no gaps.
        assertEquals((1..seen.size).toList(), seen)
    }
}
