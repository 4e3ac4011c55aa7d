/*
 * Builds a startup splash view with a logo, a round loading badge and a localized message over a
 * filled background. On creation it sets the app locale from the user's language setting. It also
 * registers a viewport callback that resizes the view and picks the message style, adds the three
 * children, and schedules the animations. The logo fades in over 0.2s after a 0.1s delay, and at
 * 0.3s the badge's entrance starts. Layout centres every child horizontally, with the badge above
 * the vertical middle and the message just below it, and detaching removes the viewport callback.
 */
package com.calbeza.startupmodule

import android.content.Context
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.PathData
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.Easing
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.ui.tween
import java.util.Locale
import com.calbeza.sportsbook.AppResources
import com.calbeza.gen6.data.AppGlobals
import app.theme.ThemeColours

class StartupScreen(context: Context) : LayoutView(context) {

    private val logoImage   = BitmapImageView(context)
    private val loadingIndicator = LoadingIndicator(context)
    private val messageText = StyledTextView(context)
    private val localizer = LocaleStrings(context)

    override fun onPropertiesUpdate() {
        logoImage.name = "startupmodule/logo_white.png"
        // The logo starts transparent and reaches alpha 1 only through the tween in
        // onCreateChildren.
        logoImage.setAlpha(0f)

        messageText.alpha = 1f
        messageText.autosizeToTextHeight = true
        messageText.text = this.localizer.getString(AppResources.StringKey.startupMessage)
    }

    override fun onCreateChildren() {
        // Apply the language mapped for the current session, falling back to English
        val cfg = context.resources.configuration
        // The user's languageId is looked up in localizer.languageMap, and an id with no entry
        // gives Locale("en").
        cfg.setLocale(Locale(localizer.languageMap[AppGlobals.userSettings.languageId] ?: "en"))
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(cfg, context.resources.displayMetrics)

        // Follow the viewport size and pick the text size for its width
        ViewAnimator.register(this) { metrics ->
            width  = metrics.width
            height = metrics.height

            // Logo sits 50 below the top inset
            logoImage.y = (metrics.insetTop + 50f)

            // The text style switches at a width of 360: a 320-wide viewport gets size 13 with 5
            // line spacing, and 360 or more gets size 20 with 10.
            messageText.textFormat = if (metrics.width < 360f) {
                TextStyle(
                    TypefaceCache.regular(13f),
                    ThemeColours.Palette.messageText,
                    Gravity.center,
                    lineSpacing = 5f
                )
            } else {
                TextStyle(
                    TypefaceCache.regular(20f),
                    ThemeColours.Palette.messageText,
                    Gravity.center,
                    lineSpacing = 10f
                )
            }
        }

        addSubview(logoImage)
        addSubview(loadingIndicator)
        addSubview(messageText)

        // Fade the logo in, then start the loading indicator
        tween({ value ->
            logoImage.setAlpha(value)
            messageText.alpha
        }, { 0f }, { 1f }, 0.2f, delay = 0.1f)
        // 0.3s is the 0.1s delay plus the 0.2s fade, so the badge starts just as the logo becomes
        // fully opaque.
        after(0.3f) {
            loadingIndicator.startEntrance()
        }
    }

