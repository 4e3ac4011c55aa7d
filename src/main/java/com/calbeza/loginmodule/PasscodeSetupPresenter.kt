package com.calbeza.loginmodule

/**
 * A presenter for passcode setup.
 */
class PasscodeSetupPresenter : LoginCallback {

    /**
     * Holds the most recent response so onLoginFailed can replay it; stays null until one
     * arrives or after Reset clears it.
     */
    private var lastResponse: MembersResponse? = null

    /**
     * A listener to notify when a response is resolved.
     */
    var listener: PasscodeSetupCallback? = null

    /**
     * Built on first use, so no handler exists until the first Reset call.
     */
    private val request: LoginHandler by lazy {
        create(this)
    }

    /**
     * Stores the loaded result without notifying the listener; it is only delivered on a later
     * resend.
     */
    override fun onAuthenticated(result: MembersResponse) {
        lastResponse = result
    }

    override fun onAuthenticationFailed(response: MembersResponse?) {
        lastResponse = response
        listener?.onResponse(response)
    }

    override fun onLoginFailed() {
        listener?.onResponse(lastResponse)
    }

    /**
     * Byte results carry no members response, so the listener only hears of a failure.
     */
    override fun onLoginCompleted(result: ByteArray) {
        listener?.onFailure()
    }

    /**
     * Clears the last response and sends a login request with the given [passcode].
     *
     * @param passcode The passcode for the request.
     */
    fun Reset(passcode: String) {
        // Cleared before the request so a resend during the new login reports null rather than the
        // previous answer.
        lastResponse = null
        request.loginWithPinAndToken(passcode)
    }

    companion object {

        /**
         * Creates the [LoginHandler] for this presenter.
         *
         * @param callback The presenter to be notified of the login response.
         *
         * @return A [LoginHandler] for operations required to login.
         */
        fun create(callback: PasscodeSetupPresenter): LoginHandler {
            return createRequest(callback)
        }

        private fun createRequest(presenter: PasscodeSetupPresenter): LoginHandler {
            return LoginHandler().apply {
                setListener(presenter)
            }
        }
    }
}
