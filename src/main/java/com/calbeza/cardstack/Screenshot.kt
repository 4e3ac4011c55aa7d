/*
 * Lays out a card screenshot: a container holds the bitmap and a themed overlay that covers the
 * card from cardY to the bottom, while blend dims the whole view and fades the overlay in.
 * onCreateChildren builds this tree only once a snapshot is set. It also registers a viewport
 * callback that keeps the container sized to this view. The outline provider clips the view to a
 * rounded rectangle whose height includes the bottom inset.
 */
package com.calbeza.cardstack

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.theme.ThemeColours
import com.calbeza.activitylimitmodule.multiplyByDensity
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics

/**
 * View showing a card screenshot: [snapshot] sits inside [snapshotComponent]
 * together with an overlay background placed from [cardY] down, which is
 * faded in by [blend].
 *
 * The view clips to the rounded outline supplied by [CardOutlineProvider].
 */
class Screenshot @JvmOverloads constructor(context: Context) : LayoutView(context) {

    companion object {
        private const val MAX_OVERLAY_ALPHA = 0.5f

        fun onViewportUpdate(screenshot: Screenshot, it: ViewportMetrics) {
            resizeChildren(screenshot, it)
        }

        private fun resizeChildren(screenshot: Screenshot, it: ViewportMetrics) {
            screenshot.snapshotComponent.width = screenshot.width
            screenshot.snapshotComponent.height = screenshot.height
            // Only the overlay's width follows this view here; its height and y come from
            // onLayoutUpdate.
            screenshot.overlayComponent.width = screenshot.width
        }
    }

    // Container for the screenshot image and the overlay
    var snapshotComponent: LayoutView = LayoutView(context)

    /** Bitmap image view for displaying the WebView screenshot. */
    var snapshot: BitmapImageView? = null

    // Overlay background (bottom portion, at cardY)
    private val overlayComponent: CardBackgroundView = CardBackgroundView(context)

    private var overlay: CardBackgroundView? = null

    private val cardOutlineProvider = CardOutlineProvider(this)

    /** Crossfade progress: dims this view and fades the overlay in. */
    var blend: Float = 1f
        set(value) {
            field = value
            // Example: blend 1 gives view alpha 0.5 and overlay alpha 1, while blend 0 gives view
            // alpha 1 and a hidden overlay.
            alpha = 1f - MAX_OVERLAY_ALPHA * value
            overlayComponent.alpha = value
        }

    var cornerRadius: Float = 0f
        set(value) {
            // The getter returns the density-scaled value, so the outline and cornerRadii use
            // pixels; the outline is invalidated only when the raw value is at least 1.
            field = LayoutView.multiplyByDensity(value)
            if (value >= 1f) {
                invalidateOutline()
            }
            // Only the first two entries carry the radius; the last two stay square.
            cornerRadii = floatArrayOf(cornerRadius, cornerRadius, 0f, 0f)
        }

    private var cornerRadii: FloatArray = floatArrayOf(0f, 0f, 0f, 0f)
    var cardY: Number = 0

    override fun onCreateChildren() {
        clipToOutline = true

        // Without a snapshot nothing is attached and neither the outline provider nor the viewport
        // callback is set, though clipping is already on.
        val snap = snapshot ?: return
        snapshotComponent.addSubview(snap)

        snapshotComponent.addSubview(overlayComponent)

        addSubview(snapshotComponent)

        this.setOutlineProvider(cardOutlineProvider)

        overlay = overlayComponent

        ViewAnimator.register(this) { onViewportUpdate(this, it) }
    }

    override fun onPropertiesUpdate() {
        val snap = snapshot ?: return
        snapshotComponent.alpha = 1f
        snap.alpha = 1f
        // Resets any crossfade: the overlay stays hidden until blend is set again.
        overlayComponent.alpha = 0f
    }

    override fun onLayoutUpdate() {
        // Example: height 800 and cardY 200 place the overlay at y 200 with height 600.
        overlayComponent.height = (height.toFloat()) - cardY.toFloat()
        overlayComponent.y = cardY.toFloat()
    }

    override fun drawGraphics(bounds: ScaledRect, g: CanvasDrawer) {
        g.fillRoundRectCorners(
            bounds,
            ThemeColours.colour5526612,
            cornerRadii
        )
    }

    class CardOutlineProvider(private val screenshot: Screenshot) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The outline is filled in later, when ViewAnimator delivers viewport metrics to the
            // callback.
            ViewAnimator.register { updateOutline(screenshot, outline, it) }
        }

        companion object {
            fun updateOutline(view: Screenshot, outline: Outline, it: ViewportMetrics) {
                buildOutline(view, outline, it)
            }

            private fun buildOutline(view: Screenshot, outline: Outline, it: ViewportMetrics) {
                val w = LayoutView.multiplyByDensity(view.widthInt.toFloat()).toInt()
                // Example: scale 2, insetBottom 20 and heightInt 300 give an outline 640 pixels
                // high; the radius is the already scaled cornerRadius.
                val h = (LayoutView.scale * (it.insetBottom + view.heightInt.toFloat())).toInt()
                outline.setRoundRect(0, 0, w, h, view.cornerRadius)
            }
        }
    }
}
