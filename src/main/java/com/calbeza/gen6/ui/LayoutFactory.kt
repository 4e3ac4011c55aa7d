/*
 * Builds Layout objects whose placement closures position a container's included children and set
 * its height, each paired with LayoutProperties and one of the two measure lambdas here. The
 * measure lambdas size percent-width children from widthInt minus twice the margin, staticWidth
 * and gaps; placement then reads those widths. A percentWidth of -1 marks a fixed-width child that
 * measuring leaves alone. withAfter and withAfterOnce wrap an existing Layout to run a callback
 * after placement.
 */
package com.calbeza.gen6.ui

import kotlin.math.floor

object LayoutFactory {

    /**
     * Gives every percent child floor(percentWidth × free space) with no rows, counting one gap
     * per pair of neighbours over all children, included or not. Example: widthInt 300, margin 10,
     * staticWidth 0, three children, gap 5: 280 − 10 = 270, so a 0.5 child gets 135.
     */
    val verticalMeasure: (LayoutView2, LayoutProperties) -> Unit = { layout: LayoutView2, props: LayoutProperties ->
        val totalWidth = layout.widthInt - (props.verticalMargin shl 1) - layout.staticWidth
        val children = layout.children
        val numChildren = children.size
        val fixedLenFixed = if(props.horizontalGap > 0) (numChildren - 1) * props.horizontalGap else 0
        val freeSpace = totalWidth - fixedLenFixed
        var index = 0
        while(index < numChildren) {
            val child = children[index]
            index++
            if(child.percentWidth > -1f) {
                val width = floor(child.percentWidth * freeSpace)
                child.width = width
            }
        }
    }

    // Sizes percent-width children row by row; a row ends once its percentages exceed 0.99
    val horizontalMeasure: (LayoutView2, LayoutProperties) -> Unit = measure@{ layout: LayoutView2, props: LayoutProperties ->
        var start = 0
        val totalWidth = layout.widthInt - (props.verticalMargin shl 1) - layout.staticWidth
        val children = layout.children
        val numChildren = children.size
        // Space left for the current row's percent children after its fixed widths and gaps.
        var availableWidth = remainingWidth(start, children, totalWidth, props.horizontalGap)
        // Floored widths already given in this row, so the closing child can take the rest.
        var usedWidth = 0
        while(start < numChildren) {
            var totalPercent = 0f
            var end = start
            while (end < numChildren) {
                val child = children[end]
                end++
                if (child.percentWidth == -1f) {
                    // Fixed children add nothing here; their own width and gaps are already subtracted
                    // by remainingWidth.
                    continue
                }
                totalPercent += child.percentWidth
                // Using 0.99 rather than 1 lets float sums such as 0.33 + 0.33 + 0.34 close the
                // row.
                if (totalPercent > 0.99) {
                    val width = floor(child.percentWidth * availableWidth)
                    // The closing child ends up with availableWidth − usedWidth, so the row fills
                    // exactly: with 101 and 0.33, 0.33, 0.34, the first two get 33, the last
                    // floor(34.34) = 34 plus 101 − 100 = 1, so 35.
                    val slack = (usedWidth + width.toInt())
                    //only assign the remainder of pixel noise when hitting out
                    child.width = width + (availableWidth - slack)
                    break
                } else {
                    val width = floor(child.percentWidth * availableWidth)
                    usedWidth += width.toInt()
                    child.width = width
                }
            }
            // Ends when the inner loop used up the children; otherwise the next row starts after
            // the closing child with its own available width.
            if (end == numChildren) return@measure
            start = end
            usedWidth = 0
            availableWidth = remainingWidth(start, children, totalWidth, props.horizontalGap)
        }
    }

    /**
     * The new Layout keeps the original's properties and distributor and calls after() on every
     * pass.
     */
    fun withAfter(layout: Layout, after: () -> Unit): Layout {
        return Layout({ container: LayoutContainer ->
            layout.function(container)
            after()
        }, layout.properties, layout.distributor)
    }

