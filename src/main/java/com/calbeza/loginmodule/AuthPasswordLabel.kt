/*
 * Shows one centred bold line of text, bound to the "authpassword" value of the login module, on a
 * filled rounded-rectangle background. The label is built in init but only attached in
 * onCreateChildren, which also sets the vertical layout and transparency. drawGraphics then paints
 * the background behind it.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

internal class AuthPasswordLabel(context: Context) : LayoutContainer(context) {

    private val label: StyledView

    init {
        label = StyledView(context).apply {
            // The label is 21 high and as wide as the container, so centre alignment centres the
            // text across the whole row.
            height = 21f
            percentWidth = LayoutDefaults.fullWidth
            textFormat = (
                TextStyle(
                    font = TypefaceCache.bold(15f),
                    color = ThemeColours.colour16777215Third,
                    alignment = Gravity.center,
                )
            )
            // The label observes the "authpassword" key in the LoginModule module rather than
            // holding fixed text.
            observeValue(textKey, AppModule.LoginModule)
        }
    }


    override fun onCreateChildren() {
        // No gap, 10 on top, none at the sides and 10 below.
        layout = LayoutFactory.verticalLayout(0f,10f,0f,10f)
        makeTransparent()
        addSubview(label)
    }

    // Fills the background as a rounded rectangle
    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRoundRect(
            rect,
            colour = ThemeColours.colour1207889,
            radius = 2f
        )
    }


    companion object {
        private const val textKey = "authpassword"
    }

}
