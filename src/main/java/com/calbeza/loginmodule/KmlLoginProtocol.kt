package com.calbeza.loginmodule

import com.calbeza.gen6.data.AppGlobals
import app.login.LoginFormView

/**
 * Refreshes the login session only when the user is not logged in.
 */
class KmlLoginProtocol: LoginProtocol {

    private var setupHelper = SessionRefresher()
    private var pendingSession: LoginFormView? = null
    init {
        // SessionRefresher skips the refresh while its token login is already running.
        if (AppGlobals.userSettings.loggedIn.not()) {
            setupHelper.startRefresh()
        }
    }

    /**
     * The dialogue's other lifecycle callbacks need nothing here.
     */
    override fun onShown() {      }

    /**
     * The tab type is not used; each showing retries the refresh while logged out.
     */
    override fun showForType(type: MarketTab) {
        if (AppGlobals.userSettings.loggedIn.not()) {
            setupHelper.startRefresh()
        }
    }

    override fun onHidden() {  }

    override fun onBack() {    }

    override fun close() {
        // Does nothing when no form is pending.
        val session = pendingSession ?: return
        session.dispose()
    }
}
