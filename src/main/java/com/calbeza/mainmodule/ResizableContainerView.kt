package com.calbeza.mainmodule

import android.content.Context
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.TouchView

/**
 * Hidden container that makes its subviews lay out again whenever its height changes.
 */
open class ResizableContainerView(context: Context) : TouchView(context) {

    /**
     * Always hidden and excluded from layout, so it takes no space. The method is final, so
     * subclasses cannot re-enable it.
     */
    final override fun onCreateChildren() {
        includeInLayout = false
        visible = false
    }

    /**
     * Taps and touch starts do nothing, and subclasses cannot replace these handlers.
     */
    final override var tapHandler: ((TapEvent) -> Unit)? = {}
    final override var touchesBegan: () -> Unit = {}

    final override var height: Float
        get() = super.height
        set(value) {
            // Setting an equal height returns early, so no relayout is triggered.
            if (super.height == value) return
            super.height = value

            for (sub in subviews) {
                // Tell each LayoutView subview to re-measure against the new size.
                (sub as? LayoutView)?.markLayoutDirty()

                // Propagate a fresh layout pass into the subview's LayoutContainer children.
                for (child in sub.children) {
                    (child as? LayoutContainer)?.scheduleLayoutIfNeeded()
                }
            }
        }
}
