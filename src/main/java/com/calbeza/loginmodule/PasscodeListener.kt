package com.calbeza.loginmodule

/**
 * Callback interface for passcode modal actions.
 */
interface PasscodeListener {

    /**
     * User confirmed the passcode setup.
     */
    fun onConfirm()

    /**
     * User dismissed or cancelled the passcode modal.
     */
    fun onDismiss()

}
