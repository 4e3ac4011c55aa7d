package com.calbeza.loginmodule

import android.content.Context
import app.modal.ModalView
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
    private val settingsLink = PlainObject(context).apply {
        setTapHandler { submitAndClose(this@PasscodeSetupView, it) }
    }
    private val keypad = PinEntryView(context).apply {
        setTapHandler { clearKeypadOnTap(this, it) }
    }
    private val messageLabel = CreatePasscodeView(context)

    /**
     * Built lazily on the first entered passcode, with this view set as its listener.
     */
    private val passcodeSetupRequest: PasscodeSetupRequest by lazy {
        buildPasscodeSetupRequest(this)
    }

    override fun onCreateChildren() {
        makeTransparent()

        layout = LayoutFactory.createLayout()
        messageLabel.percentWidth = LayoutDefaults.fullPercentWidth()
        keypad.percentWidth = LayoutDefaults.fullPercentWidth()

        addSubview(messageLabel)
        addSubview(keypad)

        titleBar.height = 50f
        titleBar.percentWidth = LayoutDefaults.fullPercentWidth()
        addSubview(titleBar)

        settingsLink.height = 50f
        settingsLink.percentWidth = LayoutDefaults.fullPercentWidth()
        addSubview(settingsLink)

        keypad.listener = this
        // The keypad becomes the title bar's handler, so title bar actions reach the keypad
        // directly.
        titleBar.handler = keypad

        // Clears the keypad 0.3 seconds after the children are created.
        after(0.3f) {
            resetKeypadOnHide(this)
        }
    }

    override fun onOpen() {
        // Each outcome handler requests input focus and hides the modal first, then shows its
        // dialog and haptics after 0.2 seconds.
        keypad.requestInputFocus()
        modal.hide()

        after(0.2f) {
            // Despite its name, this shows the setup failed dialog with continuous haptics, the
            // same as goBackToLogin.
            navigateBackOnReset(this)
        }
    }

    override fun onCancel() {
        titleBar.background = ThemeColours.colour1207889
    }

    override fun onRetry() {
        titleBar.background = ThemeColours.colour1207889Alpha50
    }

    override fun onPasscodeActivated() {
        keypad.requestInputFocus()
        modal.hide()

        after(0.2f) {
            goForwardToSettings(this)
        }

        // Logged immediately, without waiting for the delayed dialog.
        CounterLogger.log(AppSessionEvent.PasscodeActivated)
    }

    override fun onFinish() {
        // REENTER_PROMPT is passed to resetText as given.
        messageLabel.resetText(REENTER_PROMPT)
    }

    override fun onDismissed() {
        keypad.requestInputFocus()
        modal.hide()

        after(0.2f) {
            goBackToLogin(this)
        }
    }

    override fun onPasscodeEntered(passcode: String) {
        passcodeSetupRequest.submitPasscode(passcode)
    }

    companion object {

        private const val REENTER_PROMPT = "pleasereenterpasscode"

        /**
         * The tap event is not used; tapping the settings link only focuses the keypad and hides
         * the modal.
         */
        private fun submitAndClose(view: PasscodeSetupView, tap: TapEvent) {
            view.keypad.requestInputFocus()
            view.modal.hide()
        }

        private fun navigateBackOnReset(view: PasscodeSetupView) {
            PasscodeDialogs.newInstance()
                    .showSetupFailedDialog(view.context)
            Haptics.doContinuousHaptics(view)
        }

        private fun goBackToLogin(view: PasscodeSetupView) {
            PasscodeDialogs.newInstance()
                    .showSetupFailedDialog(view.context)
            Haptics.doContinuousHaptics(view)
        }

        private fun goForwardToSettings(view: PasscodeSetupView) {
            PasscodeDialogs.newInstance()
                    .showPasscodeSetDialog(view.context)
            Haptics.doVariableHaptics(view)
        }

        private fun resetKeypadOnHide(view: PasscodeSetupView) {
            view.keypad.clearField()
        }

        private fun buildPasscodeSetupRequest(view: PasscodeSetupView): PasscodeSetupRequest = PasscodeSetupRequest().apply {
            listener = view
        }

        private fun clearKeypadOnTap(kp: PinEntryView, tap: TapEvent) {
            kp.clearField()
        }
    }
}
