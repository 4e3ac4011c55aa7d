package com.calbeza.cardstack

import app.theme.ThemeColours

/** The cards' colours: a dark grey card. */
object CardStackTheme {
    object Colours {
        val cardBackground = ThemeColours.colour3684408
    }
}
