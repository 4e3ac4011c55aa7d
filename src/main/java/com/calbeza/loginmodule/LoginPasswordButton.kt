/*
 * A 51-high row with a centred label showing the "loginusingpassword" text from the login module,
 * with a 1-wide line drawn along its top. The label is created in init, attached in
 * onCreateChildren and positioned in onLayoutUpdate on each layout pass.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

internal class LoginPasswordButton(context: Context) : LayoutView(context) {



    private val label: StyledView
    private val background = Point2(0f, 1f)
    /**
     * Computed once, from the width at first access, which happens in drawGraphics; later width
     * changes do not move it.
     */
    private val endPoint: Point2 by lazy { Point2(width, 1f) }


    init {
        label = StyledView(context).apply {
            autosizeToTextWidth = true
            autosizeToTextHeight = true
            textFormat = (
                TextStyle(
                    font = TypefaceCache.bold(15f),
                    color = ThemeColours.colourLinkText,
                    alignment = Gravity.center,
                )
            )
            observeValue(textKey, AppModule.LoginModule)
        }

    }

    override fun onCreateChildren() {
        height = 51f
        makeTransparent()
        addSubview(label)
    }

    override fun onLayoutUpdate() {
        // Centres the label vertically: with height 51 and a text height of 21, y = 25.5 - 10.5 =
        // 15.
        label.y = height / 2 - label.textStyle.height / 2
        aligner.centerHorizontally(this, label)
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.drawLineWithCap(
            colour = ThemeColours.colour12105912,
            lineWidth = 1f,
            point1 = background,
            point2 = endPoint,
        )
    }

    companion object {
        private const val textKey = "loginusingpassword"
    }
}
