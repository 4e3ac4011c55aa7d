package com.calbeza.loginmodule

/**
 * Callback interface for Members portal communication.
 */
interface LoginCallback {
    fun onAuthenticated(result: MembersResponse)
    /**
     * Unlike onAuthenticated, this may receive null, so implementations must handle it.
     */
    fun onAuthenticationFailed(response: MembersResponse?)
    fun onLoginFailed()
    fun onLoginCompleted(result: ByteArray)
}
