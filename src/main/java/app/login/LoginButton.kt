/*
 * Drives an animated login button through three visual states. At rest a colour fill sits behind a
 * centred label, and a tap is forwarded to the delegate. After start() the fill fades to the
 * active colour, and a background piece fades in and then rotates in two-second turns until
 * markReady() has been called. Once ready, at the end of a turn the background grows to full size
 * and a tick-shaped ClipView is added beside the label. The running and ready flags gate these
 * steps, and reset() cancels the animations and returns to the rest state.
 */
package app.login

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.RgbaColor as Color
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2 as Point2D
import com.calbeza.gen6.ui.QuartEasing
import com.calbeza.gen6.ui.RoundedOutlineProvider
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.Tween
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.ui.linear
import com.calbeza.gen6.ui.tween
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

class LoginButton(context: Context) : LayoutView(context) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    private val label = StyledView(context)
    private val background = BackgroundView(context)
    private val colorView = ColorFadeView(context)

    var delegate: LoginDelegate? = null

    /**
     * Set only by markReady(). It is read at the end of each rotation turn, so the reveal can
     * start up to two seconds after readiness.
     */
    private var ready = false
    /**
     * Blocks repeated start() calls until reset() clears it.
     */
    private var running = false

    /**
     * Kept so that reset() can cancel the rotation loop and the colour fade.
     */
    private var fadeAnimation = null as Tween?
    private var colorAnimation = null as Tween?
    private var clipView = null as ClipView?

    override fun onCreateChildren() {
        background.visible = false
        addSubview(background)

        addSubview(colorView)

        label.textFormat = TextStyles.loginTextFormat()
        addSubview(label)

        label.observeValue("login", AppModule.LoginModule)
        tapHandler = { delegate?.loginButtonTapped() }
    }

    fun start() {
        if (running) return

        running = true

        // Brings the background back to full size at full transparency before it fades in. The
        // layout pass then shrinks it while the button is not ready.
        background.prepare(width, height)
        tween({ background.alpha = it }, { 0f }, { 1f }, 0.2f, QuartEasing.easeInOut)

        colorView.targetColor = ThemeColours.deNovoLoginViewBG
        // Triggers onLayoutUpdate so that the background takes its half-size spinning frame.
        markLayoutDirty()
        startColorAnimation()

        startFadeLoop()
    }

    fun markReady() {
        ready = true
    }

    override fun onLayoutUpdate() {
        label.width = width
        label.height = height
        colorView.width = width
        colorView.height = height

        // Before ready, the background is half the button's size on its right half. With a 200×40
        // button it is 100×20 at (100, 10), and pivotY is 20.
        if (!ready) {
            background.pivotX = 0f
            background.pivotY = height / 2
            background.width = width / 2
            background.height = height / 2
            background.x = width / 2
            background.y = background.height / 2
        }

        aligner.centerVertically(this, label)

        var cv = clipView

        if (cv != null) {
            aligner.centerVertically(this, cv)

            // The label is centred, so the text ends at (width + text width) / 2. With width 200
            // and text width 80 the tick starts at 140 + 7 = 147.
            cv.x = ((width + label.textStyle.width) / 2) + 7f
        }
    }

    fun reset() {
        // Cancelling first stops a pending loop or colour fade from changing views after the state
        // has been cleared.
        fadeAnimation?.cancel()
        colorAnimation?.cancel()

        background.visible = false

        // Drops the tick so that the next reveal adds a fresh one.
        clipView?.let { removeSubview(it) }
        clipView = null

        running = false
        ready = false

        colorView.targetColor = ThemeColours.deNovoLoginClosedBG
        startColorAnimation()

        markLayoutDirty()
    }

    fun startLoopAnimation() {
        background.prepare(width, height)
        tween({ background.alpha = it }, { 0f }, { 1f }, 0.2f, QuartEasing.easeInOut)

        colorView.targetColor = ThemeColours.deNovoLoginViewBG
        startColorAnimation()
    }

    private fun startColorAnimation() {
        val currentColor = colorView.currentColor
        // Captures both colours before the old tween is cancelled. Only one tween then writes
        // currentColor, and a later targetColor change leaves a running fade alone.
        colorAnimation?.cancel()
        val targetColor = colorView.targetColor
        colorAnimation = tween(
            {
                colorView.currentColor = Color.interpolate(currentColor, targetColor, it)
                colorView.markGraphicsDirty()
            },
            { 1f },
            { 0f },
            0.2f,
            QuartEasing.easeInOut
        )
    }

    private fun startAnimation() {
        // Chosen at the end of every two-second turn, so a rotation loop restarts itself until
        // ready is set.
        if (!ready) {
            // Keeps spinning until markReady() has been called.
            startFadeLoop()
        } else {
            colorView.targetColor = ThemeColours.deNovoLoginClosedBG
            background.x = 0f
            background.y = 0f

            // Grows the width over 0.1s and then the height over 0.1s, from the sizes that layout
            // gave. The tick is only added once both steps have finished.
            tween({ background.width = it }, { background.width }, { width }, 0.1f, linear)
                .chain { tween({ background.height = it }, { background.height }, { height }, 0.1f, linear) }
                .onComplete {
                    val view = ClipView(context)
                    addSubview(view)
                    clipView = view
                    markLayoutDirty()
                }
        }
    }

    private fun startFadeLoop() {
        // Each turn is a separate tween, and its completion hands control to startAnimation.
        val animation = tween({ background.rotation = it }, { 0f }, { 360f }, 2f, linear)
        animation.onComplete { startAnimation() }
        fadeAnimation = animation
    }

    class ColorFadeView(context: Context) : LayoutView(context) {

        var drawingRect = ScaledRect(1f, 1f, 0f, 0f)
        var currentColor: Color = ThemeColours.deNovoLoginClosedBG
        var targetColor: Color = ThemeColours.deNovoLoginViewBG

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            // Inset by one unit on every side, so the fill leaves a one-unit border.
            drawingRect.set(1f, 1f, width - 2, height - 2)
            graphics.fillRect(drawingRect, currentColor)
        }
    }

    class BackgroundView(context: Context) : LayoutView(context) {

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.fillRect(rect, ThemeColours.deNovoLoginBackgroundColour)
        }

        /**
         * Resets every transform that the spin or the grow steps changed, so each start begins
         * from the same frame.
         */
        fun prepare(width: Float, height: Float) {
            rotation = 0f
            alpha = 0f
            visible = true
            x = 0f
            y = 0f
            this.width = width
            this.height = height
        }
    }

    class ClipView(context: Context) : LayoutView(context) {

        /**
         * Two segments in a 16×12 box, down to (5, 11.5) and then up to (16, 0), make a tick. The
         * middle point is repeated so that each line has its own pair.
         */
        private val linePoints = arrayOf(Point2D(0f, 6f), Point2D(5f, 11.5f), Point2D(5f, 11.5f), Point2D(16f, 0f))
        private val outline = RoundedOutlineProvider()

        override fun onCreateChildren() {
            width = 16f
            height = 12f
            // Starts at zero width, so nothing shows until the tween widens the outline to 16.
            outline.setWidth(0f)
            outline.setHeight(height)
            clipOutline = outline
            // Reveals the lines from left to right.
            tween(
                {
                    outline.setWidth(it)
                    outlineProvider = outline
                },
                { 0f },
                { width },
                0.5f,
                QuartEasing.easeInOut
            )
            after(0.2f) { refresh() }
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.drawLine(ThemeColours.deNovoLoginLineColour, 1f, linePoints[0], linePoints[1])
            graphics.drawLine(ThemeColours.deNovoLoginLineColour, 1f, linePoints[2], linePoints[3])
        }
    }

}
