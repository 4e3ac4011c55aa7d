package com.calbeza.loginmodule

import com.calbeza.gen6.ui.FrameScheduler
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The app's frame ticker outlives each test's main thread, and the frame it asked for last never
 * comes: a test starts it again with no animations, its frames following the clock.
 */
internal fun freshFrames() {
    ShadowChoreographer.setPaused(true)
    FrameScheduler::class.java.getDeclaredField("tickers").apply { isAccessible = true }
        .let { (it.get(FrameScheduler.getInstance()) as MutableList<*>).clear() }
    FrameScheduler::class.java.getDeclaredField("scheduled").apply { isAccessible = true }
        .setBoolean(FrameScheduler.getInstance(), false)
}

/**
 * Runs the app's main thread until [done] holds, its clock in step with the wall clock that the
 * server's replies and the app's timers run on.
 */
internal fun await(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}
