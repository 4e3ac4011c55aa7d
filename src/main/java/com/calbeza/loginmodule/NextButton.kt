/*
 * A button with the centred "next" label from the login module over a rounded rectangle filled
 * with the background colour. Taps go through tapHandler to handler.onNext and do nothing while no
 * handler is set. Changing background asks for a redraw, so the fill updates.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.RgbaColor
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

internal class NextButton(context: Context) : LayoutView(context) {

    private val label: StyledView
    var handler: NextActionHandler? = null
    var background: RgbaColor = ThemeColours.colour1207889Alpha50
        set(value) {
            // An equal colour returns early, so repeated sets do not trigger a redraw.
            if (field == value) {
                return
            }
            field = value
            markGraphicsDirty()
        }

    init {
        label = StyledView(context).apply {
            autosizeToTextHeight = true
            autosizeToTextWidth = true
            textFormat = (
                TextStyle(
                    font = TypefaceCache.bold(15f),
                    color = ThemeColours.colour15790320,
                    alignment = Gravity.center,
                )
            )
            observeValue(textKey, AppModule.LoginModule)
        }
    }

    override fun onCreateChildren() {
        makeTransparent()
        addSubview(label)
    }

    override fun onLayoutUpdate() {
        // Centres the label on both axes; with a height of 40 and a text height of 18, y = 11.
        label.y = (height - label.textStyle.height) / 2f
        label.x = (width - label.textStyle.width) / 2f
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRoundRect(
            rect = rect,
            colour = background,
            radius = 2f,
        )
    }

    /**
     * Set as a property so that each tap routes to handleTap, which ignores the event details.
     */
    override var tapHandler: ((TapEvent) -> Unit)? = { handleTap(it) }

    private fun handleTap(event: TapEvent) {
        handler?.onNext()
    }

    companion object {
        private const val textKey = "next"
    }
}
