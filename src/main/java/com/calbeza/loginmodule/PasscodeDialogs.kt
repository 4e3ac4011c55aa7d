/*
 * Builds and shows the passcode modals of the login flow: confirmation that the passcode is set, a
 * setup modal hosting a PasscodeSetupView, and a setup-failed modal. The constructor is private,
 * so the object is reached through the lazily created companion instance. All modal text is looked
 * up by key in the login module. The success and failure modals also trigger the matching haptic.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.Haptics
import app.modal.MlKey
import app.modal.Modal
import app.modal.ModalButton
import lazyinit.LazyFactory
import lazyinit.LazyValue

class PasscodeDialogs private constructor() {

    companion object {

        val instance: PasscodeDialogs
            get() = lazyInstance.value

        private val lazyInstance: LazyValue<PasscodeDialogs> =
            LazyFactory.create(::createInstance)

        private fun createInstance() = PasscodeDialogs()

    }

    fun showPasscodeSetDialog(context: Context) {
        Modal(
            context = context,
            mlTitle = MlKey(
                key = "your4digitpasscodeisnowset",
                moduleName = AppModule.LoginModule
            ),
            mlBody = MlKey(
                key = "nexttime",
                moduleName = AppModule.LoginModule
            )
        ).apply {
            addButton(
                mlKey = MlKey("continue", AppModule.LoginModule)
            )
            showModal()
            Haptics.Success(this)
        }
    }

    private fun scheduleSetupDialog(context: Context) {
        // Opens a new setup modal 0.2 seconds later. This is only called from the try-again button
        // of the failed modal.
        after(0.2f) { showSetupDialog(context) }
    }

    fun showSetupDialog(context: Context) {
        Modal(
            context = context
        ).apply {
            // The setup view is given the hosting modal as well as the context.
            addContent(PasscodeSetupView(context, this))
            showModal()
        }
    }

    fun showSetupFailedDialog(context: Context) {
        Modal(
            context = context,
            mlTitle = MlKey(
                key = "passcodesetupfailed",
                moduleName = AppModule.LoginModule
            ),
            mlBody = MlKey(
                key = "therehasbeenaproblemsettingupyourpasscode",
                moduleName = AppModule.LoginModule
            )
        ).apply {
            addButton(
                mlKey = MlKey("tryagain", AppModule.LoginModule),
                action = { scheduleSetupDialog(context) }
            )
            addButton(
                mlKey = MlKey("cancel", AppModule.LoginModule),
                style = ModalButton.ButtonStyle.CANCEL
            )
            showModal()
            Haptics.Error(this)
        }
    }
}
