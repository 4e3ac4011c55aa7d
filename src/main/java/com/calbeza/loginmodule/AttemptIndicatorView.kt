/*
 * Lays out a 310 by 100 indicator holding four 11 by 11 switch views and a text label with the
 * regular 12-point style, centred. Each switch is also kept in dots so resetDots can return every
 * one to the default skin.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import app.theme.ThemeColours

internal class AttemptIndicatorView(context: Context): LayoutView(context) {

    val label: StyledView = StyledView(context, 0, 0).apply {
        textFormat = TextStyle(TypefaceCache.regular(12f), ThemeColours.labelColour, Gravity.center)
    }

    val dots: MutableList<SkinSwitchView> = mutableListOf()

    override fun onCreateChildren() {
        width = 310f
        height = 100f
        // Each dot goes into both the subviews and dots, so the two keep the same order.
        for(i in 0 until 4) {
            val failDot = SkinSwitchView(context).apply {
                useDefaultSkin()
                width = 11f
                height = 11f
            }
            addSubview(failDot)
            dots.add(failDot)
        }
        // The label moves 25 from the y its constructor gave it, then takes a 310 by 40 size.
        label.y += 25f
        label.apply {
            height = 40f
            width = 310f
        }

        addSubview(label)
    }

    //resets the dots colours to original
    fun resetDots() {
        dots.forEach { it.useDefaultSkin() }
    }
}
