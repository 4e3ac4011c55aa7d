/*
 * Builds a full-width, tappable text row bound to a Stem. Once a stem is set, onCreateChildren
 * builds a vertical stack holding one StemBoundTextView and reports taps to delegate. The row
 * registers with ViewAnimator.registry on setup, restyles its text whenever viewport metrics
 * arrive, and unregisters when detached. Its fade callbacks do nothing.
 */
package com.calbeza.cardstack

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.StemBoundTextView
import com.calbeza.gen6.ui.StemObserver
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics

class LinkTextCard(context: Context) :
    LayoutContainer(context), StemObserver, AnimatableView {

    override var stem: Stem? = null

    var delegate: StemDelegate? = null

    var linkText = StemBoundTextView(context)

    override fun onCreateChildren() {
        // stem must be set before children are created. Otherwise the card stays empty.
        val localStem = this.stem ?: return
        setupLayout(localStem)
    }

    private fun setupLayout(stem: Stem) {
        // The matching unregister happens only in onDetachedFromWindow.
        ViewAnimator.registry.register(this) { onLayoutChanged(it) }
        layout = LayoutFactory.verticalStack(spacing = 11f)
        percentWidth = LayoutDefaults.percentWidth
        setupLinkText(stem)
    }

    private fun setupLinkText(stem: Stem) {
        linkText.stem = stem
        linkText.percentWidth = LayoutDefaults.percentWidth
        // The handler captures the stem given at setup, so replacing this.stem later still reports
        // the original one.
        tapHandler = { delegate?.onStemChanged(stem) }
        addSubview(linkText)
    }

    override val animationStyle = PopupManager.PopupPosition.None
    override fun onFadeStart() {}
    override fun onFadeEnd() {}
    override fun onFadeCancelled() {}

    override fun onDetachedFromWindow() {
        ViewAnimator.registry.unregister(this)
        super.onDetachedFromWindow()
    }

    // Wide viewports get a shorter row and smaller text.
    private fun onLayoutChanged(metrics: ViewportMetrics) {
        // The comparison is strict: width 950 gives height 44 and size 15, while 951 gives height
        // 38 and size 12.
        if (metrics.width > 950) {
            linkText.height = 38f
            linkText.textFormat = TextStyle(
                font = TypefaceCache.Default(12f),
                color = ThemeColours.colour1207889Second,
                alignment = Gravity.center,
                lineSpacing = 3f
            )
        } else {
            linkText.height = 44f
            linkText.textFormat = TextStyle(
                font = TypefaceCache.Default(15f),
                color = ThemeColours.colour1207889Second,
                alignment = Gravity.center,
                lineSpacing = 3f
            )
        }
    }

}
