/*
 * Lists the login methods, each carrying its own name as its string value.
 */
package com.calbeza.loginmodule

enum class LoginMethod(val value: String) {
    Standard("Standard"),
    Pin("Pin"),
    Touch("Touch"),
    KML("KML"),
    Fingerprint("Fingerprint"),
    RememberUser("RememberUser")
}
