/*
 * Drives a startup prompt that asks the user to turn on push notifications. A primary tap first
 * checks whether notifications are already on. If they are not, it requests the POST_NOTIFICATIONS
 * permission, and the result either finishes setup or moves the view to the enabled state. Each
 * state change goes through setViewState, which flags needsRefresh and marks properties dirty, so
 * onPropertiesUpdate rebuilds the text and plays that state's animations once. Both exit paths
 * call the delegate's advanceSetup half a second after they start.
 */
package com.calbeza.startupmodule

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.calbeza.gen6.ui.AnimationGroup
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Easing
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.LineLimitedLabel
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.ui.tween
import com.calbeza.gen6.util.CountdownListener
import com.calbeza.gen6.util.CountdownTimer
import com.calbeza.gen6.util.Haptics
import com.calbeza.pushnotificationslib.PushManager
import com.calbeza.sportsbook.ActivityCallbacks
import com.calbeza.sportsbook.AppDelegate
import com.calbeza.sportsbook.AppResources
import com.calbeza.sportsbook.PermissionRequestCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.theme.ThemeColours

/**
 * Full-screen notification prompt shown during app startup.
 *
 * Manages two states:
 * - [StartupScreen2.INITIAL_DESCRIPTION]: describes notifications and offers a primary and a secondary action.
 * - [StartupScreen2.NOTIFICATIONS_ENABLE]: shown after the permission request returns; the view then animates out
 *   and advances the setup through its delegate.
 */
