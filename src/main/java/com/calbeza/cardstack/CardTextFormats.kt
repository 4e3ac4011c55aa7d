/*
 * Holds the shared text styles for cards: a regular 13pt centred style with 3pt line spacing and a
 * bold 15pt centred style, both in the same theme colour. After the first call, each getter
 * returns the same instance every time.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import app.theme.ThemeColours

object CardTextFormats {
    // Formats are created once, on first use
    private val smallFormatLazy = lazy { createSmallFormat() }
    /**
     * lazy uses Kotlin's default synchronized mode, so concurrent first calls still build only one
     * instance.
     */
    private val boldFormatLazy = lazy { createBoldFormat() }
    
    private fun createSmallFormat(): TextStyle {
        // Regular 13pt text format
        val font = TypefaceCache.Default(13f)
        return TextStyle(
            font = font,
            color = ThemeColours.getColour3684408(),
            alignment = com.calbeza.gen6.ui.Gravity.center,
            lineSpacing = 3f
        )
    }
    
    /**
     * Unlike the small style, this sets no lineSpacing, so TextStyle's default applies.
     */
    private fun createBoldFormat(): TextStyle {
        // Bold 15pt text format
        val font = TypefaceCache.DefaultBold(15f)
        return TextStyle(
            font = font,
            color = ThemeColours.getColour3684408(),
            alignment = com.calbeza.gen6.ui.Gravity.center
        )
    }
    
    fun getCachedSmallFormat(): TextStyle = smallFormatLazy.value
    fun getCachedBoldFormat(): TextStyle = boldFormatLazy.value
}
