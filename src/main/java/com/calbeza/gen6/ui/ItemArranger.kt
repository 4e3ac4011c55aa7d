/*
 * Positions one LayoutView2 relative to another: beside it, above or below it, aligned to its
 * edges, centered on it, or stretched to fill it along an axis. Padding defaults to zero where a
 * default is declared, and the fill and padded-alignment methods require it; implementations
 * decide how the item's frame changes.
 */
package com.calbeza.gen6.ui

interface ItemArranger {
    fun placeLeftOf(target: LayoutView2, item: LayoutView2, padding: Float = 0.0f)
    fun placeRightOf(target: LayoutView2, item: LayoutView2, padding: Float = 0.0f)
    fun alignLeftEdges(target: LayoutView2, item: LayoutView2)
    fun alignTopEdges(target: LayoutView2, item: LayoutView2)
    fun placeAbove(target: LayoutView2, item: LayoutView2, padding: Float = 0.0f)
    fun alignRightEdges(target: LayoutView2, item: LayoutView2)
    fun alignBottomEdges(target: LayoutView2, item: LayoutView2)
    fun placeBelow(target: LayoutView2, item: LayoutView2, padding: Float = 0.0f)
    fun centerHorizontally(target: LayoutView2, item: LayoutView2)
    fun centerVertically(target: LayoutView2, item: LayoutView2, padding: Float = 0.0f)
    fun fillVertically(target: LayoutView2, item: LayoutView2, padding: Float)
    fun fillHorizontally(target: LayoutView2, item: LayoutView2, padding: Float)
    fun alignBottomWithPadding(target: LayoutView2, item: LayoutView2, padding: Float)
    fun alignRightWithPadding(target: LayoutView2, item: LayoutView2, padding: Float)
}
