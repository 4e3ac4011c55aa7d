/*
 * Builds the body of a geolocation popup: a rounded panel that stacks a title label (inside a
 * 150-high container), a body label and an OK button in a vertical layout. The panel is the OK
 * button's DismissListener, so a tap on the button reaches dismiss, which hands the enclosing
 * GeoPopupView to PopupManager.
 */
package com.calbeza.mainmodule.geolocation

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TruncateMode
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

internal class GeoPopupContent(context: Context, val title: String, val body: String) : LayoutContainer(context), DismissListener {

    private val titleLabel = StyledTextView(context)
    private val bodyLabel = StyledTextView(context)
    private val okButton = OkButtonView(context)
    private val container = LayoutContainer(context)

    companion object {

        val titleFormat = TextStyle(
            font = TypefaceCache.regular(14f),
            col = ThemeColours.getTitleTextColour(),
            gravity = Gravity.center,
            truncateMode = TruncateMode.byWordWrapping
        )

        val bodyFormat = TextStyle(
            font = TypefaceCache.regular(12f),
            col = ThemeColours.getBodyTextColour(),
            gravity = Gravity.center,
            truncateMode = TruncateMode.byWordWrapping,
            lineSpacing = 3f
        )
    }

    override fun onCreateChildren() {
        width = 325f
        // Without this link the button's tap handler finds a null listener and does nothing.
        okButton.dismissListener = this

        // After layout, the aligner is re-run against the parent. The block returns without change
        // when the superview is not a LayoutView.
        setLayout(LayoutFactory.verticalLayout(15f, 25f, 10f, 10f).withAfterOnce {
            val parent = superview as? LayoutView ?: return@withAfterOnce
            getAligner().removeSubview(parent, this)
            getAligner().updateLayout(parent, this)
        })
        container.setLayout(LayoutFactory.verticalLayout(bottom = 15f))
        container.percentWidth = LayoutDefaults.getDefaultPercentWidth()
        // The title sits in this fixed 150-high band whatever the length of its text.
        container.height = 150f

        // A label 285 wide in the 325-wide panel leaves (325 - 285) / 2 = 20 on each side, which
        // is the x that updateFrame gives the body label.
        titleLabel.width = 285f
        titleLabel.setAutosizeToTextHeight(true)
        titleLabel.observeValue(title, AppModule.GeoComplyModule)
        titleLabel.setTextFormat(titleFormat)

        bodyLabel.width = 285f
        bodyLabel.setAutosizeToTextHeight(true)
        bodyLabel.observeValue(body, AppModule.GeoComplyModule)
        bodyLabel.setTextFormat(bodyFormat)

        container.addSubview(titleLabel)
        addSubview(container)
        addSubview(bodyLabel)
        addSubview(okButton)
    }

    /**
     * The body label's x is fixed before the base frame update runs, so that update sees the 20
     * inset.
     */
    override fun updateFrame() {
        bodyLabel.x = 20f
        super.updateFrame()
    }

    /**
     * This only works when the panel sits directly in a GeoPopupView; under any other parent the
     * tap closes nothing.
     */
    override fun dismiss() {
        val superView = superview as? GeoPopupView ?: return
        PopupManager.dismissPopup(superView)
    }

    /**
     * Fills the whole frame with the popup background, using a corner radius of 2.
     */
    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRoundRect(rect, ThemeColours.getPopupBackgroundColour(), 2f)
    }
}
