/*
 * Paints the view as a bordered circle whose colours depend on which of two shared painter lambdas
 * is assigned as its skin, over a transparent view.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.SkinnedView
import app.theme.ThemeColours

internal class SkinSwitchView(context: Context) : SkinnedView(context) {

    companion object {

        /**
         * Both painters live in the companion object, so every instance shares the same two lambda
         * objects.
         */
        private val defaultSkin = { rColourChooser: ScaledRect, graphics: CanvasDrawer ->
            paintDefaultSkin(rColourChooser, graphics)
        }

        private val alternateSkin = { rBackground: ScaledRect, graphics: CanvasDrawer ->
            paintAlternateSkin(rBackground, graphics)
        }

        private fun paintDefaultSkin(rColourChooser: ScaledRect, graphics: CanvasDrawer) {
            graphics.drawBorderedCircle(
                rColourChooser,
                ThemeColours.colour5526612,
                ThemeColours.colour0,
                1.0f
            )
        }

        /**
         * Same shape and 1.0f border width as the default skin, with a different pair of theme
         * colours.
         */
        private fun paintAlternateSkin(rBackground: ScaledRect, graphics: CanvasDrawer) {
            graphics.drawBorderedCircle(
                rBackground,
                ThemeColours.colour0,
                ThemeColours.colour7237230,
                1.0f
            )
        }
    }

    override fun onCreateChildren() {
        makeTransparent()

    }

    /**
     * Assigning the skin replaces the previous painter, so the most recent call wins.
     */
    fun useAlternateSkin() {
        skin = alternateSkin
    }

    fun useDefaultSkin() {
        skin = defaultSkin
    }

}
