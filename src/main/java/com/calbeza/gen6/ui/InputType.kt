package com.calbeza.gen6.ui

import android.text.InputType as AndroidInputType

/**
 * Input type options for text input fields.
 * Values match Android InputType constants.
 */
enum class InputType(val rawValue: Int) {
    /** Regular text input */
    Text(AndroidInputType.TYPE_CLASS_TEXT),

    /** Phone number input */
    Phone(AndroidInputType.TYPE_CLASS_PHONE),

    /** PIN input (number password) */
    Pin(AndroidInputType.TYPE_CLASS_NUMBER or AndroidInputType.TYPE_NUMBER_VARIATION_PASSWORD),

    /** Secure text (password) input */
    Password(AndroidInputType.TYPE_CLASS_TEXT or AndroidInputType.TYPE_TEXT_VARIATION_PASSWORD),

    /** Regular text password input (visible while typing) */
    VisiblePassword(AndroidInputType.TYPE_CLASS_TEXT or AndroidInputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD),

    /** Email input */
    Email(AndroidInputType.TYPE_CLASS_TEXT or AndroidInputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),

    /** URL input */
    URL(AndroidInputType.TYPE_CLASS_TEXT or AndroidInputType.TYPE_TEXT_VARIATION_URI)
}
