/*
 * Drives a card's position, scale, fade and corner radius from a slide or swipe ratio. Both entry
 * points first pass the ratio to the card's slide state, then register callbacks with the view
 * animator registry that turn viewport metrics into card coordinates. The slide path shares
 * FloatRef holders between those callbacks and its own arithmetic, so captured bounds can reach
 * the vertical move.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.TopicDiffCodec
import com.calbeza.gen6.ui.ExpoQuadEasing
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
import kotlin.jvm.internal.Ref.FloatRef

internal fun getLogger(): TopicDiffCodec = logger

/**
 * Copies the viewport insets and size into the shared holders for later steps and callbacks to
 * read.
 */
private fun captureBounds(bottomRef: FloatRef, topRef: FloatRef, heightRef: FloatRef, widthRef: FloatRef, metrics: ViewportMetrics) {
    bottomRef.element = metrics.insetBottom
    topRef.element = metrics.insetTop
    heightRef.element = metrics.height.toFloat()
    widthRef.element = metrics.width.toFloat()
}

internal fun applyCardSlide(ratio: Float, card: CardItem) {
    card.slideState.end(ratio)

    val bottomRef = FloatRef()
    val topRef = FloatRef()
    val heightRef = FloatRef()
    val widthRef = FloatRef()

    ViewAnimator.registry.register { viewportMetrics -> captureBounds(bottomRef, topRef, heightRef, widthRef, viewportMetrics) }

    val baseOffset = 0f
    // Reads bottomRef as it stands right after registration, plus a fixed margin of 45.
    val collapsedTop = bottomRef.element + baseOffset + 45f
    val targetView = card.screenshot ?: return

    ViewAnimator.registry.register { viewportMetrics -> moveCardY(card, ratio, heightRef, collapsedTop, viewportMetrics) }

    val pivotX = (widthRef.element / 2 * LayoutView.getScale()).toFloat()
    targetView.setPivotX(pivotX)

    val sessionListeners = AppGlobals.getUser()
    sessionListeners?.listener?.onRatioChanged(ratio)

    // Shrinks linearly: ratio 0 gives 1, ratio 0.5 gives 0.94, ratio 1 gives 0.88.
    val scaleFactor = 1f - 0.12f * ratio
    val alpha = ExpoQuadEasing.getEaseIn()(ratio)

    targetView.setBlend(alpha)
    targetView.setTranslationX(scaleFactor)
    targetView.setTranslationY(scaleFactor)
    targetView.setScaleY(scaleFactor)
    targetView.setScaleX(scaleFactor)

    // The top inset is used only when the bottom inset is not positive.
    val bottomInset = if (bottomRef.element > 0f) 0f else topRef.element
    val paddingBottom = if (PopupManager.getBottomInset() > 0f) 8f else 0f
    val defaultPadding = 2f

    // A non-zero slide position lifts the view by that distance, pivoted at its top edge;
    // otherwise the pivot sits at a scaled 1/2.5 of the view height.
    if (card.slideState.position != 0) {
        val paddingTop = if (card.requiresPageControl) 30f + paddingBottom else defaultPadding
        targetView.setTranslationY(baseOffset + -((card.slideState.position + bottomInset - paddingTop) * ratio))
        targetView.setPivotY(0f)
    } else {
        targetView.setPivotY(LayoutView.getScale() * targetView.height / 2.5f)
        val slideDelta = -((bottomInset + (if (card.requiresPageControl) -22f - paddingBottom else defaultPadding)) * ratio)
        targetView.setTranslationY(slideDelta + 0f)
    }

    // Equals 7 × ratio, so a full slide rounds the corners to 7.
    targetView.setCornerRadius(0f - ratio * -7f)
}

internal fun applyCardSwipe(ratio: Float, card: CardItem, fromBackButton: Boolean, isFullScreenGame: Boolean) {
    val leftTopic = card.slideState.topics.left
    // Moves only when there is no neighbouring topic on the side the ratio points away from
    if (leftTopic == null && !(ratio > 0f) || card.slideState.topics.right == null && !(ratio < 0f)) {
        card.slideState.end(ratio)
        // Full-screen games get no offset; otherwise the remaining fraction of velocity scales the
        // measured offset.
        val offset = if (isFullScreenGame) 0.0f else (1 - card.slideState.velocity).toFloat() * card.slideState.measureOffset()

        ViewAnimator.registry.register { viewportMetrics -> moveCardX(offset, card, ratio, viewportMetrics) }
    }
}

private fun moveCardX(offset: Float, card: CardItem, direction: Float, viewportMetrics: ViewportMetrics) {
    val insetLeftWithOffset = viewportMetrics.insetLeft + offset
    // Interpolates from the right edge to the offset: width 400, inset 0, offset 10, direction 0.5
    // gives 390 × 0.5 + 10 = 205.
    val offsetWithWidth = (viewportMetrics.width - insetLeftWithOffset.toFloat()) * (1 - direction) + offset
    card.x = offsetWithWidth
}

private fun moveCardY(card: CardItem, ratio: Float, heightRef: FloatRef, bottomInset: Float, viewportMetrics: ViewportMetrics) {
    // At ratio 0 the card sits the height minus the collapsed margin below the top inset; at ratio
    // 1 it rests on the top inset.
    card.y = viewportMetrics.insetTop + (heightRef.element - bottomInset) * (1 - ratio)
}

/**
 * Mirrors a value for right alignment, so 5 becomes -5.
 */
internal fun applyDirection(value: Int, direction: SwipeHandler.Alignment): Int =
    if (direction == SwipeHandler.Alignment.Right) value * -1 else value

private val logger: TopicDiffCodec = TopicDiffCodec("CardStack")
