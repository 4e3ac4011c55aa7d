/*
 * Open text style holder; truncates at the tail with no extra line spacing by default.
 */
package com.calbeza.gen6.ui

open class TextStyle(
    var font: TypefaceCache,
    var color: RgbaColor,
    var alignment: Gravity,
    var lineBreakMode: TruncateMode = TruncateMode.byTruncatingTail,
    var lineSpacing: Float = 0F,
)
