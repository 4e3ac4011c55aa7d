/*
 * Builds a Layout that places included children in one row, then centres them vertically in the
 * resulting height.
 */
package app.login

import com.calbeza.gen6.ui.Layout
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutProperties
import com.calbeza.gen6.ui.LayoutView2
import com.calbeza.gen6.ui.horizontalMeasure

/**
 * Argument order matters here: verticalMargin is passed to arrangeRow as the left inset, and
 * bottomMargin is added below the tallest child.
 */
fun createRowSpec(horizontalGap: Float = 0f, topMargin: Float = 0f, verticalMargin: Float = 0f, bottomMargin: Float = 0f, setsWidth: Boolean = false): Layout {
    return Layout(
        { container: LayoutContainer -> container.arrangeRow(topMargin, verticalMargin, horizontalGap, bottomMargin, setsWidth) },
        LayoutProperties(verticalMargin.toInt(), horizontalGap.toInt()),
        horizontalMeasure()
    )
}

/**
 * With left 10, gap 5 and child widths 40 and 60, the children go to x=10 and x=55. With top 4 and
 * heights 20 and 30, the height is 34+default. With no included children, the height is
 * top+default.
 */
private fun LayoutContainer.arrangeRow(top: Float, left: Float, gap: Float, default: Float, setsWidth: Boolean) {
    var contentWidth = left

    var maxChildHeight = top

    // First pass: position children horizontally
    for (child in children) {
        // Children that are not LayoutView2, or are excluded from layout, get no position and do
        // not affect the size.
        val view = child as? LayoutView2 ?: continue
        if (!view.includeInLayout) continue

        view.x = contentWidth
        view.y = top
        contentWidth += view.width + gap
        maxChildHeight = maxOf(maxChildHeight, top + view.height)
    }

    // Set container height
    height = maxChildHeight + default

    if (setsWidth) {
        // Back out the last gap

        width = left - gap + contentWidth
    }

    // Second pass: vertically center children
    for (child in children) {
        val view = child as? LayoutView2 ?: continue
        if (!view.includeInLayout) continue

        // This overrides the y=top set in the first pass. With height 40, a 20-high child sits at
        // 10 and a 30-high child at 5.
        view.y = (height - view.height) / 2
    }
}
