package com.calbeza.startupmodule

import android.content.Context
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.LineLimitedLabel
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
import java.util.Locale

/**
 * Base class for prompt-style views (e.g. "Enable Location",
 * "Allow Notifications").
 *
 * Subclasses provide the three text labels ([message], [primaryButtonText],
 * [secondaryButtonText]) and the buttons; this class adds the labels to the
 * corresponding buttons and lays them out.
 * Layout adapts for small viewports (width < 360) with smaller text styles.
 */
abstract class PromptView(context: Context) : LayoutView(context) {

    /** Receives the prompt's callbacks. */
    var delegate: SetupListener? = null

    /** Localised strings. */
    val localText = LocaleStrings(context)

    /** Main body copy — must be initialised by the subclass constructor. */
    abstract val message: LineLimitedLabel
    /** Primary button container — must be initialised by the subclass constructor. */
    abstract val primaryButton: LayoutView
    /** Label inside the primary button — must be initialised by the subclass constructor. */
    abstract val primaryButtonText: LineLimitedLabel
    /** Secondary button container — must be initialised by the subclass constructor. */
    abstract val secondaryButton: LayoutView
    /** Label inside the secondary button — must be initialised by the subclass constructor. */
    abstract val secondaryButtonText: LineLimitedLabel

    override fun onPropertiesUpdate() {
        // Registered without passing this, unlike the registration in onCreateChildren.
        ViewAnimator.registry.register { metrics ->
            applyTextFormats(this, metrics)
        }
    }

    override fun onCreateChildren() {
        // This is the resources' own Configuration object, so setLocale changes it in place.
        val configuration = context.resources.configuration
        // Falls back to "en" when the current locale code has no entry in languageMap.
        configuration.setLocale(Locale(localText.languageMap[AppGlobals.ServiceLocator.userSettings.languageId] ?: "en"))
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)

        ViewAnimator.registry.register(this) { metrics ->
            resizeAndApplyFormats(this, metrics)
        }

        message.alpha = 0f
        addSubview(message)

        // layoutViews runs after message is added but before either button is added.
        layoutViews()

        primaryButton.alpha = 0f
        addSubview(primaryButton)
        primaryButton.addSubview(primaryButtonText)

        secondaryButton.alpha = 0f
        addSubview(secondaryButton)
        secondaryButton.addSubview(secondaryButtonText)
    }
    override fun onLayoutUpdate() {
        // Content width is the view width minus 40, capped at 500. A width of 400 gives 360; a
        // width of 800 gives 500.
        val buttonWidth: Float = if(width - 40 > 500) 500f else (width - 40 ).toFloat()
        message.height = 120f
        message.width = buttonWidth
        message.autosizeToTextHeight = true
        primaryButton.height = 50f
        primaryButton.width = buttonWidth
        primaryButtonText.autosizeToTextHeight = true
        primaryButtonText.autosizeToTextWidth = true
        secondaryButton.height = 50f
        secondaryButton.width = buttonWidth
        secondaryButtonText.autosizeToTextHeight = true
        secondaryButtonText.autosizeToTextWidth = true

        // The message starts just below the vertical middle, and the primary button is placed 20
        // below it.
        message.setY(height / 2 + 2)
        aligner.centerHorizontally(this, message)
        aligner.placeBelow(message, primaryButton, 20f)
        aligner.centerHorizontally(this, primaryButton)
        // Centres the label vertically, using line spacing as its height. A 50-high button with
        // spacing 10 gives y = 20.
        primaryButtonText.setY((primaryButton.height - (primaryButtonText.textFormat?.lineSpacing ?: 0f)) / 2)
        aligner.centerHorizontally(primaryButton, primaryButtonText)
        // The secondary button's bottom sits 50 above the view's bottom. A height of 800 with a 50
        // button gives y = 700.
        secondaryButton.setY(height - 50 - secondaryButton.height)
        secondaryButton.setX((width - secondaryButton.width) / 2)
        secondaryButtonText.setY((secondaryButton.height - (secondaryButtonText.textFormat?.lineSpacing ?: 0f)) / 2)
        aligner.centerHorizontally(secondaryButton, secondaryButtonText)
    }

    abstract fun layoutViews()

    override fun onDetachedFromWindow() {
        // Unregistered before super so resize callbacks stop before the view detaches.
        ViewAnimator.registry.unregister(this)
        super.onDetachedFromWindow()
    }

    /** Swap text styles for small / large viewports. */
    private fun applyTextFormats(view: PromptView, metrics: ViewportMetrics) {
        val w = metrics.width
        // Widths below 360 use the small styles; exactly 360 counts as large.
        val isSmall = w < 360f
        view.message.textFormat = if (isSmall) getMessageSmallStyle() else getMessageLargeStyle()
        view.primaryButtonText.textFormat = if (isSmall) getPrimarySmallStyle() else getPrimaryLargeStyle()
        view.secondaryButtonText.textFormat = if (isSmall) getSecondarySmallStyle() else getSecondaryLargeStyle()
    }

    private fun resizeAndApplyFormats(view: PromptView, m: ViewportMetrics) {
        view.width = m.width
        view.height = m.height
        applyTextFormats(view, m)
    }
}
