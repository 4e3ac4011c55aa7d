/*
 * Draws an 11 by 11 indicator as a rect filled with a 1-thick border, using one of two skins. The
 * two skins pass the same two theme colours to fillWithBorder in swapped order. The primary skin
 * is applied when children are created, and callers toggle between the skins with the two setters.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.SkinnedView
import com.calbeza.gen6.ui.CanvasDrawer
import app.theme.ThemeColours

class StatusIconView(context: Context) : SkinnedView(context) {
    private companion object {
        /**
         * Kept in the companion so every instance shares the same two function references; the
         * setters only reassign skin.
         */
        private val secondarySkin: (ScaledRect, CanvasDrawer) -> Unit = ::drawSecondarySkin
        private val primarySkin: (ScaledRect, CanvasDrawer) -> Unit = ::drawPrimarySkin

        private fun drawPrimarySkin(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.fillWithBorder(
                r = rect,
                primary = ThemeColours.handleDisabled,
                secondary = ThemeColours.card,
                thickness = 1f
            )
        }

        private fun drawSecondarySkin(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.fillWithBorder(
                r = rect,
                primary = ThemeColours.card,
                secondary = ThemeColours.handleDisabled,
                thickness = 1f
            )
        }
    }

    override fun onCreateChildren() {
        setPrimarySkin()
        width = 11f
        height = 11f
    }

    fun setSecondarySkin() {
        skin = secondarySkin
    }

    fun setPrimarySkin() {
        skin = primarySkin
    }
}
