/*
 * Drives biometric login: it starts the system biometric prompt, turns a successful result into a
 * PIN login, counts failed logins in a LoginPreferences record, and offers biometric setup after a
 * password login. It registers itself as listener with LoginHandler, SetPinController and the
 * setup prompts, so their results return through its override methods. The inProgress flag stops
 * onShown and onHidden from starting again while one is pending, and lastSessionId stops setup
 * being offered twice in one session. Every preferences load here resolves to one shared cached
 * record keyed by class name.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.appsflyermodule.AppsFlyerEventType
import com.calbeza.appsflyermodule.AppsFlyerTracker
import com.calbeza.biometricloginmodule.biometrics.BiometricConstants
import com.calbeza.biometricloginmodule.biometrics.BiometricPromptCompat
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.util.JsonSerializable as PreferencesData
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.sportsbook.App
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class BiometricLoginManager: LoginProtocol, LoginCallback, PasscodeListener, SessionCallbacks {

    private val loginService: LoginHandler by lazy { LoginHandler() }
    /**
     * Holds the setup prompts only while they are showing; onDismiss, onConfirm and
     * recordFailedAttempt drop it so a finished prompt shows no second dialog.
     */
    private var setupPrompt: BiometricLoginPrompts? = null
    private var firstRun = true
    /**
     * Set when onShown or onHidden starts work and cleared by the disable callback, onDismiss or
     * onConfirm; while set, both return at once.
     */
    private var inProgress = false
    /**
     * Session token seen at the last failed login; a null token is stored as empty.
     */
    private var lastSessionId = ""

    private val promptController: SetPinController by lazy { SetPinController() }

    override fun onSessionReset() {
        restartLoginFlow()
    }

    override fun onShown() {
        if (inProgress) return

        inProgress = true

        if (LoginModule.instance.isEnabled()) {
            // inProgress is cleared in the disable callback, or at once when the module is not
            // enabled.
            LoginModule.instance.disable(CompletionAction.Callback { inProgress = false })
        } else {
            inProgress = false
        }
    }

    override fun onAuthenticationFailed(response: MembersResponse?) {
        showBiometricError()
    }

    override fun onHidden() {
        if (inProgress) return

        inProgress = true
        // The failure count is zeroed first; when enrolled, startLoginFlow waits until unenroll
        // completes.
        resetLoginAttempts()

        if (LoginModule.instance.isEnrolled()) {
            LoginModule.instance.unenroll(CompletionAction.Callback { startLoginFlow() })
        } else {
            startLoginFlow()
        }
    }

    /**
     * The type argument is not read; the system prompt's result goes to onAuthResponse.
     */
    override fun showForType(type: MarketTab) {
        val listener = BiometricPromptCompat.BiometricLoginListener(::onAuthResponse)
        BiometricPromptCompat.getInstance().authenticate(listener)
        LoginModule.instance.setPromptShown(true)
    }

    override fun onBack() {
        // Setup is offered only if every guard passes: supported, not enrolled, current token
        // differs from the one at the last failure, logged in, and at most 2 failed attempts. With
        // failedAttempts 3, 3 > 2 and no prompt shows.
        if (!LoginModule.instance.isSupported()) return
        if (LoginModule.instance.isEnrolled()) return
        if (lastSessionId == CookieStore2.instance.getSessionToken()) return

        if (!AppGlobals.userSettings.loggedIn) {
            return
        }
        val prefs = loadLoginPreferences(PromptPreferencesType())
        if(prefs.failedAttempts > 2) {
            return
        }
        val context: Context? = App.currentActivity
        if (context != null) {
            setupPrompt = BiometricLoginPrompts(context).apply {
                showUseBiometricsPrompt(this@BiometricLoginManager)
            }
        } else {
            AppGlobals.logger.error("app context not available for biometric setup login")
        }
    }

    override fun onAuthenticated(result: MembersResponse) {
        val strStatus = result.authenticationStatus
        // Only the not-authenticated status shows an error, flagged as not allowed when it also
        // equals NOT_ALLOWED_CODE; null or any other status is ignored.
        if (strStatus != null && strStatus == LoginStatus.STATUS_NOT_AUTHENTICATED.value) {
            showBiometricError(strStatus == NOT_ALLOWED_CODE)
        }
    }

    override fun onLoginFailed() {
        recordFailedAttempt()
    }

    fun onBiometricLoginFailed() {
        showBiometricError()
    }

    override fun onDismiss() {
        inProgress = false
        setupPrompt?.showLoginUnsuccessfulDialog()
        setupPrompt = null
    }

    override fun onConfirm() {
        // Unlike onDismiss, confirming clears the failure count before the enabled dialog shows.
        resetLoginAttempts()
        inProgress = false
        setupPrompt?.showBiometricsEnabledDialog()
        setupPrompt = null
    }

    override fun onLoginCompleted(result: ByteArray) {
        LoginModule.instance.completeEnrollment()
        AppsFlyerTracker.trackEvent(AppsFlyerEventType.LOGIN)
    }

    override fun close() {}

    private fun restartLoginFlow() {
        // Zeroes the same cached record the other tokens load, since all resolve to one key.
        loadLoginPreferences(ReadPreferencesType()).also { it.failedAttempts = 0 }
        startLoginFlow()
    }

    private fun startLoginFlow() {
        // The listener is set before the request so the controller's callbacks reach this manager.
        promptController.setListener(this)
        promptController.requestBiometricAuth()
    }

    fun checkBiometricState() {
        // The first run is read before it is cleared, so only the first check can show the prompt.
        val wasFirstRun = firstRun
        if (firstRun) firstRun = false
        // Logged out on the first check with biometrics enabled shows the biometric prompt; logged
        // in at any check hands over to onBack, which may offer setup.
        if (LoginModule.instance.isEnabled() && wasFirstRun && !AppGlobals.userSettings.loggedIn) {
            showForType(MarketTab.DEFAULT)
        } else if (AppGlobals.userSettings.loggedIn) {
            onBack()
        }
    }

    fun cancelAuthentication() {
        BiometricPromptCompat.getInstance().cancel()
    }

    fun resetLoginAttempts() {
        loadLoginPreferences(ResetPreferencesType()).apply {
            failedAttempts = 0
        }
    }

    private fun showBiometricError(authNotAllowed: Boolean = false) {
        val context: Context? = App.currentActivity
        if (context != null) {
            val failedView = BiometricFailedView(context)
            failedView.authNotAllowed = authNotAllowed
            PopupManager.AddPopup(failedView)
        } else {
            AppGlobals.logger.error("app context not available for biometric login failed")
        }
    }

    private fun recordFailedAttempt() {
        val prefs = loadLoginPreferences(IncrementPreferencesType())
        // Example: 2 stored failures become 3, after which onBack no longer offers setup.
        val updated = prefs.failedAttempts + 1
        prefs.failedAttempts = updated
        // Storing this token keeps onBack from offering setup again until the session token
        // changes.
        lastSessionId = CookieStore2.instance.getSessionToken() ?: ""
        setupPrompt = null
    }

    private fun onAuthResponse(response: BiometricLoginResponse) {
        when {
            // A successful scan yields a PIN that LoginHandler logs in with, reporting back to
            // this manager; a null result matches neither branch and does nothing.
            response.result == true -> {
                loginService.also {
                    it.setListener(this)
                    it.loginWithPin(response.pin)
                }
            }
            response.result == false -> {
                // RESULT_SYSTEM_CANCELLED (4) resets enrolment; other failures are ignored.
                if (response.errorCode == BiometricConstants.RESULT_SYSTEM_CANCELLED) {
                    LoginModule.instance.resetEnrollment()
                }
            }
        }
    }

    // Returns the cached preferences, else the stored JSON, else a fresh instance; the result is cached
    private inline fun <reified T : PreferencesData> loadLoginPreferences(
        type: TypeToken<T>
    ): T {
        // A class with no qualified name gets a fresh, uncached instance from its first
        // constructor.
        val key = T::class.qualifiedName ?: return T::class.constructors.first().call()

        val cached = PreferencesStore.additionalPrefs[key]
        if (cached != null) {
            return cached as T
        }

        val json = PreferencesStore.userPrefs?.getString(key, null)
        val res = if (json != null) {
            // A parse error, or JSON that yields null so the !! throws inside the try, falls back
            // to a fresh instance.
            try { Gson().fromJson<T>(json, type.type)!! } catch (e: Exception) { T::class.constructors.first().call() }
        } else {
            T::class.constructors.first().call()
        }

        // Caching means later loads return this same object, so changes made through one token are
        // seen through the others.
        PreferencesStore.additionalPrefs[key] = res
        return res
    }

    companion object {
        private const val NOT_ALLOWED_CODE = "0"
    }
}
