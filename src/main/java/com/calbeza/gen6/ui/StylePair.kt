/*
 * Open pair of text styles, one for light and one for dark.
 */
package com.calbeza.gen6.ui

open class StylePair(
    var light: TextStyle,
    var dark: TextStyle
)
