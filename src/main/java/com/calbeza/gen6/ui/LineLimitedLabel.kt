/*
 * Switches the TextView between one line and up to numberOfLines lines, depending on whether the
 * text's one-line width exceeds the view width. It then lets AutoSizeLabel remeasure.
 */
package com.calbeza.gen6.ui

import android.content.Context
import android.widget.TextView
import com.calbeza.activitylimitmodule.divideByDensity
import kotlin.math.ceil

/**
 * A label that renders a single line of text and handles dynamic line wrapping.
 */
open class LineLimitedLabel(context: Context) : AutoSizeLabel(context) {

    var numberOfLines: Int = Int.MAX_VALUE
        set(value) {
            if (value == field) return
            field = value
            needsSingleLineReset = true
            markLayoutDirty()
        }

    override val label: TextView = TextView(context).apply {
        isSingleLine = numberOfLines == 1
    }

    /**
     * Both flags start true, so the first layout pass always applies one of the two settings
     * below.
     */
    private var needsSingleLineReset = true
    private var overflowing = true

    override fun onLayoutUpdate() {
        // Measure text to modify line count and reset method on overflow
        val labelWidth = ceil(LayoutView.divideByDensity(label.paint.measureText(text ?: "")))
        val wasOverflowing = overflowing
        overflowing = labelWidth > width

        when {
            // Overflowing text gets numberOfLines lines, staying single-line only when that is 1,
            // whenever it starts overflowing or numberOfLines has changed. Text that stops
            // overflowing goes back to one line. Example: text 150 wide in a view 120 wide
            // overflows.
            overflowing && (overflowing != wasOverflowing || needsSingleLineReset) -> {
                label.isSingleLine = numberOfLines == 1
                label.maxLines = numberOfLines
            }
            overflowing != wasOverflowing -> {
                label.isSingleLine = true
                label.maxLines = 1
            }
        }
        needsSingleLineReset = false
        super.onLayoutUpdate()
    }
}
