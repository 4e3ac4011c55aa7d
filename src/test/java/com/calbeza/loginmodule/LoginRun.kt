package com.calbeza.loginmodule

import androidx.appcompat.app.AppCompatActivity
import com.calbeza.gen6.ui.FrameScheduler
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.mainmodule.MainModule
import com.calbeza.sportsbook.App
import org.robolectric.Robolectric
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

/** The main screen in the app's current activity, as AppDelegate shows it. */
internal fun appMainScreen(): MainModule {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    App.setActivityAndRefresh(activity)
    LayoutView.initScale()
    return MainModule(activity).apply {
        activity.setContentView(this)
        onAddedToSuperview()
    }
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
