/*
 * Tracks which login method is in use, taking it from the "am" field of the "aaat" cookie, and
 * keeps a LoginProtocol and an optional BiometricLoginManager in step with it. A change to the
 * "pstk" cookie re-reads that type and refreshes the cached LoginPreferences. Once auth methods
 * are fetched, handlePreferences may log out a KML user and then builds the protocol for the
 * current type. Logout paths clear preferences and pass the work to a new LoginHandler. Reverting
 * the auth token posts the cookie's "at" and "di" values and, on a response, resets to the
 * standard protocol. Registered LoginScreenListener delegates hear of type changes, retries and
 * dismissals.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.activitylimitmodule.performApiRequest
import com.calbeza.gen6.cookies.CookieListener
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.UrlParams
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.util.JsonSerializable as StoredPreferences
import com.calbeza.biometricloginmodule.biometrics.BiometricPromptCompat
import com.calbeza.sportsbook.App
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry
import app.profiling.BitMixer
import java.net.HttpCookie
import java.net.URL
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

class LoginStateManager : DelegateContainer<LoginScreenListener>, CookieListener {

    /**
     * applyLoginType sets this when it hands a tab to an existing protocol, and reset clears it;
     * other code reads and writes it through isRevertPending and setRevertPending.
     */
    private var revertPending = false
    /**
     * While this is true, refreshLoginPreferences returns at once; logout, logoutAndRedirect and
     * setUpdatePending are the shown places that clear it.
     */
    private var updatePending = false
    private var loginProtocol: LoginProtocol? = null
    private var biometricHandler: BiometricLoginManager? = null
    private var sessionRequest: LoginHandler? = null
    /**
     * Holds the tab that applyLoginType received before any protocol existed, so
     * initialiseLoginProtocol can apply it later.
     */
    private var pendingLoginType: MarketTab? = null
    private var currentLoginType: LoginType? = null
    private val delegateList = DelegateRegistry<LoginScreenListener>()
    /**
     * KML and KMLRememberUser share one protocol class, as do Biometric and AndroidFingerprint.
     * reset and initialiseLoginProtocol call each class's primary constructor with no arguments,
     * so every listed class needs a primary constructor of that form.
     */
    private val protocolsByType: Map<LoginType, KClass<out LoginProtocol>> = mapOf(
        LoginType.Standard to StandardLoginProtocol::class,
        LoginType.Passcode to PasscodeLoginProtocol::class,
        LoginType.KML to KmlLoginProtocol::class,
        LoginType.Biometric to BiometricLoginManager::class,
        LoginType.KMLRememberUser to KmlLoginProtocol::class,
        LoginType.AndroidFingerprint to BiometricLoginManager::class
    )

    init {
        // Registering in init means cookie changes reach onCookieChanged from construction on.
        CookieStore2.instance.addDelegate(this)
    }

    override val delegates: ArrayList<LoginScreenListener>
        get() = delegateList.delegates

    override fun addDelegate(delegate: LoginScreenListener) {
        delegateList.addDelegate(delegate)
    }

    override fun removeDelegate(delegate: LoginScreenListener) {
        delegateList.removeDelegate(delegate)
    }

    val loginType: LoginType?
        get() = this.currentLoginType

    fun isFingerprintLogin(): Boolean {
        // These checks read the cookie, not currentLoginType, so they follow the cookie even
        // before setLoginType runs. For example, with no "aaat" cookie the type is Standard and
        // isSignedIn returns false.
        return readLoginTypeFromCookie() == LoginType.AndroidFingerprint
    }

    fun isPasscodeLogin(): Boolean {
        return readLoginTypeFromCookie() == LoginType.Passcode
    }

    fun isKmlLogin(): Boolean {
        return readLoginTypeFromCookie() == LoginType.KML
    }

    fun isSignedIn(): Boolean {
        return readLoginTypeFromCookie() != LoginType.Standard
    }

    private fun readLoginTypeFromCookie(): LoginType {
        return CookieStore2.instance.getCookieValue("aaat", "am")?.let { LoginType.fromValue(it) } ?: LoginType.Standard
    }

    fun setLoginType(
        loginType: LoginType?
    ) {
        // An unchanged type sends no notification, so delegates hear each change once; a null type
        // is stored but never sent to delegates.
        if (currentLoginType == loginType) return

        currentLoginType = loginType
        loginType?.let {
            for (delegate in delegateList.delegates) delegate.onLoginTypeChanged(it)
        }
    }

    fun setPersistenceEnabled(
        value: Boolean
    ) {
        // Has no effect.
    }

    fun setRememberLoginEnabled(
        value: Boolean
    ) {
        // Has no effect.
    }

    fun applyLoginType(
        loginType: MarketTab
    ) {
        // The protocol is copied into a local so that the null check and the call use the same
        // reference.
        val protocol = loginProtocol
        if (protocol != null) {
            revertPending = true
            protocol.showForType(loginType)
        } else {
            // With no protocol yet, the tab waits here and is applied later by
            // initialiseLoginProtocol, but only if the login type at that point is Standard.
            pendingLoginType = loginType
        }
    }

    fun startPasscodeFlow() {
        // Works on a newly built PasscodeLoginProtocol, not on loginProtocol.
        PasscodeLoginProtocol().onShown()
    }

    fun resetPasscode() {
        PasscodeLoginProtocol().onHidden()
    }

    fun isPasscodeAvailable(): Boolean {
        // Looks for an exact "Pin" entry; a null list gives -1, which is not greater than -1, so
        // it counts as unavailable.
        return (loadLoginPreferences().authMethods?.indexOf("Pin") ?: -1) > -1
    }

    fun beginBiometricPrompt() {
        // This does nothing until initialiseLoginProtocol has created biometricHandler, and it
        // only does so when "Touch" or "Fingerprint" is listed.
        biometricHandler?.onShown()
    }

    fun cancelBiometricPrompt() {
        biometricHandler?.onHidden()
    }

    fun isTouchAvailable(): Boolean {
        return (loadLoginPreferences().authMethods?.indexOf("Touch") ?: -1) > -1
    }

    fun refreshBiometrics() {
        // With no application context this returns without doing anything; a refresh also needs
        // device biometrics.
        val context = App.appContext ?: return
        if (BiometricPromptCompat.getInstance().isBiometricAvailable(context)) {
            biometricHandler?.checkBiometricState()
        }
    }

    /**
     * A method is UNAVAILABLE when the device or preferences don't offer it. Otherwise it is
     * ENABLED if the cookie names it as the login type, and DISABLED if not. Example: biometrics
     * available, "Pin" listed and the cookie type is Passcode gives passcode ENABLED and
     * biometrics DISABLED.
     */
    fun getAuthMethodAvailability(context: Context): AuthMethodAvailability {
        val biometrics = if (BiometricPromptCompat.getInstance().isBiometricAvailable(context)) {
            if (isFingerprintLogin()) AuthMethodState.ENABLED else AuthMethodState.DISABLED
        } else {
            AuthMethodState.UNAVAILABLE
        }
        val passcode = if (isPasscodeAvailable()) {
            if (isPasscodeLogin()) AuthMethodState.ENABLED else AuthMethodState.DISABLED
        } else {
            AuthMethodState.UNAVAILABLE
        }
        return AuthMethodAvailability(passcode, biometrics)
    }

    fun logout(
        urlVariables: UrlParams? = null
    ) {
        // Clearing preferences and the update flag first means the refreshLoginPreferences call
        // below is not skipped and starts a new fetch.
        loadLoginPreferences().clear()
        updatePending = false
        refreshLoginPreferences()
        // Storing the handler in sessionRequest keeps it referenced after this method returns.
        val handler = LoginHandler()
        sessionRequest = handler
        handler.logout(urlVariables)
    }

    fun logoutAndRedirect(url: URL) {
        // Unlike logout, this path does not refresh preferences.
        AppGlobals.logger.info("logoutAndRedirect called", BitMixer.label("url", url.toString()))
        loadLoginPreferences().clear()
        updatePending = false
        val handler = LoginHandler()
        sessionRequest = handler
        handler.logoutAndRedirect(url)
    }

    fun logoutWithListener(
        revertAuthTokenListener: RevertAuthTokenListener? = null
    ) {
        val authCookie = CookieStore2.instance.getCookieValue("aaat")
        // When logged in with no "aaat" cookie, there is nothing to revert, so this returns
        // at once.
        if (AppGlobals.userSettings.loggedIn && authCookie == null) return
        // Biometric attempts are reset and authentication cancelled only when the cookie and its
        // "di" field both exist.
        if (authCookie != null && CookieStore2.instance.getCookieValue("aaat", "di") != null) {
            biometricHandler?.resetLoginAttempts()
            biometricHandler?.cancelAuthentication()
        }
        // revertAuthorisationToken returns without a request when "di" or "at" is missing, and in
        // that case the listener is never called.
        revertAuthorisationToken(revertAuthTokenListener)
    }

    fun resetLoginState(executeLogout: Boolean = true) {
        AppGlobals.logger.info("Resetting login state - clearing aaat cookie")
        // Once the cookie is removed, readLoginTypeFromCookie returns Standard.
        CookieStore2.instance.removeCookie("aaat")
        if (executeLogout) {
            AppGlobals.logger.info("Forcing Logout")
            logout()
        }
    }

    fun reset() {
        revertPending = false
        // Closes the old protocol, then builds a new one for the cookie's type, using Standard
        // when no type is set.
        loginProtocol?.close()
        setLoginType(readLoginTypeFromCookie())

        val loginType = currentLoginType ?: LoginType.Standard
        val protocolClass = protocolsByType[loginType]
        // A type with no entry in protocolsByType leaves loginProtocol null.
        loginProtocol = protocolClass?.primaryConstructor?.call()

        // Delegates are told in reverse order of registration.
        for (i in delegateList.delegates.indices.reversed()) {
            delegateList.delegates[i].onRetry()
        }
    }

    fun setRevertPending(pending: Boolean) {
        revertPending = pending
    }

    fun isRevertPending(): Boolean = revertPending

    fun setUpdatePending(pending: Boolean) {
        updatePending = pending
    }

    fun isUpdatePending(): Boolean = updatePending

    override fun onCookieChanged(cookie: HttpCookie) {
        // Acts only on changes to the "pstk" cookie, and only when the cookie store holds a
        // non-empty session id. It then re-reads the login type and starts a
        // preferences refresh.
        if (cookie.name == "pstk" && !CookieStore2.instance.getSessionToken().isNullOrEmpty()) {
            setLoginType(readLoginTypeFromCookie())
            refreshLoginPreferences()
        }
    }

    fun revertAuthTokenIfNeeded() {
        // Records whether the cookie showed fingerprint login before the revert switches to
        // Standard. The callback dismisses delegates only in that case, and applies the DEFAULT
        // tab either way.
        val shouldNotify = isFingerprintLogin()
        logoutWithListener(
            RevertAuthTokenListener {
                notifyAndApplyDefault(shouldNotify, this)
            }
        )
    }

    fun getAccessToken(): String? {
        // When "at" is missing, this calls logoutWithListener as a side effect and returns null;
        // getDeviceId does the same for "di".
        return CookieStore2.instance.getCookieValue("aaat", "at") ?: run {
            logoutWithListener()
            null
        }
    }

    fun getDeviceId(): String? {
        return CookieStore2.instance.getCookieValue("aaat", "di") ?: run {
            logoutWithListener()
            null
        }
    }

    fun revertAuthorisationToken(revertAuthTokenListener: RevertAuthTokenListener? = null) {
        // Both values are required; if either is missing, nothing is sent.
        val deviceId = CookieStore2.instance.getCookieValue("aaat", "di") ?: return
        val authId = CookieStore2.instance.getCookieValue("aaat", "at") ?: return
        val loader = HTTPLoader()
        val options = HTTPLoader.RequestOptions()
        options.contentType = HTTPLoader.ContentType.TEXT_JSON
        options.method = HTTPLoader.HttpMethod.POST
        options.data = """{"AuthenticationToken":"$authId","DeviceId":"$deviceId"}"""
        // Any binary response goes to applyPreferencesAndNotify, which clears the preferences,
        // fetches auth methods again and then resets to the standard protocol.
        loader.onBinaryResponse = {
            applyPreferencesAndNotify(
                this@LoginStateManager,
                revertAuthTokenListener,
                it
            )
        }

        performApiRequest(
            AppGlobals.baseUrl(),
            "/moswrapperapi/revertauthorisationtoken",
            loader,
            options
        )
    }

    fun refreshLoginPreferences() {
        // Example: two "pstk" changes in a row start only one fetch, because the second call finds
        // updatePending already true.
        if (updatePending) return
        updatePending = true
        val preferences = loadLoginPreferences()
        // handlePreferences runs only when fetchAuthMethods calls back. pinEnabled below is copied
        // as soon as the fetch is started, whether or not that callback has run.
        preferences.fetchAuthMethods {
            handlePreferences(preferences, this@LoginStateManager)
        }
        AppGlobals.userSettings.pinEnabled = preferences.pinEnabled
    }

    // Cached instance first, then the stored JSON, then a freshly constructed instance.
    private fun loadLoginPreferences(): LoginPreferences {
        // The qualified class name is the key both in the in-memory additionalPrefs map and in
        // userPrefs.
        val key = LoginPreferences::class.qualifiedName
        val preferences: StoredPreferences
        if (key == null) {
            preferences = LoginPreferences::class.constructors.first().call()
        } else {
            val cached = PreferencesStore.additionalPrefs[key]
            if (cached != null) {
                preferences = cached as LoginPreferences
            } else {
                val json = PreferencesStore.userPrefs?.getString(key, null)
                preferences = if (json != null) {
                    try {
                        Gson().fromJson<StoredPreferences>(json, object : TypeToken<LoginPreferences>() {}.type)!!
                    } catch (e: Exception) {
                        // JSON that fails to parse falls back to a new default instance, which is
                        // then cached like any other.
                        LoginPreferences::class.constructors.first().call()
                    }
                } else {
                    LoginPreferences::class.constructors.first().call()
                }
                // Because of caching, later calls return this same object, so clear() and
                // fetchAuthMethods on it affect every caller.
                PreferencesStore.additionalPrefs[key] = preferences
            }
        }
        return preferences as LoginPreferences
    }

    private fun handlePreferences(preferences: LoginPreferences, manager: LoginStateManager) {
        // A KML user whose fetched auth methods no longer include the KML method is logged out
        // before the protocol is built; a null list skips this check.
        preferences.authMethods?.also { authMethods ->
            if (manager.readLoginTypeFromCookie() == LoginType.KML) {
                if (!authMethods.contains(LoginMethod.KML.value)) {
                    manager.logoutWithListener()
                }
            }
        }
        manager.initialiseLoginProtocol()
    }

    private fun initialiseLoginProtocol() {
        setLoginType(readLoginTypeFromCookie())
        val loginType = currentLoginType ?: return
        val protocolClass = protocolsByType[loginType]
        // Every login type has a protocol in protocolsByType, so the cast always finds a
        // LoginProtocol to build.
        loginProtocol = protocolClass?.primaryConstructor?.call() as LoginProtocol

        // biometricHandler is replaced on each call: it gets a new instance when "Touch" or
        // "Fingerprint" is listed and becomes null otherwise. A null list leaves the old handler
        // in place.
        loadLoginPreferences().authMethods?.also { authMethods ->
            biometricHandler = if (authMethods.indexOf("Touch") > -1 ||
                authMethods.indexOf("Fingerprint") > -1
            ) {
                BiometricLoginManager()
            } else {
                null
            }
        }

        pendingLoginType?.let {
            // The waiting tab is applied only under Standard login and otherwise stays queued.
            // applyLoginType then finds the protocol just built and sets revertPending.
            if (loginType == LoginType.Standard) {
                pendingLoginType = null
                applyLoginType(it)
            }
        }
    }

    private fun notifyAndApplyDefault(
        shouldNotify: Boolean,
        manager: LoginStateManager
    ) {
        if (shouldNotify) {
            // Unlike reset, this tells delegates in registration order.
            for (delegate in manager.delegateList.delegates) {
                delegate.onDismiss()
            }
        }
        manager.applyLoginType(MarketTab.DEFAULT)
    }

    private fun applyPreferencesAndNotify(
        manager: LoginStateManager,
        listener: RevertAuthTokenListener?,
        bytes: ByteArray
    ) {
        val preferences = loadLoginPreferences()
        // The shared cached preferences are cleared before auth methods are fetched again, so
        // resetToStandardLogin runs only after that fetch calls back.
        preferences.clear()
        preferences.fetchAuthMethods {
            resetToStandardLogin(manager, listener)
        }
    }

    private fun resetToStandardLogin(
        manager: LoginStateManager,
        listener: RevertAuthTokenListener?
    ) {
        // Installs StandardLoginProtocol, then notifies delegates of the type change, and runs the
        // caller's listener last.
        manager.loginProtocol = StandardLoginProtocol()
        manager.setLoginType(LoginType.Standard)
        listener?.invokeListener()
    }

    /**
     * Wraps the callback that resetToStandardLogin runs once a token revert has been handled.
     */
    class RevertAuthTokenListener(val revertAuthTokenListener: () -> Unit) {
        fun invokeListener() {
            revertAuthTokenListener()
        }
    }

    data class AuthMethodAvailability(
        val passcode: AuthMethodState? = null,
        val biometrics: AuthMethodState? = null
    ) {
        /**
         * Prints both fields under the name AuthenticationMethodAvailabilityResponse.
         */
        override fun toString(): String {
            return "AuthenticationMethodAvailabilityResponse(passcode=$passcode, biometrics=$biometrics)"
        }
    }

    /**
     * UNAVAILABLE means the device or preferences lack the method. ENABLED and DISABLED say
     * whether the cookie names it as the current login type.
     */
    enum class AuthMethodState {
        UNAVAILABLE,
        ENABLED,
        DISABLED
    }
}
