/*
 * Draws a 305x50 button as a rounded rectangle in the OK button colour with an "ok" label centred
 * inside it. A tap forwards to the attached DismissListener, which GeoPopupContent sets to itself.
 */
package com.calbeza.mainmodule.geolocation

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TruncateMode
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

internal class OkButtonView(context: Context) : LayoutView(context) {

    var dismissListener: DismissListener? = null
    val label = StyledView(context)

    /**
     * While dismissListener is null, a tap is ignored.
     */
    override var tapHandler: ((TapEvent) -> Unit)? = { dismissListener?.dismiss() }

    companion object {
        val textFormat = TextStyle(
            font = TypefaceCache.regular(15f),
            col = ThemeColours.getOkButtonTextColour(),
            gravity = Gravity.center,
            truncateMode = TruncateMode.byWordWrapping
        )
    }

    override fun onCreateChildren() {
        makeTransparent()
        height = 50f
        width = 305f

        label.setAutosizeToTextWidth(true)
        label.setAutosizeToTextHeight(true)
        label.setTextFormat(textFormat)
        label.observeValue("ok", AppModule.GeoComplyModule)

        addSubview(label)
    }

    override fun onLayoutUpdate() {
        // The label is centred from its measured text size; for example, a 50-high button and
        // 18-high text give y = (50 - 18) / 2 = 16.
        label.y = (getHeight() - label.textStyle.getTextHeight()) / 2f
        label.x = (getWidth() - label.textStyle.getTextWidth()) / 2f
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        // The rounded fill covers the whole frame with a corner radius of 2.
        graphics.fillRoundRect(rect, ThemeColours.getOkButtonColour(), 2f)
    }

}
