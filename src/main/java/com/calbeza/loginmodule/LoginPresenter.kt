/*
 * Drives a credential login through LoginHandler and turns its callbacks into view updates. login
 * resets the cached members response, registers itself as listener and starts the request.
 * onAuthenticated stores the response, which onLoginFailed later hands to the view. On completion
 * it tells the view, loads LoginPreferences and asks them to fetch authentication methods.
 */
package com.calbeza.loginmodule

import com.calbeza.gen6.util.PreferencesStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LoginPresenter : LoginCallback {
    var view: LoginView? = null

    private val service: LoginHandler by lazy { LoginHandler() }

    // Cache login state
    private var kmlSelected: Boolean = false
    private var membersResponse: MembersResponse? = null

    override fun onAuthenticated(data: MembersResponse) {
        this.membersResponse = data
    }

    // Signs out any active session before passing the members response to the view
    override fun onAuthenticationFailed(response: MembersResponse?) {
        if (LoginSessionHolder.session.isSignedIn()) {
            LoginSessionHolder.session.logoutWithListener()
        }
        view?.showMembers(response)
    }

    override fun onLoginFailed() {
        view?.showMembers(membersResponse)
    }

    override fun onLoginCompleted(result: ByteArray) {
        view?.onLoginComplete()
        // Stored preferences come from the cache, then from shared preferences, else a new instance
        val key = LoginPreferences::class.qualifiedName
        val preferences: LoginPreferences
        if (key == null) {
            preferences = LoginPreferences::class.constructors.first().call()
        } else {
            val cached = PreferencesStore.additionalPrefs[key] as LoginPreferences?
            if (cached != null) {
                preferences = cached
            } else {
                val json = PreferencesStore.userPrefs?.getString(key, null)
                preferences = if (json != null) {
                    try {
                        // Any parse exception, including a null result failing the !! check, falls
                        // back to a new default instance.
                        Gson().fromJson<LoginPreferences>(json, object : TypeToken<LoginPreferences>() {}.type)!!
                    } catch (e: Exception) {
                        LoginPreferences::class.constructors.first().call()
                    }
                } else {
                    LoginPreferences::class.constructors.first().call()
                }
                // Storing the result here, whether parsed or new, makes the next completion reuse
                // this same instance instead of reading the JSON again.
                PreferencesStore.additionalPrefs[key] = preferences
            }
        }
        preferences.fetchAuthMethods { }
    }

    fun login(username: String, password: String, kmlSelected: Boolean) {
        // Cleared first so that a failure in this attempt reports only a response received during
        // this attempt, or null.
        membersResponse = null
        this.kmlSelected = kmlSelected

        service.setListener(this)
        service.loginWithCredentials(username, password, kmlSelected)
    }
}
