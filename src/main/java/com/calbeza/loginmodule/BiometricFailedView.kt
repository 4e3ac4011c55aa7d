/*
 * Shows a fixed-width popup saying biometric login failed, with a button beneath the message, kept
 * centred in its superview. If the user is already logged in when it builds its children, it
 * closes itself instead of building anything. Otherwise it registers as a login-session delegate.
 * Each close path here also removes that delegate. Only the button additionally reverts the auth
 * token.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TruncateMode
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

class BiometricFailedView(
    context: Context,
) : LayoutContainer(context), AnimatableView, LoginScreenListener {

    var authNotAllowed = false

    private val label = StyledTextView(context).apply {
        percentWidth = LayoutDefaults.fullWidth
        autosizeToTextHeight = true
        textFormat = TextStyle(
            TypefaceCache.bold(15f),
            ThemeColours.colour3684408,
            Gravity.center,
            TruncateMode.byWordWrapping,
        )
        observeValue(FAILED_TEXT, AppModule.LoginModule)
    }

    private val retryButton = AuthPasswordLabel(context).apply {
        percentWidth = LayoutDefaults.fullWidth
        tapHandler = { handleRetryTap(this@BiometricFailedView, it) }
    }

    override fun onCreateChildren() {
        if (AppGlobals.userSettings.loggedIn) {
            // Already logged in: the popup is closed on the next dispatch.
            post { dismissWithAnimation(this) }
        } else {
            // After layout the popup centres itself horizontally and vertically in its superview;
            // with no superview nothing is moved.
            layout = LayoutFactory.withAfter(
                LayoutFactory.verticalLayout(20f, 20f, 20f, 10f),
            ) { onSelfReattach(this) }
            width = 310f
            makeTransparent()
            addSubview(label)
            addSubview(retryButton)
            // Delegate registration happens only on this branch; dismissWithAnimation, onRetry and
            // the button all remove it again.
            LoginSessionHolder.session.addDelegate(this)
        }
    }

    override fun onDismiss() {}

    /**
     * Closes only if the user is logged in by the time the retry arrives; otherwise the popup
     * stays up.
     */
    override fun onRetry() {
        if (AppGlobals.userSettings.loggedIn) {
            LoginSessionHolder.session.removeDelegate(this)
            PopupManager.RemovePopup(this)
        }
    }

    override val animationStyle get() = PopupManager.PopupPosition.None

    override fun onFadeStart() {}

    /**
     * The end of a fade closes the popup and drops the delegate, with no token revert.
     */
    override fun onFadeEnd() = dismissWithAnimation(this)

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        // Fills the bounds as a rounded rectangle with radius 2.
        graphics.fillRoundRect(rect, ThemeColours.colour15000804, 2f)
    }

    companion object {
        private const val FAILED_TEXT = "biometricloginwasunsuccessful"

        private fun onSelfReattach(h: BiometricFailedView) = reattachToSuperview(h)

        private fun reattachToSuperview(h: BiometricFailedView) {
            h.superview?.let {
                LayoutView.aligner.centerHorizontally(it, h)
                LayoutView.aligner.centerVertically(it, h)
            }
        }

        private fun dismissWithAnimation(h: BiometricFailedView) = animateOut(h)

        private fun animateOut(h: BiometricFailedView) {
            LoginSessionHolder.session.removeDelegate(h)
            PopupManager.RemovePopup(h)
        }

        private fun handleRetryTap(h: BiometricFailedView, a: TapEvent) = onRetryConfirmed(h, a)

        /**
         * Unlike the other close paths, this one also reverts the auth token, after the delegate
         * and popup are removed.
         */
        private fun onRetryConfirmed(h: BiometricFailedView, it: TapEvent) {
            LoginSessionHolder.session.removeDelegate(h)
            PopupManager.RemovePopup(h)
            LoginSessionHolder.session.revertAuthTokenIfNeeded()
        }
    }
}
