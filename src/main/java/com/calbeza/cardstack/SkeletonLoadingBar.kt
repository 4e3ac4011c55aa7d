/*
 * Draws a thin loading bar with a highlight sweeping back and forth across it, a status label and
 * a track area, and switches to a failed state with a refresh button if loading runs long. Two
 * countdown timers drive the states: after 5 seconds loadingTimedOut is set so the next sweep pass
 * slides the bar to the top and centres the label, and after 30 seconds finished is set and a
 * properties update shows the failure colours and the button. Tapping the button reloads webview,
 * spins the icon, then slides the bar back, and resetState restarts the timers and, through the
 * next layout pass, the sweep.
 */
package com.calbeza.cardstack

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calbeza.gen6.ui.AnimationGroup
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.RgbaColor
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.ui.tween
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.CountdownTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.calbeza.cardstack.ThemeProvider

open class SkeletonLoadingBar(context: Context) : LayoutView(context) {
    var webview: WebViewContainer? = null

    /**
     * Left x of the highlight; it starts one full highlight width (75) off the left edge, and each
     * change requests a redraw.
     */
    var progressX: Float = -75f
        set(value) {
            field = value
            markGraphicsDirty()
        }

    var barColor: RgbaColor = ThemeProvider.loadingBarColor
    var highlightColor: RgbaColor = ThemeProvider.loadingHighlightColor

    // The highlight travels between these two x positions, swapping them after each pass.
    private var rightLimit: Float = 0f
    private var leftLimit: Float = -75f

    private var loadingTimedOut = false
    private var label = StyledView(context, 0, 0)
    /**
     * Vertical offset of the bar; the label, track and refresh icon are placed relative to it. It
     * starts at 50, eases to 46 after creation, and to 0 once loading is slow.
     */
    private var labelY: Float = 50f
    private var animationsStarted = false
    /**
     * Highlight width factor: the highlight is 75 * highlightScale wide, so 45 at 0.6 and 75 at 1.
     */
    private var highlightScale: Double = 0.6
    /**
     * Set by the 30-second timer or by dispose; it stops the sweep loop and makes the next
     * properties update build the failed state.
     */
    private var finished = false
    private var trackColor: RgbaColor = ThemeProvider.loadingTrackColor

    private var refreshIcon: BitmapImageView? = null
    private var refreshButton: LayoutView? = null
    private var shortTimer: CountdownTimer? = null
    private var longTimer: CountdownTimer? = null

    final override fun onCreateChildren() {
        percentWidth = LayoutDefaults.fullWidth
        height = 50f
        setTimers()
        label.observeValue("takinglongerthanexpected", AppModule.CardStack)
        label.autosizeToTextHeight = true
        label.textFormat = TextStyle(TypefaceCache.regular(12f), ThemeProvider.loadingTextColor, Gravity.center)
        addSubview(label)
        tween({
            labelY = it
            markGraphicsDirty()
        }, { labelY }, { 46f }, 0.2f, delay = 0.7f)
    }

    final override fun onPropertiesUpdate() {
        // Each call while finished adds a refresh button and icon; resetState removes the button
        // and clears finished so retries begin from the loading state.
        if (finished) {
            label.observeValue("failedloadingresource", AppModule.CardStack)
            tween({
                markGraphicsDirty()
                barColor = RgbaColor.interpolate(ThemeProvider.loadingBarColor, ThemeProvider.loadingBarFailedColor, it)
                trackColor = RgbaColor.interpolate(ThemeProvider.loadingTrackColor, ThemeProvider.loadingTrackFailedColor, it)
            }, { 1f }, { 0f }, 0.2f)
            val button = LayoutView(context)
            refreshButton = button
            button.height = height
            button.width = 45f
            button.y = 4f
            // With a 45-wide button this leaves 5 units to the right edge.
            button.x = width - 50f
            val icon = BitmapImageView(context)
            refreshIcon = icon
            icon.name = "cardstack/refresh.png"
            icon.resizeBitmap(19f, 19f)
            icon.width = 19f
            icon.height = 19f
            icon.y = 13f
            LayoutView.aligner.centerHorizontally(button, icon)
            button.addSubview(icon)
            addSubview(button)
            // Reloads first, then spins the icon one turn of 6.28319 (2π) in 0.2 s, and starts the
            // retry only once the spin ends.
            button.tapHandler = {
                refreshData()
                tween({ refreshIcon?.rotationX = it }, { 0f }, { 6.28319f }, 0.2f).onComplete { startRetry() }
            }
        }
    }

