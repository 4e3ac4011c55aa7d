/*
 * Maps numeric language ids, held as strings, to locale codes and reads string resources through
 * the given Context; StartupView uses both to localise its texts.
 */
package com.calbeza.startupmodule

import android.content.Context

class LocaleStrings (context: Context) {
    // Language ids mapped to locale codes
    val languageMap = mapOf<String, String>(
        "1" to "en",
        "2" to "zh-rCN",
        "3" to "es",
        "4" to "fr",
        "5" to "de",
        "6" to "it",
        "7" to "da",
        "8" to "sv",
        "9" to "nb",
        "10" to "zh-rTW",
        "19" to "bg",
        "20" to "el",
        "21" to "pl",
        "22" to "pt",
        "23" to "ro",
        "24" to "cs",
        "25" to "hu",
        "26" to "sv",
        "28" to "nl",
        "29" to "et",
        "31" to "ru",
    )
    val context = context
    /**
     * Reads from the context's current resources, so the text follows whatever locale was applied
     * before the call.
     */
    fun getString(resourceId: Int): String {
        return context.resources.getString(resourceId)
    }
}
