/*
 * Lays out a row of two biometric icons above a label whose text is bound to a LoginModule value.
 * The row sits inside the container's vertical layout. After each layout the row is centred
 * horizontally in the container. The label is stretched to the container's width before laying
 * out.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

internal class BiometricLoginView(context: Context) : LayoutContainer(context) {

    private val label = StyledTextView(context).apply {
        autosizeToTextHeight = true
        textFormat = TextStyle(
            TypefaceCache.regular(15f),
            ThemeColours.colour4210752,
            Gravity.center,
        )
        observeValue(BIOMETRIC_TEXT, AppModule.LoginModule)
    }

    override fun onCreateChildren() {
        val icons = BiometricIcons(context)
        // The icon row is created here so the after-layout callback can centre that same instance
        // within this container.
        layout = LayoutFactory.withAfter(
            LayoutFactory.verticalLayout(verticalGap = 17f, bottomMargin = 10f),
        ) { notifyBiometricSelected(this, icons) }
        addSubview(icons)
        addSubview(label)
    }

    /**
     * Widens the label to the container before the superclass lays out, so its centred text spans
     * the whole width.
     */
    override fun onLayoutUpdate() {
        label.width = width
        super.onLayoutUpdate()
    }

    companion object {
        private const val FINGER_ICON_PATH = "loginmodule/BiometricFinger.png"
        private const val FACE_ICON_PATH = "loginmodule/BiometricFace.png"
        private const val BIOMETRIC_TEXT = "loginfasterusingbiometrics"

        private fun notifyBiometricSelected(h: BiometricLoginView, a: BiometricIcons) = onBiometricSelected(h, a)

        private fun onBiometricSelected(h: BiometricLoginView, a: BiometricIcons) = LayoutView.aligner.centerHorizontally(h, a)
    }

    class BiometricIcons(context: Context) : LayoutContainer(context) {

        override fun onCreateChildren() {
            // The horizontal layout sets the row's width, then the callback trims 32 from it; for
            // example, a laid-out width of 144 becomes 112.
            layout = LayoutFactory.withAfter(
                LayoutFactory.horizontalLayout(horizontalGap = 32f, setsWidth = true),
            ) { narrowIcon(this) }
            val finger = BitmapImageView(context).apply {
                name = FINGER_ICON_PATH
                // Each icon takes its image's natural size.
                width = naturalWidth
                height = naturalHeight
            }
            val face = BitmapImageView(context).apply {
                name = FACE_ICON_PATH
                width = naturalWidth
                height = naturalHeight
            }
            addSubview(finger)
            addSubview(face)
        }

        // Takes the trailing spacing off the laid-out width.
        private fun narrowIcon(icon: BiometricIcons) = reduceWidth(icon, 32f)

        private fun reduceWidth(icon: BiometricIcons, amount: Float) {
            icon.width -= amount
        }
    }
}
