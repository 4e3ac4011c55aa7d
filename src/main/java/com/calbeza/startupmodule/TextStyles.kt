@file:JvmName("TextStyles")

package com.calbeza.startupmodule

import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import app.theme.ThemeColours

// ─────────────────────────────────────────────────────────────────────────────
// Text styles — shared typography for all prompt / startup screens
// ─────────────────────────────────────────────────────────────────────────────

/** Primary body text style (standard size). */
private val messageLargeStyle = TextStyle(
    font = TypefaceCache.regular(20f),
    color = ThemeColours.colour16777215Default,
    alignment = Gravity.center,
    lineSpacing = 10f
)

/** Primary body text style for small viewports. */
private val messageSmallStyle = TextStyle(
    font = TypefaceCache.regular(13f),
    color = ThemeColours.colour16777215Default,
    alignment = Gravity.center,
    lineSpacing = 5f
)

/** Primary button label style (standard size). */
private val primaryLargeStyle = TextStyle(
    font = TypefaceCache.regular(18f),
    color = ThemeColours.colour2686907,
    alignment = Gravity.center
)

/** Primary button label style (small viewports). */
private val primarySmallStyle = TextStyle(
    font = TypefaceCache.regular(13f),
    color = ThemeColours.colour2686907,
    alignment = Gravity.center
)

/** Secondary button label style (standard size). */
private val secondaryLargeStyle = TextStyle(
    font = TypefaceCache.regular(18f),
    color = ThemeColours.colour13421772,
    alignment = Gravity.center
)

/** Secondary button label style (small viewports). */
private val secondarySmallStyle = TextStyle(
    font = TypefaceCache.regular(13f),
    color = ThemeColours.colour13421772,
    alignment = Gravity.center
)

/** Primary button label style (standard size). */
fun getPrimaryLargeStyle(): TextStyle {
    // Each call returns the same instance, created once when the file is loaded, so all prompts
    // share it.
    return primaryLargeStyle
}

/** Primary button label style (small viewports). */
fun getPrimarySmallStyle(): TextStyle {
    // Size 13 instead of 18 and the same colour; used when the viewport width is under 360.
    return primarySmallStyle
}

/** Primary body text style (standard size). */
fun getMessageLargeStyle(): TextStyle {
    // Size 20 with line spacing 10; chosen when the viewport width is at least 360.
    return messageLargeStyle
}

/** Primary body text style for small viewports. */
fun getMessageSmallStyle(): TextStyle {
    // Size 13 with line spacing 5, for viewports narrower than 360.
    return messageSmallStyle
}

/** Secondary button label style (standard size). */
fun getSecondaryLargeStyle(): TextStyle {
    // Same size as the primary label; only the colour differs.
    return secondaryLargeStyle
}

/** Secondary button label style (small viewports). */
fun getSecondarySmallStyle(): TextStyle {
    // Same as the small primary label except for colour.
    return secondarySmallStyle
}
