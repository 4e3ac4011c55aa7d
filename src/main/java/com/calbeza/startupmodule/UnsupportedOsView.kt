/*
 * Shows a full-screen prompt saying the device's Android version is not supported, with the SDK
 * level written into the localized message. A single button opens a web address in an external
 * viewer. The view takes its size from each animator update and pins itself to the origin on every
 * layout. It places a logo view above the vertical centre.
 */
package com.calbeza.startupmodule

import android.content.Context
import android.content.Intent
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.LineLimitedLabel
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.util.SettingKey
import com.calbeza.sportsbook.AppResources
import app.theme.ThemeColours

class UnsupportedOsView(context: Context) : PromptView(context) {

    private val messageText = LineLimitedLabel(context)

    override val message: LineLimitedLabel get() = messageText

    override val primaryButtonText = LineLimitedLabel(context)
    override val primaryButton = LayoutView(context)
    override val secondaryButtonText = LineLimitedLabel(context)
    override val secondaryButton = LayoutView(context)

    private val contentView = StartupLogoView(context)

    override fun onCreateChildren() {
        // Width and height follow each animator update, so the view fills the reported area.
        ViewAnimator.register {
            width = it.width
            height = it.height
        }
        super.onCreateChildren()
        // The "{0}" placeholder becomes the device SDK level, e.g. 21 gives "21".
        message.text = localText.getString(AppResources.ResourceGroupF.UNSUPPORTED_OS_MESSAGE).replace("{0}", android.os.Build.VERSION.SDK_INT.toString())
        message.alpha = 1f
        primaryButtonText.text = localText.getString(AppResources.ResourceGroupF.UNSUPPORTED_OS_BUTTON)
        primaryButton.alpha = 1f
        primaryButton.tapHandler = {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // Uses the last stored domain preference, falling back to a fixed address when
                // none is saved.
                data = android.net.Uri.parse(PreferencesStore.getStringPref(SettingKey.LAST_DOMAIN) ?: "https://www.sportsbook.example")
            }
            context.startActivity(intent)
        }
    }

    override fun onLayoutUpdate() {
        // Same placement as the notification header: the logo's bottom sits 50 above the vertical
        // centre.
        contentView.y = height/2 - 50 - contentView.height
        aligner.centerHorizontally(this, contentView)
        y = 0f
        x = 0f
        super.onLayoutUpdate()
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect,ThemeColours.colour2631720)
    }

    override fun layoutViews() {
        addSubview(contentView)
    }
}