class NotificationsSetupView(context: Context
) : PromptView(context), CountdownListener, ActivityCallbacks {
    /**
     * Entrance plays from layoutViews after a one second delay, then the initial-state fade-in
     * sets its bell swinging and its clapper moving on completion.
     */
    private val headerPanel = SplashAnimationView(context)
    private val illustrationPanel = FadeMaskView(context)
    /**
     * Starts in INITIAL_DESCRIPTION and is changed only through setViewState, which ignores a
     * change to the state already set.
     */
    private var viewState: StartupScreen2 = StartupScreen2.INITIAL_DESCRIPTION
    /**
     * Starts true so the first properties update fills in the initial state; it is cleared before
     * the work so a state's animations run once per change.
     */
    private var needsRefresh = true
    private val logo = BitmapImageView(context)
    /**
     * One-shot twelve-second timer; its ticks reach onTimerTick because onCreateChildren registers
     * this view as its delegate.
     */
    private var refreshTimer = CountdownTimer(12f, repeats = false)
    private val messageText = LineLimitedLabel(context)
    override val primaryButtonText = LineLimitedLabel(context)
    override val primaryButton = LayoutView(context)
    override val secondaryButtonText = LineLimitedLabel(context)
    override val secondaryButton = LayoutView(context)

    override val message: LineLimitedLabel get() = messageText

    override fun onPropertiesUpdate() {
        super.onPropertiesUpdate()
        if(needsRefresh) {
            needsRefresh = false
            when (viewState) {
                StartupScreen2.INITIAL_DESCRIPTION -> {
                    message.text = localText.getString(AppResources.ResourceGroupF.PROMPT_MESSAGE)
                    primaryButton.visible = true
                    secondaryButton.visible = true
                    primaryButtonText.text = localText.getString(AppResources.ResourceGroupF.PROMPT_ENABLE)
                    secondaryButtonText.text = localText.getString(AppResources.ResourceGroupF.PROMPT_SKIP)
                    // Fades the message, both buttons and the logo from 0 to 1 over 0.4s after a
                    // 0.1s delay, so the header swing and pulse start about 0.5s in.
                    tween({
                        message.alpha = it
                        primaryButton.alpha = it
                        secondaryButton.alpha = it
                        logo.alpha = it
                    }, { 0f }, { 1f }, 0.4f, delay = 0.1f).onComplete {
                        headerPanel.runSwing()
                        headerPanel.runPulse()
                    }
                }
                StartupScreen2.NOTIFICATIONS_ENABLE -> {
                    //set message
                    message.text = localText.getString(AppResources.ResourceGroupF.ENABLED_MESSAGE)
                    //hide buttons
                    primaryButton.alpha = 0f
                    secondaryButton.alpha = 0f
                    //run swing out of header animation
                    headerPanel.playExit()
                    //prep illustration panel
                    illustrationPanel.alpha = 1f
                    illustrationPanel.scaleX = 0f
                    headerPanel.y = 0f
                    illustrationPanel.runFadeIn()
                    // Success haptic plays 0.6s after the state change, while the illustration
                    // fades in.
                    after(0.6f) { Haptics.Success(this) }
                    //fade out the message and the logo, then advance the setup
                    after(1.5f) {
                        illustrationPanel.runFadeOut()
                        tween({ message.alpha = it }, { 1f }, { 0f }, 0.2f, Easing.easeInFunction).chain {
                            tween({ logo.alpha = it }, { 1f }, { 0f }, 0.4f)
                        }
                        after(0.5f) { delegate?.advanceSetup() }
                    }
                }
            }
        }
    }

    override fun onCreateChildren() {
        // The logo stays hidden until the initial-state fade-in raises its alpha.
        logo.name = "startupmodule/logo_white.png"
        logo.alpha = 0f
        logo.resizeBitmap(25f,118f)
        // The logo's top is recomputed from the inset on every animator update;
        // onDetachedFromWindow removes this registration.
        ViewAnimator.register(this) {
            logo.y = it.insetTop + 50
        }
        addSubview(logo)
        refreshTimer.addDelegate(this)
        super.onCreateChildren()
        // Taps in any state other than INITIAL_DESCRIPTION do nothing, so the button is inert once
        // the enabled state is reached.
        primaryButton.tapHandler = {
            when(viewState) {
                // If notifications are already on, the permission request is skipped and setup
                // finishes directly.
                StartupScreen2.INITIAL_DESCRIPTION -> PushManager.checkNotificationsEnabled { enabled ->
                    if (!enabled) {
                        AppDelegate.requestPermission(context, PermissionRequestCode.POST_NOTIFICATIONS) { results ->
                            onPermissionResults(results)
                        }
                    } else {
                        finishSetup()
                    }
                }
                else -> {}
            }
        }
        // Skip always finishes setup, whatever the current state.
        secondaryButton.tapHandler = { finishSetup() }
    }

    override fun onLayoutUpdate() {
        aligner.centerHorizontally(this, logo)
        super.onLayoutUpdate()
        // Puts the header's bottom 50 above the vertical centre, e.g. height 800 and header 200
        // give y = 400 - 50 - 200 = 150.
        headerPanel.y = height/2 - 50 - headerPanel.height
        aligner.centerHorizontally(this, headerPanel)
        // The illustration shares the header's origin so the two panels overlap.
        illustrationPanel.y = headerPanel.y
        illustrationPanel.x = headerPanel.x
        // The primary button sits 20 below the message, using the text style height rather than
        // the label's frame.
        primaryButton.y = message.y + message.textStyle.height + 20
    }

    override fun drawGraphics(
        rect: ScaledRect,
        graphics: CanvasDrawer
    ) {
        graphics.fillRect(rect,ThemeColours.colour2631720)
    }

    /**
     * Both panels are added fully transparent; the header entrance and the delegate's startIntro
     * start together after one second.
     */
    override fun layoutViews() {
        illustrationPanel.alpha = 0f
        addSubview(illustrationPanel)
        headerPanel.alpha = 0f
        addSubview(headerPanel)
        after(1.0f) {
            headerPanel.playEntrance()
            delegate?.startIntro()
        }
    }

    override fun onResumed() {}

    override fun onTimerTick(
        timer: CountdownTimer
    ) {
        // Acts only while notifications are off; the state check is posted to the main looper so
        // it reads viewState on the UI thread.
        if(!PushManager.isNotificationsEnabled()) {
            Handler(Looper.getMainLooper()).post {
                if (viewState == StartupScreen2.NOTIFICATIONS_ENABLE) {
                    setViewState(StartupScreen2.NOTIFICATIONS_ENABLE)
                }
            }
        }
    }

    override fun onPaused() {}

    override fun onDetachedFromWindow() {
        ViewAnimator.unregister(this)
        super.onDetachedFromWindow()
    }

    override fun onStopped() {
        AppDelegate.addDelegate(this)
    }

    private fun setViewState(value: StartupScreen2) {
        // The early return keeps a repeated state from replaying its animations.
        if (viewState == value) return
        viewState = value
        needsRefresh = true
        CoroutineScope(Dispatchers.Main).launch {
            markPropertiesDirty()
        }
    }

    /**
     * Shared by skip, permission denial and the already-enabled case; onCancel is called at once
     * and advanceSetup 0.5s later.
     */
    private fun finishSetup() {
        headerPanel.playExit()
        AnimationGroup(Easing.easeInFunction, 0.2f, list = arrayOf(
            tween({ message.alpha = it; primaryButton.alpha = it; secondaryButton.alpha = it }, 1f, 0f)
        ))
        delegate?.onCancel()
        after(0.5f) { delegate?.advanceSetup() }
    }

    private fun onPermissionResults(
        grantResults: IntArray
    ) {
        // Only the first result is read; an empty array, or a value other than granted or denied,
        // leaves the prompt as it is.
        if(grantResults.isNotEmpty()) {
            when(grantResults[0]) {
                PackageManager.PERMISSION_DENIED -> {
                    finishSetup()
                }
                PackageManager.PERMISSION_GRANTED -> {
                    setViewState(StartupScreen2.NOTIFICATIONS_ENABLE)
                }
            }
        }
    }
}
