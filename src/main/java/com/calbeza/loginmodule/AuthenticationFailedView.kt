/*
 * Shows an authentication-failed panel with a message, a login prompt and a continue button,
 * sliding it in from above the top edge and back out again. When building its children it parks
 * itself off-screen and registers as a login-session delegate. After layout it slides in and
 * rejoins the layout. Either the continue button or a retry from the login screen slides it out.
 * When the slide-out ends, it stops being a delegate, and the auth token is reverted only if the
 * button was tapped.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.QuartEasing
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TruncateMode
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.ui.tween
import app.theme.ThemeColours
import com.calbeza.gen6.util.AppModule

class AuthenticationFailedView(
    context: Context,
) : LayoutContainer(context), AnimatableView, LoginScreenListener {

    // Set by the continue button; the login is resumed once the panel has slid away.
    private var authFailed = false

    private val authFailedLabel = StyledView(context).apply {
        percentWidth = 1f
        autosizeToTextHeight = true
        textFormat = TextStyle(
            TypefaceCache.regular(15f),
            ThemeColours.colour3355443,
            Gravity.center,
            TruncateMode.byWordWrapping,
        )
        observeValue(AUTH_FAILED_TEXT, AppModule.LoginModule)
    }

    private val loginPromptLabel = StyledView(context).apply {
        percentWidth = 1f
        autosizeToTextHeight = true
        textFormat = TextStyle(
            TypefaceCache.regular(12f),
            ThemeColours.colour5526612,
            Gravity.center,
            TruncateMode.byWordWrapping,
        )
        observeValue(LOGIN_PROMPT_TEXT, AppModule.LoginModule)
    }

    private val continueButton = ContinueButton(context).apply {
        percentWidth = 1f
        // A tap marks the failure as confirmed before sliding out, so hideAndResumeLogin will
        // revert the auth token.
        tapHandler = { onAuthFailedTap(this@AuthenticationFailedView, it) }
    }

    // Takes the panel out of the layout and slides it up above the top edge.
    private fun slideOut() {
        includeInLayout = false
        refresh()
        PopupManager.RemovePopup(this, 0f)
        // Animates y from its current value to minus the height over 0.2 with quart easing. For
        // example, a 120-high panel at y 0 ends at y -120, fully hidden, and only then does
        // hideAndResumeLogin run.
        tween(
            { y -> setYFromAnim(this, y) },
            { getYForAnim(this) },
            { negativeHeight(this) },
            0.2f,
            QuartEasing.easeInOut,
        ).onComplete { dismissAfterAnim(this) }
    }

    private fun showPanel() {
        includeInLayout = true
        refresh()
    }

    /**
     * Runs at the end of the slide-out. It stops receiving session callbacks, and only when the
     * continue button caused the slide-out does it ask the session to revert the auth token.
     */
    private fun hideAndResumeLogin() {
        refresh()
        LoginSessionHolder.session.removeDelegate(this)
        if (authFailed) LoginSessionHolder.session.revertAuthTokenIfNeeded()
    }

    override fun onCreateChildren() {
        // The callback given to withAfterOnce starts the slide-in after layout, so the animation
        // can start from the laid-out height.
        layout = LayoutFactory.withAfterOnce(
            LayoutFactory.verticalLayout(topMargin = 25f),
        ) { slideInAnimated(this) }
        // Kept out of layout and parked far above the top until showPanel runs, so it does not
        // appear at its final place before the slide-in.
        includeInLayout = false
        y = -1000f
        percentWidth = 1f
        addSubview(authFailedLabel)
        // The prompt gets its own full-width container whose 19 top and 43 bottom margins space it
        // between the failure label and the button.
        LayoutContainer(context).apply {
            layout = LayoutFactory.verticalLayout(topMargin = 19f, bottomMargin = 43f)
            percentWidth = 1f
        }.also(::addSubview).addSubview(loginPromptLabel)
        addSubview(continueButton)
        // Registering as a session delegate is what lets onRetry reach this panel;
        // hideAndResumeLogin removes it again.
        LoginSessionHolder.session.addDelegate(this)
    }

    override fun onDismiss() {}

    /**
     * A retry slides the panel away without setting authFailed, so no token revert follows.
     */
    override fun onRetry() = slideOut()

    override val animationStyle get() = PopupManager.PopupPosition.None

    override fun onFadeStart() {}

    override fun onFadeEnd() {}

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.colour13553358)
    }

    companion object {
        private const val AUTH_FAILED_TEXT = "authenticationfailed"
        private const val LOGIN_PROMPT_TEXT = "pleaseloginusingyourusernameandpassword"

        private fun setYFromAnim(k: AuthenticationFailedView, y: Float) {
            k.y = y
        }

        private fun getYForAnim(k: AuthenticationFailedView) = k.y

        private fun negativeHeight(k: AuthenticationFailedView) = -k.height

        private fun dismissAfterAnim(k: AuthenticationFailedView) = k.hideAndResumeLogin()

        private fun onAuthFailedTap(k: AuthenticationFailedView, it: TapEvent) {
            k.authFailed = true
            k.slideOut()
        }

        // Slides the panel down from above the top edge into place.
        private fun slideInAnimated(k: AuthenticationFailedView) {
            // Animates y from minus the height to 0 over 0.3. With height 120, y runs from -120 to
            // 0, and the panel rejoins the layout through showPanel once done.
            tween(
                { y -> setYForSlideIn(k, y) },
                { negativeHeightForSlideIn(k) },
                { zeroOffset() },
                0.3f,
                QuartEasing.easeInOut,
            ).onComplete { showAfterAnim(k) }
        }

        private fun setYForSlideIn(k: AuthenticationFailedView, y: Float) {
            k.y = y
        }

        private fun negativeHeightForSlideIn(k: AuthenticationFailedView) = -k.height

        private fun zeroOffset() = 0f

        private fun showAfterAnim(k: AuthenticationFailedView) = k.showPanel()
    }
}
