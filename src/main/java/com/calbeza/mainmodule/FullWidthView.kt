/*
 * Spans the full width and stays out of layout. It reports every hit-tested point as handled: the
 * default dispatch still runs, but its result is ignored.
 */
package com.calbeza.mainmodule

import android.content.Context
import android.view.MotionEvent
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2

class FullWidthView(context: Context) : LayoutView(context) {
    override fun onCreateChildren() {
        percentWidth = LayoutDefaults.fullWidth
        includeInLayout = false
    }

    override fun dispatchHitTest(
        point: Point2,
        event: MotionEvent?,
    ): Boolean {
        super.dispatchHitTest(point, event)
        return true
    }
}
