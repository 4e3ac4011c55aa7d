/*
 * Tests PopupManager's queue on a root attached with attachRoot. A HIGH priority popup is shown
 * over a normal one, which fades out and leaves the root, then returns when the high one is
 * removed. Removing the last popup hides the root. A popup added behind one of equal priority
 * waits without a superview until the first is removed.
 */
package com.calbeza.gen6.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PopupManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds a 50 by 20 view that implements AnimatableView, as PopupManager's popups do here.
     */
    private fun popup() = object : LayoutView(context), AnimatableView {}.apply {
        width = 50f
        height = 20f
    }

    @Test
    fun aHigherPriorityPopupTakesOverAndTheDisplacedOneReturnsAfterIt() {
        LayoutView.initScale()
        val root = object : TouchView(context) {
            override var touchesBegan: () -> Unit = {}
        }.apply {
            width = 200f
            height = 200f
        }
        root.onAddedToSuperview()
        PopupManager.attachRoot(root)
        val low = popup()
        val high = popup()

        PopupManager.AddPopup(low, transitionTime = 0f)
        // A popup added without a sentRoot goes onto the attached root.
        assertEquals(root, low.superview)
        PopupManager.AddPopup(high, transitionTime = 0f, priority = PopupPriority.HIGH)
        assertEquals(root, high.superview)
        assertTrue(PopupManager.hasPriorityPopup())

        // the displaced popup fades out over the default 0.2 seconds, then leaves the root
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(low.superview)
        assertFalse(PopupManager.isPopupShowing(low))

        PopupManager.RemovePopup(high, transitionTime = 0f)
        assertNull(high.superview)
        // Removing the high popup puts the displaced one straight back on the root, showing again.
        assertEquals(root, low.superview)
        assertTrue(PopupManager.isPopupShowing(low))

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        PopupManager.RemovePopup(low, transitionTime = 0f)
        assertFalse(PopupManager.hasPopups())
        // With no popups left, the root is hidden.
        assertFalse(root.visible)
        ShadowLooper.idleMainLooper()

        // a popup queued behind one of the same priority is shown on the root itself when its turn comes
        val first = popup()
        val second = popup()
        PopupManager.AddPopup(first, transitionTime = 0f)
        PopupManager.AddPopup(second, transitionTime = 0f)
        // Equal priority does not displace the first popup, so the second waits unattached.
        assertNull(second.superview)
        PopupManager.RemovePopup(first, transitionTime = 0f)
        assertEquals(root, second.superview)
        PopupManager.RemovePopup(second, transitionTime = 0f)
        ShadowLooper.idleMainLooper()
    }
}
