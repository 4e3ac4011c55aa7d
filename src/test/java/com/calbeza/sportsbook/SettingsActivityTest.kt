/*
 * Checks that SettingsActivity lists its two switch rows and the version line. It also checks that
 * clicking the Clear settings row calls the static back-press callback once and finishes the
 * activity.
 */
package com.calbeza.sportsbook

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private fun texts(view: View) = StartFlow.views(view).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Searches depth first and returns the first list row, meaning a group whose parent is a
     * RecyclerView, that shows the title anywhere below it; it returns null when no row matches.
     */
    private fun rowWithTitle(view: View, title: String): View? {
        if (view is ViewGroup) {
            if (view.parent is androidx.recyclerview.widget.RecyclerView && texts(view).contains(title)) return view
            for (i in 0 until view.childCount) rowWithTitle(view.getChildAt(i), title)?.let { return it }
        }
        return null
    }

    @Test
    fun showsTheSwitchesAndVersionAndClearCallsTheDelegate() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Runs posted main-thread work so the list's rows are bound before their texts are read.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        val shown = texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("Clear settings", "Skip Settings Screen", "Version: 4.0.0.60-row")))
        // The count of 2 means each switch title appears exactly once, not repeated across rows.
        assertEquals(2, shown.count { it == "Clear settings" || it == "Skip Settings Screen" })

        var cleared = 0
        SettingsActivity.setBackPressCallback { cleared++ }
        try {
            rowWithTitle(root, "Clear settings")!!.performClick()
            assertEquals(1, cleared)
            assertTrue(activity.isFinishing)
        } finally {
            // The callback is held statically, so it is cleared here even when an assertion fails.
            SettingsActivity.setBackPressCallback(null)
        }
    }
}
