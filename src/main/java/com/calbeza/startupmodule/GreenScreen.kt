/*
 * Shows the startup screen: a gradient backdrop with a centred logo, a background image and a
 * spinner, plus a row of ten dots that light up as startup prerequisites complete. Layout runs in
 * a ViewAnimator callback once the viewport size is known, and that callback also schedules the
 * spinner fade-in and its endless rotation. A sports configuration callback fades the spinner out
 * again. ProgressDots listens to RenderGate, maps the completed prerequisites to a percentage, and
 * runs a five-second timer that stores and logs slow startups across runs. startExitAnimation
 * fades the screen out, then cancelAnimations stops the tweens, the timer and the registrations
 * before the view removes itself.
 */
package com.calbeza.startupmodule

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.SportsConfig
import com.calbeza.gen6.data.SportsConfigurationDelegate
import com.calbeza.gen6.reporting.ReportGroup
import com.calbeza.gen6.ui.AutoSizeLabel
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.RgbaColor
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.Tween
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.ui.tween
import com.calbeza.gen6.util.ClientErrorReporter
import com.calbeza.gen6.util.CountdownTimer
import com.calbeza.gen6.util.Haptics
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.util.SettingKey
import defaults.DefaultConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.render.PreRequisite
import app.render.RenderGate
import app.render.RenderListener
import app.theme.ThemeColours

/**
 * Registers itself as a sports config delegate in onCreateChildren, and the only removal in this
 * class happens in cancelAnimations.
 */
class GreenScreen(context: Context) : LayoutView(context), SportsConfigurationDelegate {

    private val logo by lazy { Logo(context) }
    private val spinner by lazy { Spinner(context) }
    private var overlay: AutoSizeLabel? = null
    private var background: BitmapImageView? = null
    private var footer: BitmapImageView? = null
    /**
     * Created eagerly, unlike the lazily built logo and spinner.
     */
    private val progressDots = ProgressDots(context)

    override fun onCreateChildren() {
        addSubview(spinner)
        addSubview(logo)
        // Create background
        background = DefaultConfigs.createBackground(context)
        background?.let { addSubview(it) }
        // Start with stacked logo
        logo.name = "startupmodule/logo_stacked.png"

        // Pairs with removeDelegate in cancelAnimations, so onConfigured can fire at any point
        // until then.
        AppGlobals.userSettings.sportsConfig.addDelegate(this)

        addSubview(progressDots)

        DefaultConfigs.releaseBackground(context)
        footer = null
    }

    override fun onReload() {
    }

    override fun onLayoutUpdate() {
        // Set specific sizes for views
        spinner.alpha = 0f
        spinner.width = 150f
        spinner.height = 150f

        logo.resizeBitmap(63f, 70f)
        background?.resizeBitmap(156f, 320f)

        // Position the views when the real viewport size is known
        ViewAnimator.register(this) { size ->
            width = size.width
            height = size.height
            val screenHeight = size.height
            // Worked example with the 150-high spinner on an 800-high viewport: centreY = 350 and
            // spinnerOffset = (110 - 150) / 2 = -20, so spinner.y = 350 + 20 - 150 = 220 and the
            // spinner ends 20 below centreY. The logo is placed the same way from its own height.
            val logoOffset = (110 - logo.height) / 2
            val spinnerOffset = (110 - spinner.height) / 2
            val centreY = screenHeight / 2 - 50
            logo.y = centreY - logoOffset - logo.height
            spinner.y = centreY - spinnerOffset - spinner.height
            background?.let { bg ->
                bg.y = logo.y + 100f
            }
            footer?.let { footer ->
                footer.y = size.height - footer.height - 20f
            }
            // Each run of this callback schedules a fade-in half a second after positioning.
            after(0.5f) {
                fadeInSpinner()
            }
        }

        // Attach children
        aligner.centerHorizontally(this, spinner)

        aligner.centerHorizontally(this, logo)

        background?.let { bg ->
            aligner.centerHorizontally(this, bg)
        }

        // An overlay, when one is set, is centred and placed directly below the background.
        overlay?.let { nav ->
            aligner.centerHorizontally(this, nav)
            background?.let { bg ->
                aligner.placeBelow(bg, nav)
            }
        }

        footer?.let { footer ->
            aligner.centerHorizontally(this, footer)
        }
    }

