package com.calbeza.sportsbook

import android.app.Application
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.reporting.LogLevel
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.ThreadPoolExecutor

/**
 * The app's launch as each test starts it (robolectric.properties names this shadow for all): App
 * asks the domain that it starts with, which can't be reached here, for Optimove's config. That
 * request ends within the launch, its failure kept by no reporter, so that no report of it reaches
 * the server of a later test. Robolectric's own Application shadow does the rest.
 */
@Implements(Application::class)
class LaunchShadow : ShadowApplication() {
    @Implementation
    protected fun onCreate() {
        val reporter = AppGlobals.logger
        reporter.setLevel(LogLevel.FATAL)
        val calls = HTTPLoader.client.dispatcher.executorService as ThreadPoolExecutor
        // Counts the finished calls before the looper lets App send its request. The wait below
        // ends when one more call finishes.
        val ended = calls.completedTaskCount
        ShadowLooper.idleMainLooper()
        val end = System.currentTimeMillis() + 5000
        // Polls every 10 ms for at most 5 s of wall time, and goes on without failing if the call
        // never ends.
        while (calls.completedTaskCount == ended && System.currentTimeMillis() < end) Thread.sleep(10)
        // Runs what was posted to the main looper while waiting, before the reporter's level goes
        // back up.
        ShadowLooper.idleMainLooper()
        reporter.setLevel(LogLevel.INFO)
    }
}
