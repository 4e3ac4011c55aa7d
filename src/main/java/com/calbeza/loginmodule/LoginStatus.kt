/*
 * Two login status values, each mapped to its own string form.
 */
package com.calbeza.loginmodule

enum class LoginStatus(val value: String) {
    STATUS_NOT_AUTHENTICATED("NotAuthenticated"),
    STATUS_LOGIN_FAILED("loginfailed")
}
