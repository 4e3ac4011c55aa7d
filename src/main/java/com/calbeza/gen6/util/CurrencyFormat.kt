/*
 * Formats amount strings for display using mutable settings shared through the companion object.
 * formatCurrency pads the decimals to the user's separator and then groups thousands.
 * applyCurrencySymbol separately places a symbol text before or after the value. The settings must
 * be assigned before these calls, since while they are null the grouping step returns its input
 * unchanged and the symbol text is empty.
 */
package com.calbeza.gen6.util

import com.calbeza.gen6.data.AppGlobals
import kotlin.math.abs

class CurrencyFormat {
    companion object Formatter {

        private val thousandsRegex get() = thousandsRegexLazy.value

        private fun selectText(value: String): String {
            var text = defaultText ?: return ""

            if (!alternateText.isNullOrEmpty() && !thousandsSeparator.isNullOrEmpty()) {
                thousandsSeparator?.let { separator ->
                    alternateText?.let { alt ->
                        val amount = normalizeDecimal('.', value.replace(separator, ""))
                        if (amount.toDouble() == 1.0) {
                            text = alt
                        }
                    }
                }
            }

            return text
        }

        /**
         * Swaps the other separator for the given one and pads to two decimals: with '.', "12,5"
         * becomes "12.50", while "12" and "12." both become "12.00"; values with two or more
         * decimals stay as they are.
         */
        fun normalizeDecimal(currencyDecimalSeparator: Char, value: String): String {
            var string = value
            val parseChar = if (currencyDecimalSeparator == '.') ',' else '.'
            string = string.replace(parseChar, currencyDecimalSeparator)

            if (!string.contains(currencyDecimalSeparator)) {
                string += "$currencyDecimalSeparator" + "00"
            } else if (string.last() == currencyDecimalSeparator) {
                string += "00"
            } else if (string.indexOf(currencyDecimalSeparator) == (string.length - 2)) {
                string += "0"
            }

            return string
        }

        /**
         * Joins symbol and value, with a space only when spaced is set; with "$", currencyFirst
         * true and spaced false, "5.00" gives "$5.00".
         */
        fun applyCurrencySymbol(value: String): String {
            val text = selectText(value)
            val spaceString = if (spaced) " " else ""

            return if (currencyFirst) {
                "$text$spaceString$value"
            } else {
                "$value$spaceString$text"
            }
        }

        fun formatCurrency(value: String): String {
            if (AppGlobals.userSettings.currencyDecimalSeparator != null) {
                val normalizedValue = normalizeDecimal(AppGlobals.userSettings.currencyDecimalSeparator ?: ',', value)
                return groupThousands(normalizedValue)
            }
            AppGlobals.logger.warn("Currency Decimal Separator not set, won't format correctly")
            return value
        }

        /**
         * Returns the input unchanged when a setting is missing, the value is empty or
         * unparseable, or its truncated whole part is below minimumAmount in absolute value.
         * Otherwise old separators are stripped and new ones inserted: with "." and a minimum of
         * 1000, "12345,00" gives "12.345,00".
         */
        fun groupThousands(value: String): String {
            var result = value
            if (thousandsSeparator != null && minimumAmount != null && result != "") {
                val theString = normalizeDecimal('.', result)
                var parsedFloat: Float
                try {
                    parsedFloat = theString.toFloat()
                } catch (e: NumberFormatException) {
                    return result
                }
                minimumAmount?.let { minVal ->
                    val floatVal = parsedFloat.toInt()
                    if (abs(floatVal) < minVal) {
                        return result
                    }
                }
                thousandsSeparator?.let { separator ->
                    val stripped = result.replace(separator, "")
                    result = thousandsRegex.replace(stripped, "$1$separator")
                }
            }
            return result
        }

        var thousandsSeparator: String? = null
        var defaultText: String? = null
        var alternateText: String? = null
        var minimumAmount: Int? = null
        var spaced = false
        var currencyFirst = false
        /**
         * Compiled once on first use; each match is a digit followed by whole three-digit groups
         * up to a non-digit, so the separator is inserted after that digit.
         */
        private val thousandsRegexLazy = lazy { compileThousandsRegex() }

        private fun compileThousandsRegex(): Regex {
            return Regex("(-?\\d)(?=(\\d{3})+(?!\\d))", RegexOption.IGNORE_CASE)
        }
    }
}
