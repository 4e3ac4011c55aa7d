package com.calbeza.gen6.ui

import android.content.Context

/**
 * A [LayoutView] whose graphics are drawn by the assignable [skin] lambda.
 */
open class SkinnedView(context: Context) : LayoutView(context) {

    var skinChanged: Boolean = false

    /**
     * Graphics routine invoked from [drawGraphics]. Assigning it schedules a redraw.
     */
    var skin: ((ScaledRect, CanvasDrawer) -> Unit)? = null
        set(value) {
            field = value
            // Repeated assignments before the next draw request only one redraw; the last value
            // assigned is the one drawn.
            if (skinChanged) return
            skinChanged = true
            markGraphicsDirty()
        }

    final override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        // Cleared before the skin runs, so assigning a skin during drawing schedules another
        // redraw.
        skinChanged = false
        skin?.invoke(rect, graphics)
    }
}
