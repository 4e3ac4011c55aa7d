/*
 * Shows a single bold header text on a filled theme-colour background, keeping the text below the
 * top inset. onCreateChildren styles and adds the header once, then registers a ViewAnimator
 * callback that tracks inset changes; updateLayout removes that registration after the superclass
 * layout runs.
 */
package com.calbeza.mainmodule.tabs

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.ui.ViewAnimator
import app.theme.ThemeColours

internal open class HeaderTextTab(context : Context) : BaseTab(context) {

    private val headerHeight = 56f
    private val headerPaddingLeft = 12f

    val headerText = StyledView(context, 0, 0)

    private companion object Defaults  {

        val headerTextFormat = TextStyle(TypefaceCache.bold(24f), ThemeColours.colour16777215Default, Gravity.left)
    }

    final override fun onCreateChildren() {
        headerText.textFormat = headerTextFormat
        headerText.paddingLeft = headerPaddingLeft
        // The text view sizes its width to the text, so only height and left padding are fixed
        // here.
        headerText.autosizeToTextWidth = true
        headerText.height = headerHeight
        addSubview(headerText)

        // Keep the header below the top inset as the viewport changes
        ViewAnimator.registry.register(this) {
            // With insetTop 24 the tab becomes 80 tall and the text sits at y 24, filling the
            // strip below the inset.
            height = it.insetTop + headerHeight
            headerText.y = it.insetTop
        }
    }

    final override fun onLayoutUpdate() {
        // Restores the fixed text height on each layout update, whatever the inset callback
        // changed.
        headerText.height = headerHeight
    }

    final override fun updateLayout() {
        super.updateLayout()
        ViewAnimator.registry.unregister(this)
    }

    final override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.colour2631720)
    }
}
