/*
 * A full-width passcode popup that slides down from above, counts responses, and may open a
 * follow-up popup after it hides. The first layout pass calls showModal, which joins the layout
 * and, 0.3 seconds later, tweens y from minus the height to 0 and raises the keyboard. Entered
 * passcodes go to keypad.Reset. onResponse counts attempts, and onFailure resets the session and
 * tracks a login event. dismiss removes the popup and tweens it back up; finishHide then
 * unregisters the animator and picks the follow-up popup.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.appsflyermodule.AppsFlyerEventType
import com.calbeza.appsflyermodule.AppsFlyerTracker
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
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.ui.tween
import app.theme.ThemeColours
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.Haptics

class PasscodeModal(context: Context) : LayoutContainer(context), AnimatableView,
    PasscodeSetupCallback {

    private val header = HeaderView(context)
    private val promptLabel = StyledView(context)
    private val passcodeInput = PasscodeInputView(context)
    private val forgotButton = ForgottenView(context)

    private val keypad = PasscodeSetupPresenter()

    /**
     * Counted in onResponse. Reaching MAX_ATTEMPTS dismisses the modal and makes
     * showAttemptsDialog open AuthenticationFailedView.
     */
    private var attempts: Int = 0
    /**
     * Set by the forgotten-passcode tap and read after the hide tween to choose
     * ForgottenPasscodeView.
     */
    private var passcodeRejected: Boolean = false
    /**
     * Guards dismiss, so the popup is removed and the hide tween started at most once.
     */
    private var dismissed: Boolean = false

    override fun onCreateChildren() {
        // The first layout pass calls showModal, which sets includeInLayout and schedules the slide-in.
        layout = LayoutFactory.withAfterOnce(LayoutFactory.verticalLayout()) { showModalAction(this) }
        // The modal stays out of layout and parked far above the screen until showModal runs.
        includeInLayout = false
        y = -1000F
        // The registered callback moves the popup root to the viewport's top inset; finishHide
        // unregisters it.
        ViewAnimator.register(this) {
            dismissOverlay(it)
        }

        percentWidth = 1f

        header.height = 50f

        addSubview(header)
        addSubview(promptLabel)
        addSubview(passcodeInput)
        addSubview(forgotButton)
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.colour13553358)
    }

    override val animationStyle: PopupManager.PopupPosition
        get() = PopupManager.PopupPosition.None

    override fun onFadeStart() {
    }

    override fun onFadeEnd() {
    }

    fun dismiss() {
        if (dismissed) {
            return
        }
        // The hide tween moves y from its current value to minus the height over 0.2 seconds. For
        // example, a 300-high modal ends at y = -300.
        includeInLayout = false
        refresh()
        passcodeInput.hideKeyboard()
        PopupManager.RemovePopup(this, 0f)

        tween(
            { setYAnimated(this, it) },
            { getYValue(this) },
            { getOffscreenYForHide(this) },
            0.2f,
            QuartEasing.easeInOut
        ).onComplete { onHideFinished(this) }
        dismissed = true
    }

    init {
        keypad.listener = this
        passcodeInput.passcodeModal = this
        passcodeInput.percentWidth = 1f
        passcodeInput.tapHandler = { onPinInputTapped(passcodeInput, it) }

        promptLabel.percentWidth = 1f
        promptLabel.textFormat = TextStyle(
            TypefaceCache.regular(15f),
            ThemeColours.colour4802889,
            Gravity.center,
        )
        promptLabel.autosizeToTextHeight = true
        promptLabel.observeValue(LOGIN_PROMPT_KEY, AppModule.LoginModule)

        forgotButton.percentWidth = 1f
        forgotButton.tapHandler = { onCloseTapped(this, it) }
    }

    /**
     * Each response adds one attempt. With MAX_ATTEMPTS 3, attempts 1 and 2 clear the input for
     * another try and the third dismisses. Error haptics play in every case.
     */
    override fun onResponse(response: MembersResponse?) {
        attempts += 1
        if (attempts < MAX_ATTEMPTS) {
            passcodeInput.resetPasscode()
        } else {
            dismiss()
        }
        Haptics.Error(this)
    }

    override fun onFailure() {
        Haptics.Success(this)
        LoginSessionHolder.session.reset()
        AppsFlyerTracker.trackEvent(AppsFlyerEventType.LOGIN)
    }

    fun submitPasscode(passcode: String) {
        // Hands the passcode to keypad.Reset. keypad.listener was set to this modal in init.
        keypad.Reset(passcode)
    }

    companion object {
        private const val MAX_ATTEMPTS = 3
        private const val LOGIN_PROMPT_KEY = "loginusing4digitpasscode"

        private fun onPinInputTapped(input: PasscodeInputView, event: TapEvent) {
            input.showKeyboard()
        }

        private fun onCloseTapped(modal: PasscodeModal, event: TapEvent) {
            modal.dismiss()
            // The flag is set after dismiss starts the 0.2-second tween but before it completes,
            // so finishHide still sees it.
            modal.passcodeRejected = true
        }

        private fun clearPinInput(modal: PasscodeModal) {
            modal.passcodeInput.showKeyboard()
        }

        private fun getOnscreenY(): Float {
            return 0f
        }

        private fun getOffscreenY(modal: PasscodeModal): Float {
            // Minus the current height places the whole modal above y = 0. For example, a height
            // of 300 gives -300.
            return -modal.height
        }

        private fun animateIn(modal: PasscodeModal) {
            // Slides from minus the height to 0 over 0.3 seconds, then raises the keyboard through
            // clearPinInput.
            tween(
                { setYHidden(modal, it) },
                { getOffscreenY(modal) },
                { getOnscreenY() },
                0.3f,
                QuartEasing.easeInOut
            ).onComplete { clearPinInput(modal) }
        }

        private fun dismissOverlay(metrics: ViewportMetrics) {
            PopupManager.setRootTop(metrics.insetTop)
        }

        private fun onHideFinished(modal: PasscodeModal) {
            modal.finishHide()
        }

        private fun getYValue(modal: PasscodeModal): Float {
            return modal.y
        }

        private fun setYAnimated(modal: PasscodeModal, amount: Float) {
            modal.y = amount
        }

        private fun getOffscreenYForHide(modal: PasscodeModal): Float {
            return -modal.height
        }

        private fun showModalAction(modal: PasscodeModal) {
            modal.showModal()
        }

        private fun setYHidden(modal: PasscodeModal, amount: Float) {
            modal.y = amount
        }
    }

    private fun showModal() {
        includeInLayout = true
        refresh()
        // includeInLayout is already true and refreshed before animateIn reads the height for its
        // start position.
        after(0.3f) { animateIn(this) }
    }

    private fun showAttemptsDialog() {
        refresh()
        // Reaching MAX_ATTEMPTS takes priority over passcodeRejected. If neither holds, no
        // follow-up popup appears.
        if (attempts == MAX_ATTEMPTS) {
            PopupManager.AddPopup(AuthenticationFailedView(context))
        } else if (passcodeRejected) {
            PopupManager.AddPopup(ForgottenPasscodeView(context))
        }
    }

    private fun finishHide() {
        // Pairs with the register call in onCreateChildren, so the viewport callback stops once
        // the hide ends.
        ViewAnimator.unregister(this)
        showAttemptsDialog()
    }
}
