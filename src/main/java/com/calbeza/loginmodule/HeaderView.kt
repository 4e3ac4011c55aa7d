/*
 * Builds a full-width header bar, 50 units tall, with a logo in the centre and a close button at
 * the right, on a background filled with a theme colour. Tapping the close button resets the
 * shared login session. The logo image and the close button's right margin depend on the viewport
 * width, so both are set by callbacks registered with ViewAnimator rather than fixed once.
 */
package com.calbeza.loginmodule

import android.content.Context
import app.login.CloseButton
import app.theme.ThemeColours
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics

class HeaderView(context: Context) : LayoutView(context) {

    private val logoView = BitmapImageView(context)
    private val closeButton = CloseButton(context)

    override fun onCreateChildren() {
        height = 50f

        percentWidth = LayoutDefaults.fullWidth

        // Viewports at least 375 wide get the full grey logo, narrower ones get the small one.
        ViewAnimator.register(updater = { applyLogoAsset(it) })

        addSubview(logoView)

        addSubview(closeButton)

        closeButton.tapHandler = { performLogout(it) }
    }

    override fun onLayoutUpdate() {

        logoView.width = logoView.naturalWidth
        logoView.height = logoView.naturalHeight
        // The logo keeps its natural size and is centred by offset: header width 320 and logo
        // width 100 give x = 110.
        logoView.x = (width - logoView.width) / 2

        aligner.centerVertically(this, logoView)
        aligner.centerVertically(this, closeButton)

        // The close button's x depends on its own width, so this is registered after the layout
        // pass has sized and aligned it.
        ViewAnimator.register(updater = { positionCloseButton(it) })
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.colour13553358)
    }

    private fun applyLogoAsset(it: ViewportMetrics) {
        if (it.width >= 375) {
            logoView.name = "headermodule/logo_grey.png"
        } else {
            logoView.name = "headermodule/logo_grey_small.png"
        }
    }

    private fun performLogout(it: TapEvent) {
        LoginSessionHolder.session.reset()
    }

    private fun positionCloseButton(it: ViewportMetrics) {
        // Header width 375, button width 30 and a viewport under 768 give 375 - 30 - 10 = 335.
        closeButton.x = width - closeButton.width - if (it.width >= 768) 20 else 10
    }
}
