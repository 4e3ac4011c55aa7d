package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.gen6.util.ModuleValue
import com.calbeza.gen6.util.NotifyHelper
import com.calbeza.gen6.util.PreferencesStore
import dialogs.DialogButton
import dialogs.LocalizedText
import dialogs.MessageDialog
import kotlin.jvm.internal.Ref

/**
 * Builds the dialogs for offering, confirming and failing biometric login.
 */
class BiometricLoginPrompts(private val context: Context) {

    fun showUseBiometricsPrompt(delegate: SessionCallbacks) {
        // Shared by both buttons so only the first tap is handled
        val completed = Ref.BooleanRef()
        val dialog = MessageDialog(context)
        val preferences = PreferencesStore.load<LoginPreferences>()

        dialog.setContent(BiometricPromptContent(context))

        dialog.addButton(
            text = LocalizedText("usebiometrics", AppModule.LoginModule),
            type = DialogButton.Style.CONFIRM,
            onTap = {
                enableBiometricsOnce(completed, preferences, dialog, delegate)
            }
        )

        // The first two prompts, counts 0 and 1, offer no thanks; from the third on, not now.
        val cancelKey =
            if (preferences.biometricPromptCount < 2) "authnothanks" else "authnotnow"

        dialog.addButton(
            text = LocalizedText(cancelKey, AppModule.LoginModule),
            type = DialogButton.Style.CANCEL,
            onTap = {
                declineBiometricsOnce(completed, delegate, dialog)
            }
        )

        dialog.show()
    }

    fun showLoginUnsuccessfulDialog() {
        val dialog = MessageDialog(context, message = LocalizedText("biometricloginwasunsuccessful", AppModule.LoginModule))

        dialog.addButton(
            text = LocalizedText("continue", AppModule.LoginModule),
            type = DialogButton.Style.CONFIRM,
            onTap = {
                closeDialogFromError(dialog)
            }
        )

        NotifyHelper.notifyFailure(dialog)
        dialog.show()
    }

    fun showBiometricsEnabledDialog() {
        val dialog = MessageDialog(context, message = LocalizedText("biometricloginisnowenabled", AppModule.LoginModule))

        dialog.addButton(
            text = LocalizedText("continue", AppModule.LoginModule),
            type = DialogButton.Style.CONFIRM,
            onTap = {
                closeDialog(dialog)
            }
        )

        // Logs the setup counter each time the enabled dialog is shown.
        CounterLogger.log(ModuleValue.BiometricLoginSetup)
        NotifyHelper.notifySuccess(dialog)
        dialog.show()
    }

    /**
     * Later taps on either button are ignored once one has been handled.
     */
    private fun declineBiometricsOnce(
        completed: Ref.BooleanRef,
        delegate: SessionCallbacks,
        dialog: MessageDialog
    ) {
        if (completed.element) return

        completed.element = true

        delegate.onDeclineBiometrics()
        dialog.dismiss()
    }

    private fun enableBiometricsOnce(
        completed: Ref.BooleanRef,
        preferences: LoginPreferences,
        dialog: MessageDialog,
        delegate: SessionCallbacks
    ) {
        if (completed.element) return

        completed.element = true

        // Accepting resets the prompt count, so the next prompt shows the no-thanks wording again.
        preferences.biometricPromptCount = 0
        // Dismisses before calling the delegate, the reverse of the decline path.
        dialog.dismiss()
        delegate.onAcceptBiometrics()
    }

    private fun closeDialog(dialog: MessageDialog) {
        dialog.dismiss()
    }

    private fun closeDialogFromError(dialog: MessageDialog) {
        dialog.dismiss()
    }
}
