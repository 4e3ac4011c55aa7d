/*
 * Lifecycle hooks with empty default bodies, so implementers override only the events they need.
 */
package com.calbeza.sportsbook

import android.content.Intent

interface ActivityCallbacks {
    fun onResumed() {}

    fun onPaused() {}

    fun onStopped() {}

    fun onNewIntent(intent: Intent) {}

    fun onStarted() {}

    fun onDestroyed() {}

    /** Called for callbacks added with AppDelegate.addActivityCallbacks. */
    fun onActivityResumed() {}
}
