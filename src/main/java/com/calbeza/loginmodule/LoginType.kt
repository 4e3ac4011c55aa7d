/*
 * Login types keyed by string codes; fromValue maps "3" to KML and any unknown code to null.
 */
package com.calbeza.loginmodule

enum class LoginType(val value: String) {
    Standard("0"),
    Passcode("1"),
    Biometric("2"),
    KML("3"),
    KMLRememberUser("4"),
    AndroidFingerprint("5");

    companion object Parser {
        private val allValues = values()

        fun fromValue(value: String): LoginType? =
            allValues.find { it.value == value }
    }
}
