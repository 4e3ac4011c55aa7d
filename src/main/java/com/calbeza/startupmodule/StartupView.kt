/*
 * Builds a support screen: a logo, a drawn icon, a message, a tappable email line and a tappable
 * call block showing the support phone number. onCreateChildren first switches the resource locale
 * to the user's language, then creates and styles the children, picking smaller text formats on
 * narrow screens. onLayoutUpdate caps the widths at 500 and stacks the children around the
 * vertical middle of the view. Contact details come from GeolocationManager, and the Formats
 * companion builds each TextStyle once and shares it between instances.
 */
package com.calbeza.startupmodule

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.AutoSizeLabel
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.LineLimitedLabel
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TruncateMode
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.geolocationmodule.GeolocationManager
import com.calbeza.sportsbook.AppResources
import java.util.Locale
import app.theme.ThemeColours

class StartupView(context: Context) : LayoutView(context) {

    /**
     * Children are created on first access. onCreateChildren touches every one and adds it to the
     * tree, so a view touched first elsewhere would be a fresh view not yet added here.
     */
    private val logo by lazy { BitmapImageView(context) }
    private val icon by lazy { IconView(context) }
    private val message by lazy { LineLimitedLabel(context) }
    private val emailServicesButton by lazy { LayoutView(context) }
    private val emailServicesText by lazy { LineLimitedLabel(context) }
    private val callServicesButton by lazy { LayoutContainer(context) }
    private val callServices by lazy { LineLimitedLabel(context) }
    private val strings = LocaleStrings(context)

    override fun onCreateChildren() {
        val conf = context.resources.configuration
        // An unknown or missing languageId falls back to "en"; for example, id "4" gives "fr".
        // This must run before the getString calls below so they resolve in the chosen language.
        // It changes the configuration of context.resources itself, so anything else reading those
        // resources sees the new locale.
        conf.setLocale(Locale(strings.languageMap[AppGlobals.ServiceLocator.userSettings.languageId] ?: "en"))
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(conf, context.resources.displayMetrics)

        // The callback copies the size it is given and keeps the logo 50 below the top inset. It
        // is removed again in onDetachedFromWindow.
        ViewAnimator.register(this) {
            width = it.width
            height = it.height
            logo.setY(it.insetTop + 50f)
        }
        logo.name = "startupmodule/logo_white.png"
        logo.resizeBitmap(25f, 118f)
        this.addSubview(logo)

        this.addSubview(icon)

        // Narrow screens use the smaller text formats
        val small = width < 375
        message.textFormat = if (small) Formats.getMessageSmallFormat() else Formats.getMessageFormat()
        message.autosizeToTextHeight = true
        message.text = strings.getString(AppResources.Strings.message)
        this.addSubview(message)

        // The small email style is createDefaultFormat: 13pt in link colour, against 18pt for the
        // large one.
        emailServicesText.textFormat = if (small) Formats.getEmailSmallFormat() else Formats.getEmailFormat()
        emailServicesText.autosizeToTextHeight = true
        emailServicesText.text = strings.getString(AppResources.Strings.emailServices)
        // The fixed 50 height is the box that onLayoutUpdate centres emailServicesText inside.
        emailServicesButton.height = 50f
        emailServicesButton.addSubview(emailServicesText)
        this.addSubview(emailServicesButton)
        // Runs on each tap and rebuilds the address from GeolocationManager each time.
        emailServicesButton.tapHandler = {
            // Opens the contact address with an ACTION_VIEW mailto intent. If no app handles it,
            // the ActivityNotFoundException from startActivity is caught and the tap does nothing.
            val uri = Uri.parse("mailto:" + GeolocationManager.getSupportEmail())
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }

        callServices.autosizeToTextHeight = true
        callServices.percentWidth = LayoutDefaults.fullWidth
        callServices.textFormat = if (small) Formats.getCallServicesSmallFormat() else Formats.getCallServicesFormat()
        callServices.text = strings.getString(AppResources.Strings.callServices)

        // The phone label is kept only as a child of callServicesButton, not as a field.
        val phonenum = AutoSizeLabel(context)
        phonenum.paddingTop = 4f
        phonenum.text = GeolocationManager.getSupportPhone()
        phonenum.percentWidth = LayoutDefaults.fullWidth

        phonenum.textFormat = if (small) Formats.getPhoneSmallFormat() else Formats.getPhoneFormat()
        phonenum.autosizeToTextHeight = true
        // A vertical layout puts callServices above phonenum in the order they are added; the
        // callback marks the button's own layout dirty.
        callServicesButton.layout = LayoutFactory.withAfterOnce(LayoutFactory.verticalLayout()) { callServicesButton.markLayoutDirty() }
        callServicesButton.addSubview(callServices)
        callServicesButton.addSubview(phonenum)
        callServicesButton.tapHandler = {
            val uri = Uri.parse("tel://" + GeolocationManager.getSupportPhone().replace(" ", ""))
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            context.startActivity(intent)
        }
        this.addSubview(callServicesButton)
    }

