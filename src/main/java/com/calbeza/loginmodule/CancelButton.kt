/*
 * Shows one StyledView, sized to its text and bound to the "cancel" value of the LoginModule,
 * centred inside this view on each layout update.
 */
package com.calbeza.loginmodule

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.util.AppModule

/**
 * View showing a centred "cancel" label.
 */
internal class CancelButton(context: Context) : LayoutView(context) {

    private val button = StyledView(context, 0, 0).apply {
        autosizeToTextHeight = true
        autosizeToTextWidth = true
        textFormat = TextStyle(TypefaceCache.regular(15f), ThemeColours.textColour, Gravity.center)
        observeValue(CANCEL_TEXT, AppModule.LoginModule)
    }

    override fun onCreateChildren() {
        addSubview(button)
    }

    override fun onLayoutUpdate() {
        val b = button.textStyle
        // The offset is half the spare space. For example, a width of 100 with a text width of 40
        // gives x = 30. Text wider than the view gives a negative offset.
        button.x = (width - b.width) / 2
        button.y = (height - b.height) / 2
    }

    companion object {
        private const val CANCEL_TEXT = "cancel"
    }
}
