/*
 * Exercises the tween helpers on Robolectric's main looper. A tween advances frame by frame from
 * its start value to its end value and then starts its chained tween. A paused tween runs when its
 * AnimationGroup starts. Viewport insets set on ViewAnimator reach registered observers scaled to
 * layout units. Each test moves time on by idling the main looper, not by sleeping.
 */
package com.calbeza.gen6.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class TweenTest {
    @Test
    fun framesDriveATweenToItsEndThenItsChainedTween() {
        val values = mutableListOf<Float>()
        var second = 0f
        var done = false
        // Every frame's value is appended to values while the tween eases from 10 to 20.
        val first = tween({ values.add(it) }, { 10f }, { 20f }, 0.2f)
        first.chain { tween({ second = it }, { 0f }, { 1f }, 0.1f).onComplete { done = true } }

        // Idling one second of looper time lets both the first tween and its chained tween reach
        // their ends.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // eased frame by frame from 10 up to 20, then the chained tween runs
        assertEquals(10f, values.first())
        assertEquals(20f, values.last())
        // More than three values shows that intermediate frames ran, not just the start and the
        // end. The sorted check shows the values never decrease.
        assertTrue(values.size > 3)
        assertEquals(values.sorted(), values)
        assertEquals(1f, second)
        assertTrue(done)
    }

    @Test
    fun aGroupsStartRunsItsWaitingTweens() {
        var value = 0f
        // The tween is paused before the group exists, so only the group's start can drive value
        // to 1.
        val waiting = tween({ value = it }, { 0f }, { 1f }, 0.1f).apply { pause() }
        AnimationGroup(list = arrayOf(waiting)).start()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(1f, value)
    }

    @Test
    fun viewportInsetsReachRegisteredObserversInLayoutUnits() {
        LayoutView.initScale()
        val observer = LayoutView(org.robolectric.RuntimeEnvironment.getApplication())
        val seen = mutableListOf<Float>()
        ViewAnimator.registry.register(observer, "test") { seen.add(it.insetTop) }
        ViewAnimator.setViewportInsets(720, 1280, 48f, 0f, 0f, 0f)
        ViewAnimator.refreshAll()
        ShadowLooper.idleMainLooper()
        // The observer is expected to be called twice: first with a top inset of 0, then with 24,
        // which is 48 px at xhdpi's density of 2.
        assertEquals(listOf(0f, 24f), seen)
        var width = 0f
        // A registration made after the insets are set reports the width at once, with no looper
        // idle: 720 px halved to 360.
        ViewAnimator.register { width = it.width }
        assertEquals(360f, width)
    }
}