    override fun onLayoutUpdate() {
        // The width is the view width less 40, capped at 500: a width of 400 gives 360, and a
        // width of 800 gives 760, which is capped to 500.
        messageText.width = if (width - 40 > 500f) 500f else width - 40
        logoImage.resizeBitmap(25f, 118f)

        aligner.centerHorizontally(this, logoImage)

        // The badge's bottom edge sits 50 above the vertical centre: a height of 800 with the 110
        // badge gives y = 400 - 50 - 110 = 240.
        loadingIndicator.y = (height / 2 - 50 - loadingIndicator.height)
        aligner.centerHorizontally(this, loadingIndicator)

        // The message top sits 2 below the centre, leaving a 52 gap under the badge.
        messageText.y = height / 2 + 2

        aligner.centerHorizontally(this, messageText)
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.Palette.background)
    }

    override fun onDetachedFromWindow() {
        // Removes the viewport callback registered in onCreateChildren, so it stops resizing this
        // view after detach.
        ViewAnimator.unregister(this)
        super.onDetachedFromWindow()
    }

    class LoadingIndicator(context: Context) : LayoutView(context) {

        private val iconView: LoadingIconView = LoadingIconView(context)

        // ── Lifecycle ─────────────────────────────────────────────────────────────

        override fun onCreateChildren() {
            width  = 110f
            height = 110f
            addSubview(iconView)
        }

        override fun onPropertiesUpdate() {
            // The badge stays invisible until startEntrance sets alpha back to 1.
            alpha = 0f
        }

        override fun onLayoutUpdate() {
            aligner.centerHorizontally(this, iconView)
            aligner.centerVertically(this, iconView)
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.fillOval(rect, ThemeColours.Palette.indicatorBackground)
        }

        // ── Entrance animation ────────────────────────────────────────────────────

        fun startEntrance() {
            scaleX   = 0f
            scaleY   = 0f
            alpha    = 1f

            // The icon starts above the badge by half its own height, which is -19.5 for the 39
            // height set in LoadingIconView.
            val startY = -(iconView.height / 2)
            // The bounce scales with the badge height: 10 / 110 * 100 is about 9.09, so the icon
            // rises to about 24.9 before settling at 34.
            val bounce = 10 / height * 100

            iconView.y     = startY
            iconView.alpha = 0f

            // Grow from nothing, then drop the icon in with a small bounce
            tween({ scale ->
                scaleX = scale
                scaleY = scale
            }, { 0f }, { 1f }, 0.3f, delay = 0.2f)
            // 0.5s is the 0.2s delay plus the 0.3s scale, so the icon animations begin when the
            // badge reaches full size.
            after(0.5f) {
                tween({ iconView.alpha = it }, { 0f }, { 1f }, 0.2f, Easing.easeInOutFunction)
                // Three 0.1s moves chained by delays of 0, 0.1 and 0.2 drop the icon to 34, lift
                // it by the bounce, then return it to 34.
                tween({ iconView.y = it }, { startY }, { 34f }, 0.1f, Easing.easeInOutFunction)
                tween({ iconView.y = it }, { 34f }, { 34 - bounce }, 0.1f, Easing.easeInOutFunction, 0.1f)
                tween({ iconView.y = it }, { 34 - bounce }, { 34f }, 0.1f, Easing.easeInOutFunction, 0.2f)
            }
        }

        // ── Inner view ────────────────────────────────────────────────────────────

        class LoadingIconView(context: Context) : LayoutView(context) {

            val path       = PathData()
            val innerPath  = PathData()
            /**
             * These four points are the corners of a 12-by-12 square from (19,24) to (31,36)
             * inside the 49-by-39 icon, and its diagonals form the cross.
             */
            val topLeft       = Point2(19f, 24f)
            val bottomRight   = Point2(31f, 36f)
            val topRight  = Point2(31f, 24f)
            val bottomLeft = Point2(19f, 36f)

            override fun onCreateChildren() {
                width  = 49f
                height = 39f
            }

            // Two arcs above a cross
            override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
                // Each arc is filled as a band closed between an upper and a lower cubic curve,
                // with short straight ends.
                path.moveTo(6.0f, 13.5f)
                path.lineTo(2.5f, 11.0f)
                path.cubicTo(13.5f, -1.5f, 34.5f, -1.5f, 46.5f, 11.0f)
                path.lineTo(43.0f, 14.0f)
                path.cubicTo(30.0f, 3.5f, 18.5f, 3.5f, 6.0f, 13.5f)
                graphics.fillPath(path, ThemeColours.Palette.iconFill)
                innerPath.moveTo(13.0f, 20.5f)
                innerPath.lineTo(9.5f, 17.0f)
                innerPath.cubicTo(19.5f, 9.5f, 29.5f, 9.5f, 39.5f, 17.5f)
                innerPath.lineTo(36.5f, 20.5f)
                innerPath.cubicTo(28.5f, 14.5f, 20.5f, 14.5f, 13.0f, 20.5f)
                graphics.fillPath(innerPath, ThemeColours.Palette.iconFill)

                graphics.drawLine(ThemeColours.Palette.iconStroke, 3.5f, topLeft, bottomRight)
                graphics.drawLine(ThemeColours.Palette.iconStroke, 3.5f, topRight, bottomLeft)
            }
        }
    }
}
