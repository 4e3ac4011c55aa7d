package com.calbeza.loginmodule

/**
 * A callback for notifying listeners of the [MembersResponse] after a passcode setup.
 */
interface PasscodeSetupCallback {

    /**
     * Called with the latest [MembersResponse] of a passcode setup.
     *
     * @param response The members response, or null if none has been received.
     */
    fun onResponse(response: MembersResponse?)

    /**
     * Called when the request returns a byte result instead of a [MembersResponse].
     */
    fun onFailure()
}