    final override fun onLayoutUpdate() {
        refreshIcon?.let { icon ->
            icon.y = (height - 4f - 16f) / 2 + 4f + labelY
        }
        label.width = width
        label.y = labelY + label.textStyle.height / 2
        // Recomputed on every layout pass so the sweep ends 75 past the right edge; for width 300
        // the first pass runs from -75 to 375.
        rightLimit = width + 75f
        // Lets repeated layout passes start only one sweep loop; resetState clears the flag so the
        // next layout starts the loop again.
        if (!animationsStarted) {
            buildAnimations()
            animationsStarted = true
        }
    }

    final override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        // Bar, highlight and track are drawn in that order, so the highlight paints over the bar
        // and the track fills the 46 units below it.
        graphics.fillRect(ScaledRect(0f, labelY, rect.width(), 4f), barColor)
        graphics.fillRect(ScaledRect(progressX, labelY, (75f * highlightScale).toFloat(), 4f), highlightColor)
        graphics.fillRect(ScaledRect(0f, labelY + 4, rect.width(), 46f), trackColor)
    }

    // After 5 seconds the slow-loading message is shown, after 30 seconds the retry state.
    private fun setTimers() {
        val slowTimer = CountdownTimer(5f, false)
        shortTimer = slowTimer
        slowTimer.tickCallback = {
            Handler(Looper.getMainLooper()).post {
                label.observeValue("takinglongerthanexpected", AppModule.CardStack)
                loadingTimedOut = true
            }
        }
        slowTimer.start()
        val failTimer = CountdownTimer(30f, false)
        longTimer = failTimer
        failTimer.tickCallback = {
            finished = true
            CoroutineScope(Dispatchers.Main).launch {
                markPropertiesDirty()
            }
        }
        failTimer.start()
    }

    /**
     * Stops both timers; setting finished also ends the sweep loop after its current pass.
     */
    fun dispose() {
        shortTimer?.stop()
        longTimer?.stop()
        finished = true
    }

    /**
     * Returns to the loading state: clearing animationsStarted and marking layout dirty makes
     * onLayoutUpdate start a fresh sweep, and setTimers creates new timers.
     */
    private fun resetState() {
        refreshButton?.updateLayout()
        loadingTimedOut = false
        finished = false
        animationsStarted = false
        markLayoutDirty()
        progressX = -75f
        leftLimit = -75f
        setTimers()
    }

    private fun buildAnimations() {
        // The slide to the top runs only at the start of a pass, so after the 5-second timer it
        // waits for the current sweep to end; clearing the flag makes it run once.
        if (loadingTimedOut) {
            tween({
                labelY = it
                markGraphicsDirty()
            }, { labelY }, { 0f }, 0.35f)
            AnimationGroup(
                list = arrayOf(
                    tween({
                        labelY = it
                        markGraphicsDirty()
                    }, { labelY }, { 0f }, 0.35f),
                    tween({ label.y = it }, { label.y }, {
                        height / 2 - label.textStyle.height / 2 + 2
                    }, 0.35f)
                )
            )
            loadingTimedOut = false
        }
        // The start is captured now, so each pass begins where the last one ended; highlightScale
        // grows from 0.6 to 1 and back over the same second as the move.
        val from = progressX
        val to = rightLimit
        AnimationGroup(
            list = arrayOf(
                tween({ highlightScale = it.toDouble() }, { 0.6f }, { 1f }, 0.5f, delay = 0.5f).chain {
                    tween({ highlightScale = it.toDouble() }, { 1f }, { 0.6f }, 0.5f)
                },
                tween({ progressX = it }, { from }, { to }, 1f, delay = 0.5f).onComplete {
                    // Run the next pass in the opposite direction.
                    val limit = rightLimit
                    // Swapping makes the next pass run to the old left limit, for example from 375
                    // back to -75.
                    rightLimit = leftLimit
                    leftLimit = limit
                    if (!finished) {
                        buildAnimations()
                    }
                }
            )
        )
    }

    private fun startRetry() {
        // Slides the bar back down to 46 and calls resetState only when that finishes; the colours
        // return to the theme values at once.
        tween({
            markLayoutDirty()
            markGraphicsDirty()
            labelY = it
        }, { labelY }, { 46f }, 0.2f).onComplete { resetState() }
        trackColor = ThemeProvider.loadingTrackColor
        barColor = ThemeProvider.loadingBarColor
    }

    fun refreshData() {
        // Does nothing when no webview is set.
        webview?.reload()
    }
}