    fun withAfterOnce(layout: Layout, after: () -> Unit): Layout {
        // The flag lives in this returned closure, so after() fires on its first pass only.
        var calls = true
        return Layout({ container: LayoutContainer ->
            layout.function(container)
            if (calls) {
                after()
                calls = false
            }
        }, layout.properties, layout.distributor)
    }

    fun doNothing() {}

    /**
     * Places included children in one row at y = topMargin, from x = verticalMargin, each width
     * plus horizontalGap further on. Height is the lowest bottom plus bottomMargin, or topMargin
     * plus bottomMargin if nothing is placed; setsWidth stores runningWidth, which ends one gap
     * past the last child.
     */
    fun horizontalLayout(horizontalGap: Float = 0f, topMargin: Float = 0f, verticalMargin: Float = 0f, bottomMargin: Float = 0f, setsWidth: Boolean = false): Layout {
        return Layout(
                { root: LayoutContainer -> val view = root as LayoutView
                    var runningWidth = verticalMargin
                    var maxY = topMargin
                    val start = topMargin
                    view.children.forEach {
                        if(!it.includeInLayout) return@forEach
                        it.setX(runningWidth)
                        it.setY(start)
                        runningWidth += it.width + horizontalGap
                        val bottom = it.height + start
                        if(bottom > maxY) maxY = bottom
                    }
                    view.height = maxY + bottomMargin
                    if(setsWidth) view.width = runningWidth
                },
                LayoutProperties(verticalMargin.toInt(), horizontalGap.toInt()),
                horizontalMeasure
        )
    }

    /**
     * Wraps included children into rows verticalGap apart. remainingSpace adds back one gap
     * because each step carries a trailing gap, so a child wraps when its right edge would pass
     * width − verticalMargin: width 200, margin 10, gap 5 gives 195, and a width-80 child at x 110
     * still fits, ending at 190.
     */
    fun flowLayout(verticalGap: Float = 0f, horizontalGap: Float = 0f, topMargin: Float = 0f, verticalMargin: Float = 0f, bottomMargin: Float = 0f): Layout {
        return Layout({ root: LayoutContainer ->
            val view = root as LayoutView2
            val children = view.children
            val numChildren = children.size
            val remainingSpace = view.width - (verticalMargin - horizontalGap)

            var nextX: Float = verticalMargin
            var nextY: Float = topMargin
            var verticalSubtract = 0f
            var lastChild: LayoutView2? = null
            var i = 0
            while(i < numChildren) {
                val child = children[i]
                i++
                if(!child.includeInLayout) continue
                val step = child.width + horizontalGap

                // The nextX != 0f test keeps a child that starts at x 0 from being moved down.
                if (nextX + step > remainingSpace && nextX != 0f) {
                    //reset to next line
                    nextX = verticalMargin
                    // Next row offset is the tallest child of the finished row.
                    nextY += verticalGap + verticalSubtract
                    verticalSubtract = 0f
                }
                // Tallest child of the current row, used for the row offset and the final height.
                verticalSubtract = maxOf(verticalSubtract, child.height)
                child.setX(nextX)
                child.setY(nextY)
                nextX += step
                lastChild = child
            }
            // With no included child the height is left as it was.
            if (lastChild == null) return@Layout
            view.height = nextY + verticalSubtract + bottomMargin
        },
                LayoutProperties(verticalMargin.toInt(), horizontalGap.toInt()), horizontalMeasure
        )
    }

