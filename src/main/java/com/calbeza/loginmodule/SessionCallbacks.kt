/*
 * BiometricLoginManager restarts its login flow on reset and counts failed logins.
 */
package com.calbeza.loginmodule

interface SessionCallbacks {
    fun onSessionReset()
    fun onLoginFailed()
}
