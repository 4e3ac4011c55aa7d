/*
 * Shows a login form as a popup over a dark backdrop and tears it down on close, while the other
 * lifecycle callbacks do nothing. The form is created once, at construction, from the application
 * context.
 */
package com.calbeza.loginmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.sportsbook.App
import app.login.LoginFormView

class StandardLoginProtocol: LoginProtocol {

    private lateinit var loginDialogue: LoginFormView

    /**
     * When the application context is null, only an error is logged and the form is not created.
     */
    init {
        App.appContext?.let {
            loginDialogue = LoginFormView(it)
        } ?: run {
            AppGlobals.logger.error("app context not available for login")
        }
    }

    override fun onShown() {}

    override fun showForType(type: MarketTab) {
        val prefs: LoginPreferences = PreferencesStore.getAdditionalPrefs<LoginPreferences>()

        // With no saved auth methods, canShowKML keeps its value; otherwise it is true only if the
        // list contains KML's value.
        prefs.authMethods?.let {
            loginDialogue.canShowKML = it.contains(LoginMethod.KML.value)
        }

        PopupManager.addPopupWithDarkwash(loginDialogue, 0f)
    }

    override fun close() {
        loginDialogue.teardown()
    }

    override fun onBack() {}

    override fun onHidden() {}
}
