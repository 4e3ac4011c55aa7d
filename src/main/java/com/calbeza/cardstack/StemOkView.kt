/*
 * Shows a centred label over an oval background, with the label's text read from the stem's data.
 * The view resizes itself on resize events from the ViewAnimator registry. It registers during
 * onCreateChildren and unregisters when detached from the window, so the callback is held only
 * between those two points.
 */
package com.calbeza.cardstack

import android.content.Context
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Font
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.ResizeEvent
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StemObserver
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.TextAlignment
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.ViewAnimator
import app.theme.ThemeColours

class StemOkView(context: Context) : LayoutView(context), StemObserver, AnimatableView {
    /**
     * Must be set before onCreateChildren; if it is null there, the label is never added and no
     * resize callback is registered.
     */
    override var stem: Stem? = null
    var okLabel = StyledTextView(context)

    override fun onCreateChildren() {
        val stem = this.stem ?: return
        ViewAnimator.registry.register(this) { applyResponsiveLayout(it) }
        percentWidth = LayoutDefaults.defaultPercentWidth()
        // The label copies the view's size as it stands at this point.
        okLabel.setWidth(width)
        okLabel.setHeight(height)
        okLabel.text = stem.data.getString(Code.selectP5)
        addSubview(okLabel)
    }

    override fun getAnimationStyle() = PopupManager.PopupPosition.None

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillOval(rect, ThemeColours.getColour6710886(), ThemeColours.getColour6710886(), 1f, 2f)
    }

    // Wide layouts get a shorter bar and a smaller label font
    private fun applyResponsiveLayout(size: ResizeEvent) {
        // The test is strictly greater: width 1024 gives height 38 and 12-point text, while width
        // 950 gives 44 and 15-point text.
        if (size.width > 950f) {
            setHeight(38f)
            okLabel.setTextFormat(TextStyle(Font.DefaultBold(12f), ThemeColours.getColour16777215Default(), TextAlignment.center))
        } else {
            setHeight(44f)
            okLabel.setTextFormat(TextStyle(Font.DefaultBold(15f), ThemeColours.getColour16777215Default(), TextAlignment.center))
        }
    }

    override fun onFadeStart() {}

    override fun onFadeEnd() {}

    override fun onDetachedFromWindow() {
        ViewAnimator.registry.unregister(this)
        super.onDetachedFromWindow()
    }

    override fun onStemDetachedView() {}
}
