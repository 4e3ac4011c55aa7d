/*
 * Supplies one shared summary provider for EditTextPreference. The summary reads Not set when the
 * text is null or empty, and otherwise it is the text itself.
 */
package com.calbeza.sportsbook

import android.text.TextUtils
import androidx.preference.EditTextPreference
import androidx.preference.Preference

object PreferenceSummaries {
    private const val MAX_DISPLAY_LENGTH = 999

    private val SUMMARY_PROVIDER: Preference.SummaryProvider<EditTextPreference> =
        Preference.SummaryProvider<EditTextPreference> { preference ->
            resolveSummary(preference)
        }

    fun getSummaryProvider(): Preference.SummaryProvider<EditTextPreference> = SUMMARY_PROVIDER

    private fun resolveSummary(preference: EditTextPreference): CharSequence =
        if (isPreferenceEmpty(preference)) "Not set" else formatPreferenceText(preference)

    private fun isPreferenceEmpty(preference: EditTextPreference): Boolean =
        TextUtils.isEmpty(preference.text)

    /**
     * The non-null assertion is reached only after isPreferenceEmpty has ruled out null.
     */
    private fun formatPreferenceText(preference: EditTextPreference): String =
        preference.text!!

    /**
     * Both branches of resolveSummary give a String, so this cast holds.
     */
    fun getSummaryText(preference: EditTextPreference): String = resolveSummary(preference) as String
}
