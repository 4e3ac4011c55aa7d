/*
 * Declares the passcode-flow events an implementer must handle.
 */
package com.calbeza.loginmodule

interface PasscodeCallbacks {
    fun onPasscodeEntered(passcode: String)
    fun onRetry()
    fun onOpen()
    fun onCancel()
    fun onFinish()
}
