/*
 * Builds and shows three modal dialogs for biometric login: an opt-in prompt, a notice that
 * biometric login failed, and a notice that it is now enabled. In the opt-in prompt, both buttons
 * share one boolean reference, so only the first tap counts. Confirm resets the stored prompt
 * count, hides the dialog and calls onSessionReset. Cancel calls onLoginFailed and then hides the
 * dialog. The other two dialogs only close from their continue button, after playing error or
 * success haptics.
 */
package com.calbeza.loginmodule

import android.content.Context
import app.modal.MlKey
import app.modal.Modal
import app.modal.ModalButton
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.AppSessionEvent
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.gen6.util.Haptics
import com.calbeza.gen6.util.PreferencesStore
import kotlin.jvm.internal.Ref

class BiometricLoginPrompts(private val context: Context) {

    fun showUseBiometricsPrompt(delegate: SessionCallbacks) {
        // Shared by both buttons so only the first tap is handled
        val completed = Ref.BooleanRef()
        val dialog = Modal(context)
        val preferences = PreferencesStore.getAdditionalPrefs<LoginPreferences>()

        dialog.addContent(BiometricLoginView(context))

        dialog.addButton(
            mlKey = MlKey("usebiometrics", AppModule.LoginModule),
            style = ModalButton.ButtonStyle.CONFIRM,
            action = {
                enableBiometricsOnce(completed, preferences, dialog, delegate)
            }
        )

        // The cancel label depends on the stored count. A count of 0 or 1 shows the "authnothanks"
        // key, and a count of 2 or more shows "authnotnow".
        val cancelKey =
            if (preferences.biometricPromptCount < 2) "authnothanks" else "authnotnow"

        dialog.addButton(
            mlKey = MlKey(cancelKey, AppModule.LoginModule),
            style = ModalButton.ButtonStyle.CANCEL,
            action = {
                declineBiometricsOnce(completed, delegate, dialog)
            }
        )

        dialog.showModal()
    }

    fun showLoginUnsuccessfulDialog() {
        val dialog = Modal(context, mlBody = MlKey("biometricloginwasunsuccessful", AppModule.LoginModule))

        dialog.addButton(
            mlKey = MlKey("continue", AppModule.LoginModule),
            style = ModalButton.ButtonStyle.CONFIRM,
            action = {
                closeDialogFromError(dialog)
            }
        )

        Haptics.Error(dialog)
        dialog.showModal()
    }

    fun showBiometricsEnabledDialog() {
        val dialog = Modal(context, mlBody = MlKey("biometricloginisnowenabled", AppModule.LoginModule))

        dialog.addButton(
            mlKey = MlKey("continue", AppModule.LoginModule),
            style = ModalButton.ButtonStyle.CONFIRM,
            action = {
                closeDialog(dialog)
            }
        )

        // The setup event is logged when the dialog is built and shown, not when the user taps
        // continue.
        CounterLogger.logSessionEvent(AppSessionEvent.BiometricLoginSetup)
        Haptics.Success(dialog)
        dialog.showModal()
    }

    private fun declineBiometricsOnce(
        completed: Ref.BooleanRef,
        delegate: SessionCallbacks,
        dialog: Modal
    ) {
        // The flag is checked before it is set, so a second tap on either button after the first
        // does nothing.
        if (completed.element) return

        completed.element = true

        // The delegate is told before the dialog hides, which is the opposite order from the
        // confirm path.
        delegate.onLoginFailed()
        dialog.hideModal()
    }

    private fun enableBiometricsOnce(
        completed: Ref.BooleanRef,
        preferences: LoginPreferences,
        dialog: Modal,
        delegate: SessionCallbacks
    ) {
        if (completed.element) return

        completed.element = true

        // Resetting to 0 makes the next prompt's cancel label go back to "authnothanks".
        preferences.biometricPromptCount = 0
        dialog.hideModal()
        delegate.onSessionReset()
    }

    private fun closeDialog(dialog: Modal) {
        dialog.hideModal()
    }

    private fun closeDialogFromError(dialog: Modal) {
        dialog.hideModal()
    }
}
