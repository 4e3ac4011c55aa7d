package com.calbeza.loginmodule

import com.calbeza.biometricloginmodule.biometrics.BiometricPromptCompat
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.sportsbook.App

/**
 * The state of biometric login on this device: supported when the device can authenticate with
 * biometrics, enrolled while a biometric pin is stored, and enabled while the session's login type
 * is fingerprint.
 */
class LoginModule private constructor() {

    companion object {
        /**
         * Built with the class; the private constructor keeps it the only instance.
         */
        val instance = LoginModule()
    }

    /**
     * Looked up on every use rather than held.
     */
    private val biometrics: BiometricPromptCompat
        get() = BiometricPromptCompat.getInstance()

    /**
     * False while there is no app context.
     */
    fun isSupported(): Boolean = App.appContext?.let { biometrics.isBiometricAvailable(it) } ?: false

    fun isEnrolled(): Boolean = biometrics.getSavedPin() != null

    fun isEnabled(): Boolean = LoginSessionHolder.session.isFingerprintLogin()

    /** Reverts the fingerprint login's token; the action runs once the session is back to standard. */
    fun disable(action: CompletionAction) {
        LoginSessionHolder.session.logoutWithListener(LoginStateManager.RevertAuthTokenListener { action.complete() })
    }

    /** Forgets the stored biometric pin, then runs the action. */
    fun unenroll(action: CompletionAction) {
        // The action always runs, right after the clear is requested.
        biometrics.clearSavedPin()
        action.complete()
    }

    /** A stored pin that the system no longer accepts is forgotten, so setup is offered again. */
    fun resetEnrollment() {
        biometrics.clearSavedPin()
    }

    /** A biometric login has completed, so the setup prompt starts its wording from the first time again. */
    fun completeEnrollment() {
        PreferencesStore.getAdditionalPrefs<LoginPreferences>().biometricPromptCount = 0
    }

    /** Counts the biometric prompts shown, which choose the wording of the setup prompt's cancel button. */
    fun setPromptShown(shown: Boolean) {
        // Only true counts; false leaves the count as it is.
        if (shown) PreferencesStore.getAdditionalPrefs<LoginPreferences>().biometricPromptCount += 1
    }
}
