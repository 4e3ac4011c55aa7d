package com.calbeza.loginmodule

/**
 * Callback interface for passcode modal lifecycle events.
 */
interface PasscodeModalListener {

    /**
     * Called when the user completes passcode setup by confirming the entry.
     */
    fun onContinue()

    /**
     * Called when the user cancels or dismisses the modal without completing setup.
     */
    fun onCancel()
}