    override fun onLayoutUpdate() {
        // Widths are set before any centring, because each centerHorizontally call uses the
        // current widths.
        setWidthMax500(message)
        setWidthMax500(emailServicesText)
        setWidthMax500(emailServicesButton)
        setWidthMax500(callServicesButton)

        // Only x is set here; the logo's y comes from the ViewAnimator callback.
        aligner.centerHorizontally(this, logo)

        //Icon
        icon.setY(height/2 - 50 - icon.height)
        aligner.centerHorizontally(this, icon)

        //Message
        message.setY((height/2) + 2)
        aligner.centerHorizontally(this, message)

        //Email
        emailServicesButton.setY(message.getY() + message.textStyle.height + 20)
        aligner.centerHorizontally(this, emailServicesButton)

        // Centres the text in the 50-high button; a 22-high text gets y = (50 − 22) / 2 = 14.
        emailServicesText.setY(((emailServicesButton.height) - emailServicesText.height) / 2)
        aligner.centerHorizontally(emailServicesButton, emailServicesText)

        // The call block is anchored 50 above the bottom edge, whatever its vertical-layout height
        // turns out to be.
        callServicesButton.setY(height - callServicesButton.height - 50)
        aligner.centerHorizontally(this, callServicesButton)
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.background)
    }

    override fun onDetachedFromWindow() {
        // Unregisters first so the callback registered in onCreateChildren no longer refers to
        // this view.
        ViewAnimator.unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * The width is the superview's width less 40, capped at 500: a 375 superview gives 335 and an
     * 800 superview gives 500. With no superview the result is -40f.
     */
    private fun setWidthMax500(view: LayoutView) {
        val width = (view.superview?.width ?: 0f) - 40
        view.width = if (width > 500) 500f else width
    }

    /**
     * A 110×110 filled circle with one line drawn across it and a 40×40 ringed circle centred
     * inside.
     */
    class IconView(context: Context) : LayoutView(context) {

        val innerView = InnerIconView(context)
        /**
         * These are fixed coordinates that match the 110 size set in onCreateChildren; they do not
         * scale if that size changes.
         */
        val iconPoints = arrayOf(
            Point2(42f, 69f),
            Point2(67.5f, 43.5f)
        )

        override fun onCreateChildren() {
            makeTransparent()
            width = 110f
            height = 110f
            addSubview(innerView)
        }

        override fun onLayoutUpdate() {
            // Centres the 40-wide inner view: 110 / 2 − 20 = 35 on both axes.
            innerView.setX(width/2 - 20)
            innerView.setY(height/2 - 20)
        }

        override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
            graphics.fillOval(rect, ThemeColours.iconBackground)
            graphics.drawLineWithCap(ThemeColours.iconForeground, 4.5f, iconPoints[0], iconPoints[1])
        }

        /**
         * Sets its own 40×40 size and draws a filled circle with a 4.5 border in the icon
         * foreground colour.
         */
        class InnerIconView(context: Context) : LayoutView(context) {

            override fun onCreateChildren() {
                width = 40f
                height = 40f
            }

            override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
                graphics.drawBorderedCircle(rect, ThemeColours.iconFill, ThemeColours.iconForeground, 4.5f)
            }
        }
    }

    /**
     * Each style is built on its first get and then reused by every StartupView, because these
     * values live in the companion object.
     */
    companion object Formats {

        private val messageFormat = lazy { createLargeCenteredFormat() }
        private val messageSmallFormat = lazy { createSmallCenteredFormat() }
        private val emailFormat = lazy { createEmailFormat() }
        /**
         * createDefaultFormat (link colour) differs from createDefaultSmallFormat (secondary
         * colour) only in colour, so email and call texts keep different colours at small size.
         */
        private val emailSmallFormat = lazy { createDefaultFormat() }
        private val callServicesFormat = lazy { createLargeFormat() }
        private val callServicesSmallFormat = lazy { createDefaultSmallFormat() }
        private val phoneFormat = lazy { createPlainLargeFormat() }
        private val phoneSmallFormat = lazy { createPlainSmallFormat() }

        fun getMessageFormat() = messageFormat.value
        fun getMessageSmallFormat() = messageSmallFormat.value

        fun getEmailFormat() = emailFormat.value
        fun getEmailSmallFormat() = emailSmallFormat.value

        fun getCallServicesFormat() = callServicesFormat.value
        fun getCallServicesSmallFormat() = callServicesSmallFormat.value

        fun getPhoneFormat() = phoneFormat.value
        fun getPhoneSmallFormat() = phoneSmallFormat.value

        private fun createDefaultFormat(): TextStyle {
            val typeface = TypefaceCache.regular(13f)
            val textColor = ThemeColours.linkText
            return TextStyle(
                typeface,
                textColor,
                Gravity.center,
                TruncateMode.byWordWrapping
            )
        }

        private fun createDefaultSmallFormat(): TextStyle {
            val typeface = TypefaceCache.regular(13f)
            val textColor = ThemeColours.secondaryText
            return TextStyle(
                typeface,
                textColor,
                Gravity.center,
                TruncateMode.byWordWrapping
            )
        }

        private fun createLargeFormat(): TextStyle {
            val typeface = TypefaceCache.regular(18f)
            val textColor = ThemeColours.secondaryText
            return TextStyle(
                typeface,
                textColor,
                Gravity.center,
                TruncateMode.byWordWrapping
            )
        }

        /**
         * Only this style and createSmallCenteredFormat pass a fifth TextStyle argument: 10f here
         * and 5f there.
         */
        private fun createLargeCenteredFormat(): TextStyle {
            val typeface = TypefaceCache.regular(20f)
            val textColor = ThemeColours.primaryText
            return TextStyle(
                typeface,
                textColor,
                Gravity.center,
                TruncateMode.byWordWrapping,
                10f
            )
        }

        private fun createSmallCenteredFormat(): TextStyle {
            val typeface = TypefaceCache.regular(13f)
            val textColor = ThemeColours.primaryText
            return TextStyle(
                typeface,
                textColor,
                Gravity.center,
                TruncateMode.byWordWrapping,
                5f
            )
        }

        private fun createEmailFormat(): TextStyle {
            val typeface = TypefaceCache.regular(18f)
            val textColor = ThemeColours.linkText
            return TextStyle(
                typeface,
                textColor,
                Gravity.center,
                TruncateMode.byWordWrapping
            )
        }

        /**
         * Both plain phone styles leave out the truncate mode, so TextStyle's behaviour for an
         * omitted mode applies.
         */
        private fun createPlainLargeFormat(): TextStyle {
            val typeface = TypefaceCache.regular(18f)
            val textColor = ThemeColours.accentText
            return TextStyle(
                typeface,
                textColor,
                Gravity.center
            )
        }

        private fun createPlainSmallFormat(): TextStyle {
            val typeface = TypefaceCache.regular(13f)
            val textColor = ThemeColours.accentText
            return TextStyle(
                typeface,
                textColor,
                Gravity.center
            )
        }
    }
}
