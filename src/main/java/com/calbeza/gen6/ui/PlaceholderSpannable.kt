package com.calbeza.gen6.ui

import android.text.SpannableString
import android.text.Spanned

/**
 * Placeholder spannable which applies the text format to the placeholder of the [EditText]
 */
internal class PlaceholderSpannable(text: CharSequence, format: TextStyle): SpannableString(text) {

    init {
        // The span covers the whole text, and inclusive-exclusive extends it over text inserted at
        // the start.
        setSpan(FormatSpan(format), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}