    /**
     * Handles kept so the tweens can be cancelled. startAnimation holds the fade-in and is later
     * replaced by the fade-out.
     */
    private var startAnimation: Tween? = null
    private var loopAnimation: Tween? = null
    private var exitAnimation: Tween? = null

    private fun fadeInSpinner() {
        startAnimation = tween(
            set = { spinner.alpha = it },
            from = { 0f }, to = { 1f }, seconds = 0.3f
        )
        startLoopAnimation()
    }

    private fun startLoopAnimation() {
        // Each completed turn starts the next one
        loopAnimation = tween(
            set = { spinner.rotation = it },
            from = { 0f }, to = { 360f }, seconds = 1.0f
        )

        // Creating a fresh tween on completion keeps the spinner turning 0 to 360 once per second
        // until loopAnimation is cancelled. Each new tween replaces the stored handle, so cancel
        // reaches the turn in progress.
        loopAnimation?.onComplete {
            startLoopAnimation()
        }
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        val colours = ThemeColours
        graphics.fillVerticalGradientRoundRect(rect, colours.startupBackgroundStart, colours.startupBackgroundEnd, null, 0f)
    }

    override fun onConfigured(flashVars: SportsConfig) {
        // Cancelling first keeps a running fade-in from competing with the fade-out. Because the
        // start value is read from spinner.alpha, a spinner caught at 0.4 fades from 0.4 to 0 with
        // no jump. The rotation loop is left running.
        startAnimation?.cancel()

        // Fade the spinner out from its current alpha
        startAnimation = tween(
            set = { spinner.alpha = it },
            from = { spinner.alpha }, to = { 0f }, seconds = 0.3f
        )
    }

    fun startExitAnimation() {
        // Fades the whole screen from 1 to 0 over 0.2 seconds. The teardown and removal from the
        // superview happen only once the fade completes.
        exitAnimation = tween(
            set = { alpha = it },
            from = { 1.0f }, to = { 0f }, seconds = 0.2f
        )

        exitAnimation?.onComplete {
            cancelAnimations()
            (superview as? LayoutView)?.removeSubview(this)
        }
    }

    // Cleanup method to cancel animations when view is destroyed
    fun cancelAnimations() {
        // Cancels all three tweens, then undoes the timer and RenderGate hookup, the delegate
        // registration and the ViewAnimator registration made during creation and layout.
        exitAnimation?.cancel()
        loopAnimation?.cancel()
        startAnimation?.cancel()

        progressDots.releaseDots()

        AppGlobals.userSettings.sportsConfig.removeDelegate(this)
        ViewAnimator.unregister(this)
    }

