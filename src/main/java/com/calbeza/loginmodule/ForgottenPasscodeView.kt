/*
 * Shows a card saying the passcode was forgotten and the user must log in to set a new one, with a
 * login button below. onCreateChildren builds the column, parks the view at y -1000 outside
 * layout, and registers it with the shared login session. After the first layout pass, it slides
 * down into place and rejoins layout. Tapping the login button, or an onRetry call, slides it back
 * up, removes the popup and unregisters the view from the session. Only the button path also
 * reverts the session's auth token if needed.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.QuartEasing
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.tween
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

class ForgottenPasscodeView(context: Context) : LayoutContainer(context), AnimatableView, LoginScreenListener {
    companion object {
        private const val PASSCODE_KEY = "forgottenpasscode"
        private const val MESSAGE_KEY = "youneedtologintosetanewpasscode"
    }

    val topFiller = HeaderView(context)
    private val titleLabel = StyledTextView(context, 0).apply {
        percentWidth = 1f
        autosizeToTextHeight = true
        textFormat = TextStyle(
            font = TypefaceCache.regular(15f),
            color = ThemeColours.darkFont,
            alignment = Gravity.center,
        )
        observeValue(PASSCODE_KEY, AppModule.LoginModule)
    }
    private val messageLabel = StyledTextView(context, 0).apply {
        percentWidth = 1f
        autosizeToTextHeight = true
        textFormat = TextStyle(
            font = TypefaceCache.regular(12f),
            color = ThemeColours.darkFont,
            alignment = Gravity.center,
        )
        observeValue(MESSAGE_KEY, AppModule.LoginModule)
    }
    private val buttonLogin = LoginPasswordButton(context).apply {
        percentWidth = 1f
        tapHandler = {
            onLoginSucceeded()
        }
    }

    /**
     * This is set only by the login button. dismissView reads it to decide whether
     * revertAuthTokenIfNeeded runs, and onRetry leaves it false.
     */
    private var canDestroy = false

    /**
     * The view leaves layout and is removed from the popup manager with a 0 delay before the tween
     * starts. Then y moves from its current value to minus the height over 0.2 seconds. For
     * example, a 300-high view at 0 ends at -300.
     */
    private fun animateOut() {
        includeInLayout = false
        refresh()
        PopupManager.RemovePopup(this, 0f)

        tween(
            { y = it },
            ::getCurrentY,
            ::getHiddenY,
            seconds = 0.2f,
            ease = QuartEasing.easeOut
        ).onComplete {
            dismissAfterAnimation()
        }
    }

    private fun getCurrentY(): Float {
        return y
    }

    private fun getHiddenY(): Float {
        // One full height above the top edge puts the bottom of the view exactly at the top, so it
        // is fully hidden.
        return -height
    }

    private fun dismissAfterAnimation() {
        dismissView()
    }

    private fun animateIn() {
        // Runs after the first layout pass, sliding from minus the height to 0 over 0.3 seconds, then
        // rejoining layout.
        tween({ setAnimatedYOffset(it) }, ::getHiddenYOffset, ::getShownY, seconds = 0.3f, ease = QuartEasing.easeOut).onComplete {
            showViewFromAnimation()
        }
    }

    override val animationStyle: PopupManager.PopupPosition
            get() = PopupManager.PopupPosition.None

    override fun onCreateChildren() {

        // Slides the view in once it has been laid out
        layout = LayoutFactory.withAfterOnce(LayoutFactory.verticalLayout()) {
            animateIn()
        }

        // Keeping the view out of layout stops the first pass from placing it at 0 before
        // animateIn runs. The fixed -1000 hides it while its height is still unknown.
        includeInLayout = false
        y = -1000f
        percentWidth = 1f

        topFiller.height = 50f
        addSubview(topFiller)

        addSubview(titleLabel)

        // This inner container exists only to give the message label a 19 margin above and a 43
        // margin below.
        val buttonContainer = LayoutContainer(context).apply {
            layout = LayoutFactory.verticalLayout(topMargin = 19f, bottomMargin = 43f)
            percentWidth = 1f
        }

        addSubview(buttonContainer)
        buttonContainer.addSubview(messageLabel)

        addSubview(buttonLogin)

        // The delegate is removed only in dismissView, so the view keeps receiving session
        // callbacks until animateOut's tween completes.
        LoginSessionHolder.session.addDelegate(this)
    }

    private fun setAnimatedYOffset(f: Float) {
        setY(f)
    }

    private fun getHiddenYOffset(): Float {
        return -height
    }

    private fun getShownY(): Float {
        return 0f
    }

    private fun showViewFromAnimation() {
        showView()
    }

    private fun showView() {
        includeInLayout = true
        refresh()
    }

    /**
     * The delegate is removed before the token check. Leaving by onRetry keeps the current token,
     * since canDestroy is still false.
     */
    private fun dismissView() {
        refresh()
        LoginSessionHolder.session.removeDelegate(this)
        if (canDestroy) {
            LoginSessionHolder.session.revertAuthTokenIfNeeded()
        }
    }

    /**
     * The fade and dismiss callbacks required by the interfaces are accepted and ignored.
     */
    override fun onFadeStart() {

    }

    override fun onFadeEnd() {

    }

    /**
     * Fills the whole given rect with the card background colour.
     */
    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.cardBackground)
    }

    override fun onDismiss() {

    }

    private fun onLoginSucceeded() {
        canDestroy = true
        animateOut()
    }

    override fun onRetry() {
        animateOut()
    }
}
