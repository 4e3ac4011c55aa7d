/*
 * Declares callbacks reporting whether a setup succeeded or failed.
 */
package com.calbeza.loginmodule

interface ValueHolder {
    fun onSetupSucceeded()
    fun onSetupFailed()
}