    /**
     * Draws a gradient arc from fully transparent spinnerColour to the opaque colour over
     * spinnerTrack. GreenScreen animates it by rotating the whole view.
     */
    class Spinner(context: Context) : LayoutView(context) {
        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            val colours = ThemeColours
            graphics.drawGradientArc(
                rect,
                colours.spinnerColour.withAlpha(0f),
                colours.spinnerColour,
                colours.spinnerTrack
            )
        }
    }

    class Logo(context: Context) : BitmapImageView(context) {

        /**
         * The pending five-second callback, kept so ACTION_UP can remove it.
         */
        private var longPressHandler: Handler? = null
        private var longPressFired = false

        override fun performClick(): Boolean {
            super.performClick()
            return true
        }

        override fun onTouchEvent(event: MotionEvent?): Boolean {
            when (event?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Holding the logo for five seconds generates an OTS report
                    val onLongPress = {
                        longPressFired = true
                        Haptics.LongPress(this)
                        AppGlobals.logger.info("Generating OTS report from startup module logo")

                        ClientErrorReporter.sendClientError()

                        longPressHandler = null
                    }
                    // Posting to the main looper runs the report on the UI thread five seconds
                    // after touch-down, unless ACTION_UP removes it first.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(onLongPress, 5000L)
                    longPressHandler = handler
                }

                MotionEvent.ACTION_UP -> {
                    // Cancel the long press handler
                    longPressHandler?.removeCallbacksAndMessages(null)

                    // The tap handler fires on every release, including one that follows a
                    // completed long press.
                    tapHandler?.invoke(TapEvent(Point2(event.rawX, event.rawY), event))

                    longPressFired = false
                }
            }

            // Returning true for every event keeps this view receiving the rest of the gesture,
            // including the ACTION_UP that cancels the pending long press.
            super.performClick()
            return true
        }
    }

    class ProgressDots(context: Context) : LayoutContainer(context), RenderListener {
        /**
         * Repeats every five seconds, per the tick callback's comment, so tickCount * 5 gives the
         * elapsed seconds.
         */
        private val progressTimer = CountdownTimer(5f, true)

        private val dots = mutableListOf<LayoutView>()
        /**
         * A percentage in steps of ten, starting at 10 before any prerequisite completes.
         */
        private var progress = 10

        override fun onCreateChildren() {

            makeTransparent()

            // Makes this view the RenderGate listener so that onReady drives updateProgress.
            // releaseDots sets the listener back to null.
            RenderGate.callback = this

            // Lay the dots out in a row once the size is known
            ViewAnimator.register { size ->
                layout =
                    LayoutFactory.withAfter(LayoutFactory.horizontalLayout(5f, 0f, 0f, size.height / 10, true)) {
                        // Centring on the parent after each layout pass uses the row's new
                        // size.
                        val parentView = parent as? LayoutView
                        if (parentView != null) {
                            aligner.centerHorizontally(parentView, this@ProgressDots)
                        }
                    }
            }

            // Ten dots, one per ten percent. Each dot starts invisible and is lit by refreshDots.
            repeat(10) {
                val dot = ProgressDot(context)
                dots.add(dot)

                addSubview(dot)
            }
        }

        /**
         * Stops the timer and drops both its tick callback and the RenderGate listener, so no
         * further progress updates or slow-startup logging follow.
         */
        fun releaseDots() {
            progressTimer.stop()
            progressTimer.tickCallback = null

            RenderGate.callback = null

            updateLayout()
        }

        override fun onReady() {
            // Dispatchers.Main.immediate runs updateProgress at once when already on the main
            // thread and otherwise dispatches it there, because it changes view alpha.
            CoroutineScope(Dispatchers.Main.immediate).launch {
                updateProgress()
            }
        }

        // Maps the furthest completed prerequisite to a progress percentage
        private fun updateProgress() {
            // Branches are checked from the furthest stage down and the first match wins. For
            // example, completing NETWORK_CONNECTION and PULLPOD_RESPONSE gives 60, and with
            // nothing completed the result is 10.
            val completed = RenderGate.completed
            setProgress(
                when {
                    completed.contains(PreRequisite.PAGE_RENDER_END_HOME) -> 100
                    completed.contains(PreRequisite.BLOB_RESPONSE_2) ||
                        completed.contains(PreRequisite.PAGE_RENDER_END_HOME) -> 90
                    completed.contains(PreRequisite.BLOB_RESPONSE_GEN5) ||
                        completed.contains(PreRequisite.PAGE_RENDER_END_HOME) -> 80
                    completed.contains(PreRequisite.PUBLISHER_CONNECTION) -> 70
                    completed.contains(PreRequisite.PULLPOD_RESPONSE) -> 60
                    completed.contains(PreRequisite.SPORTS_CONFIGURATION_HYDRATION) -> 50
                    completed.contains(PreRequisite.SPORTS_CONFIGURATION_RESPONSE) -> 40
                    completed.contains(PreRequisite.HOMEPAGE_HTML_RESPONSE) -> 30
                    completed.contains(PreRequisite.NETWORK_CONNECTION) -> 20
                    else -> 10
                }
            )
        }

        private fun setProgress(progress: Int) {
            this.progress = progress
            refreshDots()
        }

        private fun refreshDots() {
            for (i in 0..9) {
                // progress / 10 sets the last lit index, so 30 lights dots 0 to 3 and 100 lights
                // all ten. Dots are only ever raised to full alpha, never dimmed.
                if (i <= (progress / 10))
                    dots[i].alpha = 1f
            }

            checkForSlowStartup()
        }

        private fun checkForSlowStartup() {
            // The timer is started only when it is not running and RenderGate is not ready, so
            // later refreshes leave a running timer alone.
            if (!progressTimer.running && !RenderGate.ready) {
                // The timer ticks every five seconds
                progressTimer.tickCallback = {
                    if (progress <= 20) {
                        // While progress is 20 or less, a tick reports any delay already stored in
                        // preferences.
                        reportSlowStartup()
                    }

                    if (progress > 20) {
                        // Past 20 percent, each tick overwrites the stored delay and STARTUP_ENTRY
                        // logs with the latest figures; for example, a tickCount of 3 stores "15".
                        // Nothing is stored when the log group returns null.
                        val report = AppGlobals.logger
                            .getLogsForGroup(ReportGroup.STARTUP_ENTRY)
                            ?.joinToString(separator = "\n")

                        report?.let {
                            PreferencesStore.setStringPref(SettingKey.STARTUP_DELAY, (progressTimer.tickCount * 5).toString())
                            PreferencesStore.setStringPref(SettingKey.STARTUP_DELAY_PREREQS, report)
                        }
                    }

                    if (progressTimer.tickCount >= 24) {

                        // After 24 ticks, or 24 × 5 = 120 seconds, the timer stops and a single
                        // error carrying the startup logs is sent, matching the two-minute
                        // message.
                        progressTimer.stop()

                        val report = AppGlobals.logger
                            .getLogsForGroup(ReportGroup.STARTUP_ENTRY)
                            ?.joinToString(separator = "\n")

                        AppGlobals.logger.error(
                            "Startup hasn't finished in 2 minutes",
                            mapOf("Report: " to (report ?: "No Startup entry logs"))
                        )
                    }
                }

                progressTimer.start()
            }

            // Reaching 100 sends whatever delay is stored and stops the timer.
            if (progress == 100) {
                reportSlowStartup()
                progressTimer.stop()
            }
        }

        private fun reportSlowStartup() {
            // Only a stored value that parses as an integer is reported. The delay, both country
            // IDs and the stored prerequisite logs go into one error entry, and then both stored
            // strings are cleared.
            val timeTaken = PreferencesStore.getStringPref(SettingKey.STARTUP_DELAY)?.toIntOrNull()

            if (timeTaken != null) {
                val countryId = AppGlobals.userSettings.countryId
                val countryStateId = AppGlobals.userSettings.countryStateId
                AppGlobals.logger.error(
                    "Startup has taken too long",
                    mapOf("Time Taken, CountryID, CountryStateID, STARTUP_DELAY_PREREQS: " to "$timeTaken, $countryId, $countryStateId ${PreferencesStore.getStringPref(SettingKey.STARTUP_DELAY_PREREQS)}")
                )

                PreferencesStore.setStringPref(SettingKey.STARTUP_DELAY, "")
                PreferencesStore.setStringPref(SettingKey.STARTUP_DELAY_PREREQS, "")
            }
        }
    }

    /**
     * A 3 by 3 oval with a fixed fill colour. It starts at alpha 0 and ignores touches.
     */
    class ProgressDot(context: Context) : LayoutView(context) {
        private val fill: RgbaColor = RgbaColor(0x28FFBB, 0.7f)

        override fun onCreateChildren() {
            width = 3f
            height = 3f
            alpha = 0f

            makeTransparent()
            isUserInteractionEnabled = false
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.fillOval(rect, fill)
        }
    }

}
