package com.calbeza.cardstack

import app.theme.ThemeColours

/**
 * The skeleton loading bar's colours: a grey bar with a lighter sweep over a dark track, and a red
 * bar over a lighter track once loading has failed; the label is white.
 */
object ThemeProvider {
    /**
     * The failed colours replace bar and track once loading fails; the highlight and label stay.
     */
    val loadingBarColor = ThemeColours.colour5263440
    val loadingHighlightColor = ThemeColours.colour10066329
    val loadingTrackColor = ThemeColours.colour3355443
    val loadingTextColor = ThemeColours.colour16777215
    val loadingBarFailedColor = ThemeColours.colour14632229
    val loadingTrackFailedColor = ThemeColours.colour4210752
}
