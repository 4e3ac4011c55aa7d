/*
 * Shows a row of dots: leftDotCount unselected dots, then one selected dot, then rightDotCount
 * unselected dots, with the outer dots faded. Setting either count raises a flag and calls
 * markLayoutDirty. onLayoutUpdate then recomputes dotCount, rebuilds every DotView, sets the width
 * to 11 per dot and centres the indicator in its superview. The layout created in onCreateChildren
 * runs the same width and centring step once, through applyDotWidth.
 */
package com.calbeza.gen6.ui

import android.content.Context

class PageIndicator(context: Context, var selectedDotColor: RgbaColor, var unselectedDotColor: RgbaColor) : LayoutContainer(context) {
    /**
     * Holds the dots in the same order they are added as subviews, and is cleared along with them
     * on every rebuild.
     */
    private val dots = ArrayList<DotView>()

    var leftDotCount = 0
        set(value) {
            // Negative values and unchanged values are ignored, so neither one requests a
            // relayout.
            if (field != value && value >= 0) {
                field = value
                leftCountChanged = true
                markLayoutDirty()
            }
        }
    var rightDotCount = 0
        set(value) {
            if (field != value && value >= 0) {
                field = value
                rightCountChanged = true
                markLayoutDirty()
            }
        }

    private var leftCountChanged = false
    private var rightCountChanged = false
    private var dotCount = 0
    private var layoutDirty = false
    /**
     * Any assignment, even false, calls markLayoutDirty. onLayoutUpdate clears it again after
     * rebuilding.
     */
    var pendingUpdate = false
        set(value) {
            field = value
            markLayoutDirty()
        }

    companion object {
        /**
         * Does nothing unless the superview is a LayoutView. For example, 2 left and 3 right dots
         * give dotCount 6 and a width of 66.
         */
        private val applyDotWidth = { n: PageIndicator ->
            (n.superview as? LayoutView)?.run {
                n.width = n.dotCount * 11f // width taken per dot

                LayoutView.aligner.centerHorizontally(this, n)
            }
            Unit
        }
    }

    override fun onLayoutUpdate() {
        super.onLayoutUpdate()
        if (leftCountChanged) {
            // Flags are cleared once handled, and the dots are rebuilt even when the total stays
            // the same. updateDotCount returns early when the value is the same.
            leftCountChanged = false
            layoutDirty = true
            this.updateDotCount(leftDotCount + 1 + rightDotCount)
        }
        if (rightCountChanged) {
            rightCountChanged = false
            layoutDirty = true
            this.updateDotCount(leftDotCount + 1 + rightDotCount)
        }

        // pendingUpdate forces a rebuild without any count change, for example so that changed dot
        // colours take effect.
        if (layoutDirty || pendingUpdate) {
            layoutDirty = false
            pendingUpdate = false
            this.rebuildDots()
            (superview as? LayoutView)?.let {
                this.width = dotCount * 11f // width taken per dot

                LayoutView.aligner.centerHorizontally(it, this)
            }
        }
    }

    override fun onCreateChildren() {
        // 5 apart, with the 6 high dots centred in a height of 10
        layout = LayoutFactory.withAfterOnce(LayoutFactory.horizontalLayout(horizontalGap = 5f, topMargin = 2f, bottomMargin = 2f)) {
            applyDotWidth(this)
        }
    }

    /**
     * Rebuilds the dots immediately, without touching the flags, dotCount or width.
     */
    fun rebuild() {
        this.rebuildDots()
    }

    private fun rebuildDots() {
        this.clearSubviews()
        dots.clear()
        // The range 1..0 is empty, so a count of 0 adds no dots on that side.
        for (i in 1..leftDotCount) {
            val dot = DotView(context, unselectedDotColor)

            // Fades by distance from the selected dot. With leftDotCount 5, i=1 and i=2 (distances
            // 4 and 3) get 0.5, i=3 (distance 2) gets 0.75, and i=4 and i=5 stay opaque.
            if(leftDotCount-i > 1)dot.alpha = 0.75f
            if(leftDotCount-i > 2)dot.alpha = 0.5f
            dots.add(dot)
            addSubview(dot)
        }
        val selectedDot = DotView(context, selectedDotColor)
        dots.add(selectedDot)
        addSubview(selectedDot)
        for (i in 1..rightDotCount) {
            val dot = DotView(context, unselectedDotColor)

            // Mirrors the left side: i=1 and i=2 stay opaque, i=3 gets 0.75 and i=4 onward get
            // 0.5.
            if(i > 2) dot.alpha = 0.75f
            if(i > 3)dot.alpha = 0.5f
            dots.add(dot)
            addSubview(dot)
        }
    }

    /**
     * Only records the new total and flags a rebuild. The width is applied later, in
     * onLayoutUpdate.
     */
    private fun updateDotCount(value: Int) {
        if (dotCount == value)
            return
        dotCount = value
        layoutDirty = true
    }
}
