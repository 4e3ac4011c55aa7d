/*
 * Checks how the shared ValidationManager batches work. Invalidations and enqueued callbacks run
 * only when the main looper runs or flush is called. A run goes through callbacks, then
 * validation, then layouts from the deepest nest level up. Item records each call it gets into a
 * shared list so the order can be asserted.
 */
package com.calbeza.gen6.validation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ValidationManagerTest {
    /**
     * The then action runs after the layout is recorded, which lets a layout invalidate more work
     * during a flush.
     */
    private class Item(override var nestLevel: Int, val order: MutableList<String>, val name: String, val then: () -> Unit = {}) : LayoutValidatable, Validatable {
        override var needsLayout = false
        override var validationState = ValidationState.Normal
        override fun updateLayout2() { order.add("layout $name"); then() }
        override fun validate() { order.add("validate $name") }
    }

    @Test
    fun oneFlushOnTheMainThreadRunsCallbacksThenValidationThenLayoutsDeepestFirst() {
        val manager = ValidationManager.getInstance()
        val order = mutableListOf<String>()
        val parent = Item(1, order, "parent")
        val child = Item(2, order, "child")
        manager.invalidateLayout(parent)
        manager.invalidateLayout(child)
        // Invalidating the child twice still gives one layout entry, so repeated invalidations
        // collapse into one.
        manager.invalidateLayout(child)
        manager.invalidateValidation(parent)
        manager.enqueue { order.add("callback") }
        // Nothing runs at invalidation time; all of the work waits for the looper.
        assertTrue(order.isEmpty())

        ShadowLooper.idleMainLooper()
        // The child at nest level 2 lays out before the parent at level 1.
        assertEquals(listOf("callback", "validate parent", "layout child", "layout parent"), order)
    }

    /** Work that a manual flush invalidates is flushed by the main thread afterwards. */
    @Test
    fun workInvalidatedDuringAManualFlushRunsAfterIt() {
        val manager = ValidationManager.getInstance()
        val order = mutableListOf<String>()
        val later = Item(2, order, "later")
        // The layout of first invalidates later while the manual flush is running.
        manager.invalidateLayout(Item(1, order, "first") { manager.invalidateLayout(later) })
        manager.flush()
        ShadowLooper.idleMainLooper()
        // later is laid out once, after first, once the looper has been idled.
        assertEquals(listOf("layout first", "layout later"), order)
    }
}