    /**
     * Same wrapping as flowLayout, but each step is floored: width 33.7 with gap 5 advances 38.
     */
    fun wrapFlowLayout(verticalGap: Float = 0f, horizontalGap: Float = 0f, topMargin: Float = 0f, verticalMargin: Float = 0f, bottomMargin: Float = 0f): Layout {
        return Layout({ root: LayoutContainer ->
            val view = root as LayoutView2
            val children = view.children
            val numChildren = children.size
            val remainingSpace = view.width - (verticalMargin - horizontalGap)

            var nextX: Float = verticalMargin
            var nextY: Float = topMargin
            // Float.MIN_VALUE is the smallest positive float, so a row of zero-height children
            // still adds that tiny height.
            var verticalSubtract = Float.MIN_VALUE
            var lastChild: LayoutView2? = null
            var i = 0
            while(i < numChildren) {
                val child = children[i]
                i++
                if(!child.includeInLayout) continue
                val step = floor(child.width + horizontalGap)
                val childHeight = child.height

                if (nextX + step > remainingSpace && nextX != 0f) {
                    nextX = verticalMargin
                    nextY += verticalGap + verticalSubtract
                    //reset to next line
                    verticalSubtract = Float.MIN_VALUE
                }
                if (childHeight > verticalSubtract) verticalSubtract = childHeight
                child.setX(nextX)
                child.setY(nextY)
                nextX += step
                lastChild = child
            }
            if (lastChild == null) return@Layout
            view.height = nextY + verticalSubtract + bottomMargin
        },
                LayoutProperties(verticalMargin.toInt(), horizontalGap.toInt()), horizontalMeasure
        )
    }

    /**
     * Stacks included children from topMargin at x = verticalMargin; the final height drops the
     * trailing gap. Example: top 10, children 20 and 30, gap 5, bottom 10: 10 + 25 + 35 + 10 − 5 =
     * 75.
     */
    fun verticalLayout(verticalGap: Float = 0f, topMargin: Float = 0f, verticalMargin: Float = 0f, bottomMargin: Float = 0f): Layout {
        return Layout({ layout: LayoutContainer ->
            val view = layout as LayoutView
            val children = view.children
            val numChildren = children.size
            //early out
            if(numChildren == 0) {
                view.height = topMargin + bottomMargin
                return@Layout
            }
            var nextY = topMargin
            var i = 0
            while(i < numChildren) {
                val child = children[i]
                i++
                if(!child.includeInLayout) continue
                child.setX(verticalMargin)
                child.setY(nextY)
                nextY += child.height + verticalGap
            }
            view.height = nextY + bottomMargin - verticalGap
        },
                LayoutProperties(verticalMargin.toInt()), verticalMeasure
        )
    }

    /**
     * Centres each child in the full view width, then shifts it by verticalMargin: width 200,
     * child 100, margin 10 gives x 60. Height keeps the gap after the last child.
     */
    fun centeredLayout(verticalGap: Float = 0f, topMargin: Float = 0f, verticalMargin: Float = 0f, bottomMargin: Float = 0f): Layout {
        return Layout({ layout: LayoutContainer ->
            val view = layout as LayoutView
            val width = view.width
            val children = view.children
            val numChildren = children.size
            var nextY = topMargin
            var i = 0
            while(i < numChildren) {
                val child = children[i]
                i++
                if(!child.includeInLayout) continue
                child.setX((width - child.width) / 2 + verticalMargin)
                child.setY(nextY)
                nextY += child.height + verticalGap
            }
            view.height = nextY + bottomMargin
        },
                LayoutProperties(verticalMargin.toInt()), verticalMeasure
        )
    }

    /**
     * Counts included children from fromIndex through the one that lifts the percent sum above
     * 0.99, then subtracts count − 1 gaps and the fixed widthInt values. Example: total 300, gap
     * 10, children fixed 50, 0.5, 0.5: 300 − 20 − 50 = 230.
     */
    private fun remainingWidth(fromIndex: Int, children: List<LayoutView2>, totalWidth: Int, horizontalGap: Int): Int {
        val numChildren = children.size
        var count = 0
        var usedWidth = 0
        var totalPercent = 0f
        var i = fromIndex
        while (i < numChildren) {
            val child = children[i]
            i++
            if (!child.includeInLayout) continue
            if(child.percentWidth == -1f) usedWidth += child.widthInt
            else {
                totalPercent += child.percentWidth
            }
            count++
            if(totalPercent > 0.99) break
        }
        count -= 1
        return totalWidth - (count * horizontalGap) - usedWidth
    }
}
