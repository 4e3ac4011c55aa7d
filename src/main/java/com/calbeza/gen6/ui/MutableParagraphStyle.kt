/*
 * Mutable data holder for paragraph layout; equality compares all three settings.
 */
package com.calbeza.gen6.ui

data class MutableParagraphStyle(
    var lineSpacing: Float,
    var alignment: Gravity,
    var lineBreakMode: TruncateMode,
)
