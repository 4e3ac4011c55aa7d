package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.Haptics
import deferred.LazyFactory
import deferred.LazyValue
import dialog.DialogButton
import dialog.DialogText
import dialog.DialogView

/**
 * Process-wide singleton, created on first access to instance, that shows the passcode dialogs.
 */
class PasscodeDialogs private constructor() {

    companion object {

        val instance: PasscodeDialogs
            get() = lazyInstance.value

        private val lazyInstance: LazyValue<PasscodeDialogs> =
            LazyFactory.create(::createInstance)

        private fun createInstance() = PasscodeDialogs()

    }

    fun showPasscodeSetDialog(context: Context) {
        DialogView(
            context = context,
            title = DialogText(
                dialogText = "your4digitpasscodeisnowset",
                appModule = AppModule.LoginModule
            ),
            message = DialogText(
                dialogText = "nexttime",
                appModule = AppModule.LoginModule
            )
        ).apply {
            addButton(
                buttonText = DialogText("continue", AppModule.LoginModule)
            )
            show()
            // Success haptic runs right after show, as the dialog appears.
            Haptics.success(this)
        }
    }

    /**
     * The 0.2 second delay lets the failed dialog close before the setup dialog opens.
     */
    private fun scheduleSetupDialog(context: Context) {
        after(0.2f) { showSetupDialog(context) }
    }

    fun showSetupDialog(context: Context) {
        DialogView(
            context = context,
            showCloseButton = false
        ).apply {
            // The setup view gets the dialog so it can close it; the close button is hidden, so
            // the view must end the dialog itself.
            customView = PasscodeSetupView(context, this)
            show()
        }
    }

    fun showSetupFailedDialog(context: Context) {
        DialogView(
            context = context,
            title = DialogText(
                dialogText = "passcodesetupfailed",
                appModule = AppModule.LoginModule
            ),
            message = DialogText(
                dialogText = "therehasbeenaproblemsettingupyourpasscode",
                appModule = AppModule.LoginModule
            )
        ).apply {
            addButton(
                buttonText = DialogText("tryagain", AppModule.LoginModule),
                action = { scheduleSetupDialog(context) }
            )
            addButton(
                buttonText = DialogText("cancel", AppModule.LoginModule),
                role = DialogButton.Role.CANCEL
            )
            show()
            Haptics.close(this)
        }
    }
}
