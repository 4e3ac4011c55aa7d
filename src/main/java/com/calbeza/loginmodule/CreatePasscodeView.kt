/*
 * Shows one centred, word-wrapped line of text in a vertical layout. It starts with the text under
 * the create-passcode key in AppModule.LoginModule, and updateText moves it to another key.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TruncateMode
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

class CreatePasscodeView(context: Context) : LayoutContainer(context) {

    private val passcodeLabel = StyledTextView(context)

    override fun onCreateChildren() {
        layout = LayoutFactory.verticalLayout()
        addSubview(passcodeLabel)
    }

    companion object {
        private const val CREATE_PASSCODE_KEY = "createyour4digitpasscode"
    }

    init {
        passcodeLabel.autosizeToTextHeight = true
        passcodeLabel.textFormat = TextStyle(
            TypefaceCache.regular(15f),
            ThemeColours.colour3355443,
            Gravity.center,
            lineBreakMode = TruncateMode.byWordWrapping
        )
        passcodeLabel.percentWidth = LayoutDefaults.fullWidth

        // The label gets a key and a module, not literal text. The same call is used again in
        // updateText.
        passcodeLabel.observeValue(CREATE_PASSCODE_KEY, AppModule.LoginModule)
    }

    /**
     * Takes a lookup key, not display text, and resolves it against AppModule.LoginModule, just as
     * init does.
     */
    fun updateText(key: String) {
        passcodeLabel.observeValue(key, AppModule.LoginModule)
    }
}
