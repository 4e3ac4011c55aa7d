/*
 * Refreshes the login with the stored token through LoginHandler, letting only one refresh run at
 * a time. Success refetches the auth methods and resets the session half a second later.
 * Authentication failure for a signed-in session applies the default login type.
 */
package com.calbeza.loginmodule

import com.calbeza.gen6.ui.after
import com.calbeza.gen6.util.PreferencesStore

class SessionRefresher : LoginCallback {
    /**
     * Set by startRefresh and cleared in each failure or completion callback, so repeated calls
     * during a refresh are ignored.
     */
    private var inFlight = false

    private val sessionRequest = LoginHandler()

    fun startRefresh() {
        if (inFlight) return

        inFlight = true
        sessionRequest.setListener(this)
        sessionRequest.loginWithToken()
    }

    override fun onLoginCompleted(result: ByteArray) {
        inFlight = false

        PreferencesStore.getAdditionalPrefs<LoginPreferences>().fetchAuthMethods { }
        // The reset waits 0.5 seconds and does not wait for fetchAuthMethods, whose completion
        // block is empty.
        after(0.5f) {
            LoginSessionHolder.session.reset()
        }
    }

    override fun onAuthenticationFailed(response: MembersResponse?) {
        inFlight = false

        if (LoginSessionHolder.session.isSignedIn()) {
            LoginSessionHolder.session.applyLoginType(MarketTab.DEFAULT)
        }
    }

    override fun onLoginFailed() {
        inFlight = false
    }

    override fun onAuthenticated(data: MembersResponse) {

    }
}
