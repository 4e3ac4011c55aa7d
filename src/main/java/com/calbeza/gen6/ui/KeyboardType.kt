/*
 * Maps keyboard kinds to Android InputType flags; some names share one value, such as Text and
 * asciiCapable, or Number and numberPad.
 */
package com.calbeza.gen6.ui

import android.text.InputType

enum class KeyboardType(val value: Int) {
    Text(InputType.TYPE_CLASS_TEXT),
    asciiCapable(InputType.TYPE_CLASS_TEXT),
    emailAddress(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
    URL(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI),
    Number( InputType.TYPE_CLASS_NUMBER),
    numberPad(InputType.TYPE_CLASS_NUMBER),
    NumberDecimal( InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL),
    phonePad(InputType.TYPE_CLASS_PHONE)
}
