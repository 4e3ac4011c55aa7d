/*
 * Shows a page indicator by passing the current page, page count and selected color to an inner
 * PageIndicator child. Each setter sets a dirty flag and asks for a property or layout pass.
 * onPropertiesUpdate and onLayoutUpdate then push the flagged changes to the indicator and clear
 * the flags. The indicator shows at most four dots on each side of the current page.
 */
package com.calbeza.gen6.ui

import android.content.Context

class PageDotsView(context: Context) : LayoutView(context), PageIndicator2 {

    override var currentPage = 0
        get() = field
        set(value) {
            // Negative pages are ignored. For example, with 5 pages and page 1 selected,
            // trailingDots becomes 3.
            if (value == field || value < 0) return
            field = value

            trailingDots = numberOfPages - (field + 1)
            selectionDirty = true
            markPropertiesDirty()
        }

    override var numberOfPages = 5
        get() = field
        set(value) {
            if (value == field) return
            field = value
            trailingDots = value - (currentPage + 1)
            pagesDirty = true
            markLayoutDirty()
        }

    override var unselectedDotColor = RgbaColor(0x666666)

    override var totalTeams: List<String> = listOf()

    override var selectedDotColor = RgbaColor(0x168361)
        get() = field
        set(value) {
            if (value == field) return
            field = value
            selectionDirty = true
            markPropertiesDirty()
        }

    /**
     * With the defaults this starts at 5 - (0 + 1) = 4.
     */
    private var trailingDots = numberOfPages - (currentPage + 1)

    private var selectionDirty: Boolean = true
    private var hiddenDirty: Boolean = false
    private var pagesDirty: Boolean = false

    private val indicator: PageIndicator = PageIndicator(context, selectedDotColor, unselectedDotColor)

    private fun setLeftRightDots(container: PageIndicator) {
        // Each side is capped at four dots. For example, page 6 of 17 gives 4 left and 4 right,
        // not 6 and 10.
        container.leftDotCount = if (currentPage < 4) currentPage else 4
        container.rightDotCount = if (trailingDots < 4) trailingDots else 4
    }

    override var isHidden = false
        get()  = field
        set(value) = if (value == field) { } else {
            field = value
            hiddenDirty = true
            markLayoutDirty()
        }

    override fun onPropertiesUpdate() {
        if (selectionDirty) {
            indicator.selectedDotColor = selectedDotColor
            indicator.pendingUpdate = true
            selectionDirty = false
            setLeftRightDots(indicator)
        }
    }

    override fun onCreateChildren() {
        addSubview(indicator)
    }

    override fun onLayoutUpdate() {
        if (hiddenDirty) {
            hiddenDirty = false
            // When the view has just been hidden, this pass returns before the rebuild, height and
            // dot count updates.
            if (isHidden) {
                return
            }
            indicator.rebuild()
        }
        indicator.height = height
        if (pagesDirty) {
            pagesDirty = false
            setLeftRightDots(indicator)
        }
    }
}
