/*
 * Pairs a SessionPreferences callback with an optional transform applied before the callback.
 */
package com.calbeza.gen6.util

internal data class SessionPreferencesObserver(
        val observer: (key: String, value: String) -> Unit,
        val transform: ((String) -> String)?
)
