/*
 * Runs the startup screen that asks for location access and confirms the user's location before
 * setup goes on. A ViewState value records the current step. Geolocation callbacks, the countdown
 * timer, activity resumes and button taps change it through setViewState, and onPropertiesUpdate
 * then applies that step's text, buttons and animations once. Several callbacks defer their work
 * through the validator queue or post it to the main thread. After confirmation, a timed fade
 * sequence runs and the delegate is asked to advance setup.
 */
package com.calbeza.startupmodule

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.calbeza.geolocationmodule.GeoLocationCallbacks
import com.calbeza.geolocationmodule.GeolocationManager
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Easing
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.LineLimitedLabel
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.Tween
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.ui.tween
import com.calbeza.gen6.util.ClientErrorReporter
import com.calbeza.gen6.util.CountdownListener
import com.calbeza.gen6.util.CountdownTimer
import com.calbeza.gen6.util.Haptics
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.util.SettingKey
import com.calbeza.sportsbook.ActivityCallbacks
import com.calbeza.sportsbook.AppDelegate
import com.calbeza.sportsbook.AppResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.theme.ThemeColours

/**
 * Acts as its own geolocation, countdown and activity-lifecycle listener. The first two are
 * registered in onCreateChildren, and activity callbacks are registered only while the system
 * location settings screen is open.
 */
