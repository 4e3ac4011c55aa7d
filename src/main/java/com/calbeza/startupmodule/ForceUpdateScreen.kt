/*
 * A screen asking the user to update the app, with an update button and an open-in-browser button
 * built on PromptView. On creation it follows the animator's frame size, adds a hidden logo and
 * logs that the screen was shown. It then lets the superclass build its children, wires both taps,
 * and fades the logo, message and buttons in over 0.2 s. Each tap logs a force_update_action event
 * before sending the user to an external activity. Layout puts the logo 50 below the top inset,
 * the splash view above the vertical centre, and the primary button 20 below the message.
 */
package com.calbeza.startupmodule

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.reporting.AppEventLogger
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.LineLimitedLabel
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.tween
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.util.SettingKey
import com.calbeza.sportsbook.App
import com.calbeza.sportsbook.AppResources
import app.theme.ThemeColours

/**
 * A null url means a download link is built from the base URL and country code. An empty url means
 * the non-store update tap opens nothing, though it is still logged.
 */
class ForceUpdateScreen(
    context: Context,
    val url: String? = null
) : PromptView(context) {

    private val logo = BitmapImageView(context)

    override val message = LineLimitedLabel(context)
    override val primaryButton = LayoutView(context)
    override val primaryButtonText = LineLimitedLabel(context)
    override val secondaryButton = LayoutView(context)
    override val secondaryButtonText = LineLimitedLabel(context)

    private val splash = SplashLogoView(context)

    override fun onPropertiesUpdate() {
        message.text = localText.getString(AppResources.Strings.forceUpdateMessage)
        primaryButtonText.text = localText.getString(AppResources.Strings.forceUpdateButton)
        secondaryButtonText.text = localText.getString(AppResources.Strings.openInBrowserButton)
        super.onPropertiesUpdate()
    }

    override fun onCreateChildren() {
        // Copies the animator frame's width and height onto this view, keeping the screen
        // full-size.
        ViewAnimator.register(this) {
            width = it.width
            height = it.height
        }
        logo.name = "startupmodule/logo_white.png"
        // The logo starts transparent; animateIn raises it to full opacity together with the
        // message and buttons.
        logo.alpha = 0f
        addSubview(logo)

        AppEventLogger.getInstance().logEvent("force_update_shown", null)

        super.onCreateChildren()

        val openUrl: (String) -> Unit = { launchBrowser(it) }

        primaryButton.tapHandler = {
            if (App.isInstalledFromPlayStore()) {
                try {
                    // The event is logged before the launch is attempted, so exactly one event is
                    // recorded whether or not the fallback is used.
                    trackEvent("update_clicked", "playstore")
                    // The market scheme needs an app that can handle it. If none exists,
                    // ActivityNotFoundException sends the user to the web listing instead.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"))
                    ContextCompat.startActivity(context, intent, null)
                } catch (e: ActivityNotFoundException) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"))
                    ContextCompat.startActivity(context, intent, null)
                }
            } else {
                trackEvent("update_clicked", "download_page")
                if (url != null) {
                    if (url.isNotEmpty()) {
                        openUrl(url)
                    }
                } else {
                    // Example: the base URL plus "/appconfigapi/gen6/android/downloadlink?cc="
                    // plus the country code plus "&l=casinorow", since the literal is lowercased.
                    openUrl(
                        "${AppGlobals.baseUrl()}/appconfigapi/gen6/android/downloadlink?cc=" +
                            "${AppGlobals.userSettings.countryCode}&l=${"casinoRow".lowercase()}"
                    )
                }
            }
        }

        secondaryButton.tapHandler = {
            val domain = if (PreferencesStore.getStringPref(SettingKey.LAST_DOMAIN) != null) {
                PreferencesStore.getStringPref(SettingKey.LAST_DOMAIN)
            } else {
                "https://www.site.example/"
            }
            if (domain != null) {
                trackEvent("open_in_browser")
                openUrl(domain)
            }
        }

        animateIn()
    }


    override fun onLayoutUpdate() {
        super.onLayoutUpdate()

        logo.resizeBitmap(
            25f,
            118f
        )

        // The registered callback keeps the logo 50 units below the frame's top inset.
        ViewAnimator.register {
            logo.y = it.insetTop + 50
        }
        aligner.centerHorizontally(this, logo)
        // This puts the splash's bottom edge 50 above the vertical centre. For example, height 800
        // and splash height 110 give y = 400 - 50 - 110 = 240.
        splash.y = (height / 2) - 50 - splash.height
        aligner.centerHorizontally(this, splash)

        message.validate()
        // The message is validated before the primary button is placed 20 units below it.
        aligner.placeBelow(message, primaryButton, 20f)
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.colour2631720)
    }



    private fun animateIn() {
        // All four views share one progress value. The splash view is not included because it runs
        // its own animation.
        tween(
            seconds = 0.2f,
            set = { progress ->
                logo.alpha = progress
                primaryButton.alpha = progress
                message.alpha = progress
                secondaryButton.alpha = progress
            },
            from = { 0f },
            to = { 1f }
        )
    }

    override fun layoutViews() {
        // Only adds the splash view; onLayoutUpdate sets its position.
        addSubview(splash)
    }

    companion object {
        /**
         * The bundle always holds the action, and update_target only when it is non-null. For
         * example, ("update_clicked", "playstore") gives both keys, while ("open_in_browser")
         * gives only the action.
         */
        private fun trackEvent(action: String, updateTarget: String? = null) {
            val params = Bundle().apply {
                putString("action", action)
                updateTarget?.let { putString("update_target", it) }
            }
            AppEventLogger.getInstance().logEvent("force_update_action", params)
        }
    }

    /**
     * Resolves the handler for a bare https URI and aims the intent at that component, so the link
     * opens in that browser. Any failure is caught and logged with the URL, message and cause;
     * nothing is shown to the user.
     */
    private fun launchBrowser(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

            // Open the link explicitly in the device's default browser app.
            val browserLookup = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
            val browserPackage = browserLookup.resolveActivity(context.packageManager)

            intent.component = ComponentName(browserPackage.packageName, browserPackage.className)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppGlobals.logger.error(
                "Failed to launch browser from force update screen",
                mapOf(
                    "URL: " to url,
                    "Error: " to e.message.toString(),
                    "Cause: " to e.cause.toString()
                )
            )
        }
    }
}
