/*
 * Lays out a vertical passcode setup screen with a message label, a PIN keypad and two full-width
 * buttons, then turns the setup outcome into user feedback. A passcode typed on the keypad reaches
 * onPasscodeEntered, which passes it to a lazily built PasscodeSetupRequest. That request reports
 * back to this view through its callbacks. The open, success and failure paths each focus the
 * keypad and hide the modal, then show a dialog with matching haptics 0.2 later. Companion helpers
 * receive the view explicitly and reach its private children through it.
 */
package com.calbeza.loginmodule

import android.content.Context
import app.modal.Modal as ModalView
import app.theme.ThemeColours
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.util.AppSessionEvent
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.gen6.util.Haptics

/**
 * A view which handles passcode setup request.
 */
class PasscodeSetupView(context: Context, private val modal: ModalView) : LayoutContainer(context), ValueHolder, PasscodeCallbacks {

    private val titleBar = NextButton(context)
    private val settingsLink = CancelButton(context).apply {
        // A tap here focuses the keypad and hides the modal; the tap event itself is not read.
        tapHandler = { submitAndClose(this@PasscodeSetupView, it) }
    }
    private val keypad = PinEntryView(context).apply {
        // Any tap on the keypad clears the digits entered so far.
        tapHandler = { clearKeypadOnTap(this, it) }
    }
    private val messageLabel = CreatePasscodeView(context)

    /**
     * Built on first access in onPasscodeEntered, with this view set as the callback that receives
     * the request's results.
     */
    private val passcodeSetupRequest: PasscodeSetupRequest by lazy {
        buildPasscodeSetupRequest(this)
    }

    override fun onCreateChildren() {
        makeTransparent()

        layout = LayoutFactory.verticalLayout()
        messageLabel.percentWidth = LayoutDefaults.fullWidth
        keypad.percentWidth = LayoutDefaults.fullWidth

        addSubview(messageLabel)
        addSubview(keypad)

        titleBar.height = 50f
        titleBar.percentWidth = LayoutDefaults.fullWidth
        addSubview(titleBar)

        settingsLink.height = 50f
        settingsLink.percentWidth = LayoutDefaults.fullWidth
        addSubview(settingsLink)

        // The keypad sends entered passcodes to this view, and the title bar uses the keypad as
        // its handler.
        keypad.listener = this
        titleBar.handler = keypad

        // The keypad field is cleared 0.3 after the children are created.
        after(0.3f) {
            resetKeypadOnHide(this)
        }
    }

    override fun onOpen() {
        keypad.requestInputFocus()
        modal.hideModal()

        // The setup-failed dialog and error haptic follow 0.2 after the modal has been hidden.
        after(0.2f) {
            navigateBackOnReset(this)
        }
    }

    override fun onCancel() {
        titleBar.background = ThemeColours.colour1207889
    }

    override fun onRetry() {
        titleBar.background = ThemeColours.colour1207889Alpha50
    }

    override fun onSetupSucceeded() {
        keypad.requestInputFocus()
        modal.hideModal()

        after(0.2f) {
            goForwardToSettings(this)
        }

        // Logged at once, before the delayed dialog is shown.
        CounterLogger.logSessionEvent(AppSessionEvent.PasscodeActivated)
    }

    override fun onFinish() {
        // REENTER_PROMPT is passed to updateText as given.
        messageLabel.updateText(REENTER_PROMPT)
    }

    override fun onSetupFailed() {
        keypad.requestInputFocus()
        modal.hideModal()

        // Shows the same setup-failed dialog and error haptic as the delayed step in onOpen.
        after(0.2f) {
            goBackToLogin(this)
        }
    }

    override fun onPasscodeEntered(passcode: String) {
        passcodeSetupRequest.submitPasscode(passcode)
    }

    companion object {

        private const val REENTER_PROMPT = "pleasereenterpasscode"

        private fun submitAndClose(view: PasscodeSetupView, tap: TapEvent) {
            view.keypad.requestInputFocus()
            view.modal.hideModal()
        }

        private fun navigateBackOnReset(view: PasscodeSetupView) {
            PasscodeDialogs.instance
                    .showSetupFailedDialog(view.context)
            Haptics.Error(view)
        }

        private fun goBackToLogin(view: PasscodeSetupView) {
            PasscodeDialogs.instance
                    .showSetupFailedDialog(view.context)
            Haptics.Error(view)
        }

        private fun goForwardToSettings(view: PasscodeSetupView) {
            PasscodeDialogs.instance
                    .showPasscodeSetDialog(view.context)
            Haptics.Success(view)
        }

        private fun resetKeypadOnHide(view: PasscodeSetupView) {
            view.keypad.clearField()
        }

        private fun buildPasscodeSetupRequest(view: PasscodeSetupView): PasscodeSetupRequest = PasscodeSetupRequest().apply {
            callback = view
        }

        private fun clearKeypadOnTap(kp: PinEntryView, tap: TapEvent) {
            kp.clearField()
        }
    }
}