class LocationSetupView(context: Context) : PromptView(context), GeoLocationCallbacks, CountdownListener,
    ActivityCallbacks {

    //region Members

    private val locationView = SplashView(context)
    /**
     * Placed over locationView in onLayoutUpdate. It fades out when the location is confirmed and
     * fades back in 0.6s later.
     */
    private val infoView = FadeMaskView(context)
    private var viewState = ViewState.INITIAL_DESCRIPTION
    /**
     * Starts true so that the first properties pass applies INITIAL_DESCRIPTION without any
     * setViewState call.
     */
    private var stateDirty = true
    private val logo = BitmapImageView(context)
    /**
     * Set by onLocationGained. Nothing here clears it.
     */
    private var locationConfirmed: Boolean = false
    /**
     * Set only in onLocationFound, just before onLocationGained is enqueued. That block therefore
     * always sees it as true.
     */
    private var resumed: Boolean = false
    /**
     * Its ticks drive onTimerTick. Here it is reset and started only from onLocationAccessGranted.
     */
    private var timer = CountdownTimer(12.0f, false)
    override val message = LineLimitedLabel(context)
    override val primaryButtonText = LineLimitedLabel(context)
    override val primaryButton = LayoutView(context)
    override val secondaryButtonText = LineLimitedLabel(context)
    override val secondaryButton = LayoutView(context)
    /**
     * Set by the three settings-prompt states and gates onSecondaryTap. Nothing here resets it.
     */
    private var showSettingsLink = false

    //endregion

    //region State Management

    private fun setViewState(value: ViewState) {
        // Repeating the current state is ignored, so duplicate callbacks do not replay the state's
        // animations or re-send a report.
        if (viewState != value) {
            viewState = value
            stateDirty = true
            // The view properties are refreshed on the main thread
            CoroutineScope(Dispatchers.Main).launch {
                markPropertiesDirty()
            }
        }
    }

    override fun onPropertiesUpdate() {
        super.onPropertiesUpdate()

        // Other property updates also reach this method. Clearing the flag makes the state block
        // run once per state change.
        if (stateDirty) {
            stateDirty = false

            when (viewState) {
                ViewState.INITIAL_DESCRIPTION -> {
                    // Message, primary button and logo fade from 0 to 1 over 0.4s after a 0.1s
                    // delay, and locationView's intro starts at 0.3s.
                    tween(::setFadeAlpha, ::noOpacity, ::fullOpacity, 0.4f, delay = 0.1f)
                    after(0.3f, ::hideLocationView)

                    message.text = localText.getString(AppResources.Strings.INITIAL_MESSAGE)
                    primaryButton.visible = true
                    primaryButtonText.text = localText.getString(AppResources.Strings.PRIMARY_BUTTON)
                }

                // This state, LOCATION_UNCONFIRMED and ENABLE_PRECISE_LOCATION share one layout:
                // an open-settings button, a not-now button with the link enabled, and a dismissed
                // locationView.
                ViewState.ENABLE_LOCATION_SETTINGS -> {
                    message.text = localText.getString(AppResources.Strings.ENABLE_SETTINGS_MESSAGE)
                    primaryButtonText.text = localText.getString(AppResources.Strings.OPEN_SETTINGS)
                    secondaryButtonText.text = localText.getString(AppResources.Strings.NOT_NOW)
                    showSettingsLink = true
                    markLayoutDirty()

                    primaryButton.alpha = 1.0f
                    secondaryButton.alpha = 1.0f
                    locationView.playDismissAnimation()
                }

                ViewState.LOCATION_UNCONFIRMED -> {
                    message.text = "We have been unable to determine your location"
                    primaryButtonText.text = localText.getString(AppResources.Strings.OPEN_SETTINGS)
                    secondaryButtonText.text = localText.getString(AppResources.Strings.NOT_NOW)
                    showSettingsLink = true
                    markLayoutDirty()

                    primaryButton.alpha = 1.0f
                    secondaryButton.alpha = 1.0f
                    locationView.playDismissAnimation()

                    // Only the unconfirmed state also logs and sends a client error report.
                    AppGlobals.logger.info("Generating OTS report from location setup view")
                    ClientErrorReporter.sendClientError()
                }

                ViewState.ENABLE_PRECISE_LOCATION -> {
                    message.text = localText.getString(AppResources.Strings.ENABLE_PRECISE_MESSAGE)
                    primaryButtonText.text = localText.getString(AppResources.Strings.OPEN_SETTINGS)
                    secondaryButtonText.text = localText.getString(AppResources.Strings.NOT_NOW)
                    showSettingsLink = true
                    markLayoutDirty()

                    primaryButton.alpha = 1.0f
                    secondaryButton.alpha = 1.0f
                    locationView.playDismissAnimation()
                }

                ViewState.CONFIRMING_LOCATION -> {
                    // The primary button is hidden by alpha only, so it still exists in the
                    // layout.
                    primaryButton.alpha = 0.0f
                    message.text = localText.getString(AppResources.Strings.CONFIRMING_MESSAGE)
                    locationView.playIntroPulse()
                    locationView.startBounceAnimation()
                    // A haptic selection fires 1.0s after confirming begins.
                    after(1.0f, ::attachPresenter)
                }

                ViewState.LOCATION_CONFIRMED -> {
                    message.text = localText.getString(AppResources.Strings.CONFIRMED_MESSAGE)
                    primaryButton.alpha = 0.0f
                    locationView.startBounceAnimation()
                    infoView.runFadeOut()

                    // Both delays count from this state change. The fade sequence starts at 0.6s,
                    // and setup advances at 2.5s, 1.9s later.
                    after(0.6f, ::buildFadeInSequence)
                    after(2.5f, ::dismissDelegate)
                }

                ViewState.RESTRICTED_LOCATION -> {
                    locationView.startBounceAnimation()
                    // The restricted message replaces the text 0.4s after the bounce starts.
                    after(0.4f, ::showRestrictedMessage)
                }
            }
        }
    }

    //endregion

    //region Callbacks

    override fun onCreateChildren() {
        logo.name = "startupmodule/logo_white.png"
        logo.alpha = 0.0f
        // Sizes the logo before it is added. It stays invisible until the INITIAL_DESCRIPTION
        // fade.
        logo.resizeBitmap(25.0f, 118.0f)

        // Keeps the logo positioned from the viewport insets. onDetachedFromWindow removes this
        // registration.
        ViewAnimator.registry.register(this) { insets -> positionLogo(insets) }

        addSubview(logo)
        timer.addDelegate(this)

        super.onCreateChildren()

        // Registered after super.onCreateChildren, so the prompt's children exist before any
        // geolocation callback can change state.
        GeolocationManager.registerDelegate(this)

        this.primaryButton.tapHandler = { event -> onPrimaryTap(event) }
        this.secondaryButton.tapHandler = { event -> onSecondaryTap(event) }
    }

    override fun onLayoutUpdate() {
        aligner.centerHorizontally(this, logo)
        super.onLayoutUpdate()
        // The bottom of locationView sits 50 above the vertical centre. For example, with a height
        // of 800 and a locationView height of 200, y = 400 - 50 - 200 = 150.
        locationView.y = (height / 2) - 50 - locationView.height
        aligner.centerHorizontally(this, locationView)
        infoView.y = locationView.y
        infoView.x = locationView.x

        // Puts the primary button 20 below one line-height of the message text.
        this.primaryButton.y = this.message.y + this.message.textStyle.height + 20
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.backgroundColour)
    }

    override fun layoutViews() {
        // infoView is added before locationView, so locationView comes later in the child order.
        // Both start fully transparent.
        infoView.alpha = 0.0f
        addSubview(infoView)

        locationView.alpha = 0.0f
        addSubview(locationView)
    }

    //endregion

    //region Interface Callbacks

    override fun onGeoLocationDisabled() {
        // When geolocation is reported disabled, tracking is started again rather than changing
        // the state.
        GeolocationManager.startTracking(context)
    }

    override fun onLocationTimeout() {
        // A timeout counts only while confirming. In any other state the call has no effect.
        if (viewState == ViewState.CONFIRMING_LOCATION) {
            AppGlobals.logger.error("Failed to gain location after 10 seconds")
            setViewState(ViewState.LOCATION_UNCONFIRMED)
        }
    }

    override fun onLocationAccessGranted() {
        // The timer restarts only if confirming was already under way. Otherwise the state
        // switches to CONFIRMING_LOCATION and the timer is left alone.
        if (viewState == ViewState.CONFIRMING_LOCATION) {
            timer.reset()
            timer.start()
        }

        setViewState(ViewState.CONFIRMING_LOCATION)
        GeolocationManager.detectCountryFromContext(context)
    }

    override fun onTimerTick(countdownTimer: CountdownTimer) {
        // Each tick with no country code yet posts a timeout check to the main thread, where
        // onLocationTimeout decides whether to act.
        if (GeolocationManager.hasCountryCode()) return
        Handler(Looper.getMainLooper()).post { onLocationTimeout() }
    }

    override fun onResumed() {
        // Deferred through the validator queue, this switches to the precise-location prompt.
        AppGlobals.ServiceLocator.validator.enqueue {
            onPreciseLocationRequested()
        }
    }

    override fun onActivityResumed() {
        // When returning from system settings in one of the prompt states, detection runs again
        // and the screen goes back to confirming.
        when (viewState) {
            ViewState.ENABLE_LOCATION_SETTINGS,
            ViewState.ENABLE_PRECISE_LOCATION,
            ViewState.LOCATION_UNCONFIRMED -> {
                GeolocationManager.detectCountryFromContext(context)
                setViewState(ViewState.CONFIRMING_LOCATION)
            }

            else -> {}
        }

        // Unregisters after the first resume, matching the registration made in onPrimaryTap.
        AppDelegate.removeActivityCallbacks(this)
    }

    override fun onPermissionDenied() {
        AppGlobals.ServiceLocator.validator.enqueue {
            onLocationSettingsRequested()
        }
    }

    override fun onCountryRestricted() {
        setViewState(ViewState.RESTRICTED_LOCATION)
        // Adds a StartupView on top while tracking restarts through the validator queue.
        addSubview(StartupView(context))
        AppGlobals.ServiceLocator.validator.enqueue {
            GeolocationManager.startTracking(context)
        }
    }

    override fun onLocationFound() {
        // Confirms at once only on a repeat find or before the user has tapped the initial prompt.
        // Otherwise onLocationGained confirms once its queued block runs.
        if (this.locationConfirmed || this.viewState == ViewState.INITIAL_DESCRIPTION) {
            setViewState(ViewState.LOCATION_CONFIRMED)
        }

        this.resumed = true
        AppGlobals.ServiceLocator.validator.enqueue {
            onLocationGained()
        }
    }

    override fun onPaused() {}

    override fun onStarted() {}

    override fun onDestroyed() {}

    override fun onDetachedFromWindow() {
        // Removes the inset callback registered in onCreateChildren.
        ViewAnimator.registry.unregister(this)
        super.onDetachedFromWindow()
    }

    //endregion

    //region Views and Taps

    private fun onPrimaryTap(event: TapEvent) {
        when (viewState) {
            // From the initial prompt, the first tap starts country detection and shows the
            // confirming step.
            ViewState.INITIAL_DESCRIPTION -> {
                GeolocationManager.detectCountryFromContext(context)
                setViewState(ViewState.CONFIRMING_LOCATION)
            }

            ViewState.ENABLE_PRECISE_LOCATION,
            ViewState.LOCATION_UNCONFIRMED,
            ViewState.ENABLE_LOCATION_SETTINGS -> {
                // Registers for activity callbacks before leaving for settings, so
                // onActivityResumed can restart detection on return.
                AppDelegate.addActivityCallbacks(this)
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }

            else -> {}
        }
    }

    private fun onSecondaryTap(event: TapEvent) {
        // Opens the last stored domain in a browser, or the built-in fallback address when none is
        // stored.
        if (this.showSettingsLink) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(PreferencesStore.getStringPref(SettingKey.LAST_DOMAIN) ?: "https://www.sportsbook.example")
            context.startActivity(intent)
        }
    }

    private fun onPreciseLocationRequested() {
        // Stops the running locationView animations before the prompt state plays the dismiss
        // animation.
        locationView.cancelAnimations()
        setViewState(ViewState.ENABLE_PRECISE_LOCATION)
    }

    private fun onLocationSettingsRequested() {
        locationView.cancelAnimations()
        setViewState(ViewState.ENABLE_LOCATION_SETTINGS)
    }

    private fun onLocationGained() {
        this.locationConfirmed = true

        // Confirms only once onLocationFound has run.
        if (this.resumed) {
            setViewState(ViewState.LOCATION_CONFIRMED)
        }
    }

    //endregion

    //region Chained Functions

    private fun attachPresenter(): Unit {
        // Chained from CONFIRMING_LOCATION, which runs it 1.0s in.
        Haptics.Selection(this)
    }

    private fun requestLocationRetry(): Unit {
        // Runs 0.5s after the confirmed fade sequence starts.
        GeolocationManager.startTracking(context)
    }

    private fun buildFadeInSequence(): Unit {
        infoView.runFadeIn()
        // The message fades from 1 to 0 over 0.2s, and the 0.4s logo fade from 1 to 0 is chained
        // after it.
        tween(::setMessageAlpha, ::opaqueAlpha, ::zeroAlpha, 0.2f, Easing.easeInFunction)
            .chain(::buildLogoFade)
        after(0.5f, ::requestLocationRetry)
    }

    private fun setLogoAlpha(alpha: Float): Unit {
        logo.alpha = alpha
    }

    private fun showRestrictedMessage(): Unit {
        message.text = "Location is restricted. Restricted location view still to do"
    }

    private fun hideLocationView(): Unit {
        locationView.playIntroAnimation()
    }

    private fun positionLogo(insets: ViewportMetrics): Unit {
        // Keeps the logo 50 below the top inset.
        logo.y = insets.insetTop + 50
    }

    private fun dismissDelegate(): Unit {
        // Does nothing when no delegate is set.
        delegate?.advanceSetup()
    }

    private fun buildLogoFade(): Tween {
        return tween(::setLogoAlpha, ::fullAlpha, ::clearAlpha, 0.4f)
    }

    private fun setFadeAlpha(alpha: Float): Unit {
        message.alpha = alpha
        primaryButton.alpha = alpha
        // Drives message, primary button and logo together for the initial fade-in.
        logo.alpha = alpha
    }

    private fun setMessageAlpha(alpha: Float): Unit {
        message.alpha = alpha
    }

    //endregion

    //region Alphas

    private fun opaqueAlpha() = 1.0f

    /**
     * Each of these constant functions supplies a start or end value for a tween. The 1.0
     * functions are starting or target opacities, and the 0.0 functions are transparent ones.
     */
    private fun zeroAlpha() = 0.0f

    private fun clearAlpha() = 0.0f

    private fun noOpacity() = 0.0f

    private fun fullOpacity() = 1.0f

    private fun fullAlpha() = 1.0f

    //endregion
}
