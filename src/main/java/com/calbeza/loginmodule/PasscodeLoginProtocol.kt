/*
 * Runs passcode login. It builds a PasscodeModal when an app context exists and adds it as a popup
 * on show. It logs the session out in onShown. In onHidden it reverts the auth token if still
 * signed in, then asks the pin-rules repository for rules. As the modal's listener, onCancel and
 * onContinue each show a setup dialog and detach from the repository.
 */
package com.calbeza.loginmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.sportsbook.App

class PasscodeLoginProtocol : LoginProtocol, PasscodeModalListener {

    private val presenter by lazy { PinRulesRepository() }
    /**
     * Stays null when no app context was available, so showForType and close then do nothing.
     */
    private var passcodeModal: PasscodeModal? = null

    init {
        val context = App.appContext
        if (context != null) {
            passcodeModal = PasscodeModal(context)
        } else {
            AppGlobals.logger.error("app context not available for login")
        }
    }

    override fun showForType(type: MarketTab) {
        passcodeModal?.let { PopupManager.AddPopup(it, 0f) }
    }

    override fun onShown() {
        LoginSessionHolder.session.logoutWithListener()
    }

    override fun onHidden() {
        if (LoginSessionHolder.session.isSignedIn()) {
            // Rules are requested only after the token revert reports back through its listener.
            // The return below keeps a second request from starting right away.
            LoginSessionHolder.session.revertAuthorisationToken(LoginStateManager.RevertAuthTokenListener {
                startPresenter()
            })
            return
        }
        startPresenter()
    }

    override fun close() {
        passcodeModal?.dismiss()
    }

    private fun startPresenter() {
        presenter.addDelegate(this)
        presenter.requestPinRules()
    }

    override fun onCancel() {
        val context = App.appContext
        if (context != null) {
            PasscodeDialogs.instance.showSetupDialog(context)
            presenter.removeDelegate(this)
        } else {
            AppGlobals.logger.error("app context not available for passcode setup")
        }
    }

    override fun onContinue() {
        val context = App.appContext
        if (context != null) {
            PasscodeDialogs.instance.showSetupFailedDialog(context)
            presenter.removeDelegate(this)
        } else {
            AppGlobals.logger.error("app context not available for passcode setup failed")
        }
    }

    override fun onBack() {
    }
}
