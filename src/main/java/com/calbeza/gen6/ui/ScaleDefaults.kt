/*
 * Colour constant that BitmapImageView passes as its bitmap tint.
 */
package com.calbeza.gen6.ui

val Default = RgbaColor(0, 1F)
