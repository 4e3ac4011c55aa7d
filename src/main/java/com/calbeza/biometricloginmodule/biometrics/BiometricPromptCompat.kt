/*
 * Wraps the androidx BiometricPrompt for login. authenticate builds a prompt on the current
 * activity, shows it, and on success hands the listener the PIN decrypted from
 * BiometricPinStorage. Setup generates a PIN, stores it encrypted and reports through a
 * SetUpListener. Both flows answer only through listener callbacks, and the last prompt shown is
 * kept so that cancel can close it. The prompt title comes from the login module's observer store
 * through a BindableString.
 */
package com.calbeza.biometricloginmodule.biometrics

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.calbeza.biometricloginmodule.biometrics.utils.PinGeneratorUtil
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.reporting.Reporter
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.ModuleValueStore
import com.calbeza.gen6.util.ObserverStore
import com.calbeza.loginmodule.BiometricLoginResponse
import com.calbeza.loginmodule.BiometricSetupResponse
import com.calbeza.sportsbook.App
import java.util.concurrent.Executor

class BiometricPromptCompat private constructor() {

    companion object {
        private const val promptTitleKey = "pleaseauthenticate"

        private val instance = BiometricPromptCompat()

        fun getInstance(): BiometricPromptCompat {
            return instance
        }
    }

    /**
     * Turns library error codes into BiometricConstants results: user cancel becomes
     * RESULT_USER_CANCELLED and the negative button becomes RESULT_SYSTEM_CANCELLED. Any other
     * code, such as a lockout, becomes RESULT_UNKNOWN.
     */
    private fun mapErrorCode(errorCode: Int): Int {
        return when (errorCode) {
            BiometricPrompt.ERROR_USER_CANCELED -> BiometricConstants.RESULT_USER_CANCELLED
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> BiometricConstants.RESULT_SYSTEM_CANCELLED

            else -> BiometricConstants.RESULT_UNKNOWN
        }
    }

    private fun createBiometricPrompt(listener: BiometricLoginListener): BiometricPrompt? {
        val context: Context? = App.appContext
        if (context != null) {
            // Callbacks run on the main thread through this executor, so listeners may update UI
            // directly.
            val executor: Executor? = ContextCompat.getMainExecutor(context)
            val authenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    val resultCode = mapErrorCode(errorCode)
                    listener.dispatchResponse(BiometricLoginResponse(false, errorCode = resultCode))
                }

                // The library calls this for each rejected attempt while the prompt stays open, so
                // one authenticate call can deliver several failure responses before its final
                // one.
                override fun onAuthenticationFailed() {
                    listener.dispatchResponse(BiometricLoginResponse(false))
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    // On success the PIN comes from storage, decrypted with the keystore key; with no
                    // stored or readable pin the result is reported as a failure.
                    val pin = getSavedPin()
                    if (pin != null) {
                        listener.dispatchResponse(BiometricLoginResponse(true, pin = pin))
                    } else {
                        listener.dispatchResponse(BiometricLoginResponse(false))
                    }
                }
            }

            // The prompt needs the current activity as its host. Without it, or without a context,
            // null is returned and authenticate reports a failure at once.
            val activity: AppCompatActivity? = App.currentActivity
            if (activity != null) {
                if (executor != null) {
                    return BiometricPrompt(activity, executor, authenticationCallback)
                } else {
                    AppGlobals.logger.error("executor not available for biometric login")
                }
            } else {
                AppGlobals.logger.error("activity not available for biometric login")
            }
        } else {
            AppGlobals.logger.error("app context not available for biometric login")
        }
        return null
    }

    private fun createPromptInfo(): BiometricPrompt.PromptInfo {
        val title = BindableString()
        // The title is whatever value the store has put into title by the time the builder reads
        // it below.
        title.observeValue(promptTitleKey, AppModule.LoginModule)
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title.value)
            .setConfirmationRequired(false)
        // Allowing DEVICE_CREDENTIAL lets the user fall back to the device PIN, pattern or
        // password. The builder rejects a negative button with this combination, and none is set.
        promptInfo.setAllowedAuthenticators(
            BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
        return promptInfo.build()
    }

    fun isBiometricAvailable(context: Context): Boolean {
        return BiometricPinStorage.getInstance().canAuthenticate(context)
    }

    fun authenticate(loginListener: BiometricLoginListener) {
        val prompt = createBiometricPrompt(loginListener)
        // Stored even when null, so a cancel after a failed creation does nothing.
        activePrompt = prompt
        if (prompt == null) {
            loginListener.dispatchResponse(BiometricLoginResponse(false))
            return
        }
        val promptInfo = createPromptInfo()
        // From here the result arrives only through the authentication callback.
        prompt.authenticate(promptInfo)
    }

    /** The prompt that authenticate showed last, for cancel. */
    private var activePrompt: BiometricPrompt? = null

    /** Closes the biometric prompt that is showing, if any. */
    fun cancel() {
        activePrompt?.cancelAuthentication()
        // Clearing the reference makes a repeated cancel do nothing.
        activePrompt = null
    }

    fun getSavedPin(): String? {
        return BiometricPinStorage
            .getInstance()
            .getSavedPin()
    }

    fun clearSavedPin() {
        BiometricPinStorage
            .getInstance()
            .clearPin()
    }

    fun setUpBiometrics(setUpListener: SetUpListener) {
        // storePin runs from the generator's callback, so the setup response is sent whenever that
        // callback fires.
        PinGeneratorUtil.generatePin { pin -> storePin(setUpListener, pin) }
    }

    /**
     * A null PIN and a failed save each produce a failure response with its own message. Only a
     * successful save returns the PIN to the listener.
     */
    private fun storePin(setUpListener: SetUpListener, pin: String?) {
        if (pin != null) {
            if (BiometricPinStorage.getInstance().savePin(pin)) {
                setUpListener.dispatchResponse(BiometricSetupResponse(pin = pin))
            } else {
                setUpListener.dispatchResponse(BiometricSetupResponse(false, "cannot save pin"))
            }
        } else {
            setUpListener.dispatchResponse(BiometricSetupResponse(false, "pin not generated"))
        }
    }

    /**
     * Wraps a plain function so that prompt callbacks can hand responses to the caller.
     */
    class BiometricLoginListener(val listener: (BiometricLoginResponse) -> Unit) {
        fun dispatchResponse(biometricLoginResponse: BiometricLoginResponse) {
            listener(biometricLoginResponse)
        }
    }

    class BindableString : ModuleValueStore {
        var value : String = ""

        /**
         * Skips the assignment when the value is unchanged.
         */
        override fun replaceValue(newValue: String) {
            if (newValue != value) {
                value = newValue
            }
        }

        /**
         * Same registration as observeValue, except that transformBy is passed along to the store.
         */
        override fun updateValue(key: String, moduleName: AppModule, transformBy: (String) -> String) {
            ObserverStore.getStore(moduleName)
                .observe(key, this, transformBy)
        }

        // Observes the key with the store's default transform
        override fun observeValue(key: String, moduleName: AppModule) {
            ObserverStore.getStore(moduleName)
                .observe(key, this)
        }
    }

    /**
     * Wraps a plain function that receives the setup outcome from storePin.
     */
    class SetUpListener(val listener: (BiometricSetupResponse) -> Unit) {
        fun dispatchResponse(setupResponse: BiometricSetupResponse) {
            listener(setupResponse)
        }
    }
}
