/*
 * Sets a typeface on a TextView. NORMAL style sets it directly; any other style is passed with it
 * so the platform applies that style.
 */
package com.calbeza.gen6.ui

import android.graphics.Typeface
import android.widget.TextView

private fun applyFont(textView: TextView, font: Typeface?, style: Int) {
    if (style != Typeface.NORMAL)
        textView.setTypeface(font, style)
    else
        textView.typeface = font
}

fun TextView.setFont(typeface: Typeface?, style: Int) = applyFont(this, typeface, style)
