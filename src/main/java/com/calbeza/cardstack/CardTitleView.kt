/*
 * Shows a stem's title as a full-width, centred, bold text line. onCreateChildren binds a text
 * view to the stem, gives it the cached bold format and registers a viewport listener. That
 * listener switches to a 14pt bold format above width 950 and a 15pt one otherwise, and it is
 * removed when the view leaves the window.
 */
package com.calbeza.cardstack

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.StemBoundTextView
import com.calbeza.gen6.ui.StemObserver
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.ui.flowLayout

class CardTitleView(context: Context) : LayoutContainer(context), StemObserver {

    override var stem: Stem? = null
    /**
     * Created along with the view, so it exists even if onCreateChildren returns early because
     * there is no stem.
     */
    var title: StemBoundTextView = StemBoundTextView(context)

    override fun onCreateChildren() {
        val stem = stem ?: return

        ViewAnimator.register(this) { metrics ->
            applyTitleFormat(metrics)
        }

        layout = flowLayout(bottom = 11f)
        percentWidth = LayoutDefaults.percentWidth

        title.stem = stem
        title.autosizeToTextHeight = true
        title.percentWidth = LayoutDefaults.percentWidth
        // This is the starting format until the viewport listener replaces it; the listener's
        // formats also set 3pt line spacing, which this one lacks.
        title.textFormat = CardTextFormats.getCachedBoldFormat()


        addSubview(title)
    }

    private fun applyTitleFormat(metrics: ViewportMetrics) {
        when {
            // Each call builds a new TextStyle instead of reusing a cached one.
            metrics.width > 950f -> {
                title.textFormat = TextStyle(
                    font = TypefaceCache.DefaultBold(14f),
                    color = ThemeColours.getColour3684408(),
                    alignment = Gravity.center,
                    lineSpacing = 3f
                )
            }
            else -> {
                title.textFormat = TextStyle(
                    font = TypefaceCache.DefaultBold(15f),
                    color = ThemeColours.getColour3684408(),
                    alignment = Gravity.center,
                    lineSpacing = 3f
                )
            }
        }
    }

    /**
     * Unregisters before calling super, which undoes the registration made in onCreateChildren.
     */
    override fun onDetachedFromWindow() {
        ViewAnimator.unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Does nothing, so stem and the title's binding stay set after detaching.
     */
    override fun detachFromStem() = Unit
}
