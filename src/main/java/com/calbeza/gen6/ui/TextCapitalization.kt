package com.calbeza.gen6.ui

import android.text.InputType as AndroidInputType

/**
 * Text capitalization options.
 */
enum class TextCapitalization(val rawValue: Int) {
    /** All characters are capitalized */
    CapCharacters(AndroidInputType.TYPE_TEXT_FLAG_CAP_CHARACTERS),
    /** Only first letter of each sentence capitalized */
    CapSentences(AndroidInputType.TYPE_TEXT_FLAG_CAP_SENTENCES),
    /** First letter of each word capitalized */
    CapWords(AndroidInputType.TYPE_TEXT_FLAG_CAP_WORDS)
}
