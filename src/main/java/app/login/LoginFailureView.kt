/*
 * Shows a login failure popover with a heading, three body paragraphs and a help link placed by
 * the container layout, plus a close button kept out of that layout and pinned to the right edge.
 * Setting viewState passes text keys to the labels. Taps go out through delegate: the close button
 * sends a retry request, and the help link turns viewState's destination into a lost-login or
 * contact-us request. The width follows viewport changes and is capped at 360.
 */
package app.login

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours
import kotlin.math.min

class LoginFailureView(context: Context) : LayoutContainer(context) {

    /**
     * While this is null, every tap in the popover is dropped, because each call on it is a safe
     * call.
     */
    var delegate: LoginErrorDelegate? = null

    /**
     * Each non-null key is passed to its label's observeValue with AppModule.LoginModule; a null
     * key leaves that label as it was.
     */
    var viewState: LoginErrorPopover.PopoverViewState? = null

        set(value) {
            field = value

            value?.titleKey?.let { headingLabel.observeValue(it, AppModule.LoginModule) }

            value?.paragraphKey1?.let { messageLabel.observeValue(it, AppModule.LoginModule) }

            value?.paragraphKey2?.let { lostLoginLabel.observeValue(it, AppModule.LoginModule) }

            value?.paragraphKey3?.let { contactUsLabel.observeValue(it, AppModule.LoginModule) }

            // This is reassigned on every set, even to null. The handler reads viewState only when
            // tapped, so it uses the latest destination.
            helpButton.onHyperlinkTapped = { handleHyperlinkTap(this) }

            value?.buttonTextKey?.let { helpButton.observeValue(it, AppModule.LoginModule) }
        }

    private val contentTop = 20F
    private val spacing = 8F
    private val topPadding = 10F
    private val sidePadding = 20F

    private val closeButton = CloseButton(context)
    private val headingLabel = StyledView(context, 0, 0)
    private val messageLabel = StyledTextView(context, 0)
    private val lostLoginLabel = StyledTextView(context, 0)
    private val contactUsLabel = StyledTextView(context, 0)
    internal val helpButton = HyperlinkTextView(context)

    override fun onCreateChildren() {
        makeTransparent()
        // The four spacing fields feed the layout here, so changing one moves every laid-out
        // child.
        layout = LayoutFactory.verticalLayout(topPadding, contentTop, sidePadding, spacing)

        // Registered once per onCreateChildren call; each viewport update then resizes this
        // popover through updateWidth.
        ViewAnimator.registry.register { updateWidth(this, it) }

        // Kept out of the layout so that onLayoutUpdate can place it by hand.
        closeButton.includeInLayout = false
        closeButton.tapHandler = { notifyDelegateClose(this, it) }

        headingLabel.percentWidth = LayoutDefaults.fullWidth
        messageLabel.percentWidth = LayoutDefaults.fullWidth
        lostLoginLabel.percentWidth = LayoutDefaults.fullWidth
        contactUsLabel.percentWidth = LayoutDefaults.fullWidth
        helpButton.autosizeToTextWidth = true

        headingLabel.autosizeToTextHeight = true
        messageLabel.autosizeToTextHeight = true
        lostLoginLabel.autosizeToTextHeight = true
        contactUsLabel.autosizeToTextHeight = true
        helpButton.autosizeToTextHeight = true

        headingLabel.textFormat = TextStyles.headingStyle()
        messageLabel.textFormat = TextStyles.bodyStyle()
        lostLoginLabel.textFormat = TextStyles.bodyStyle()
        contactUsLabel.textFormat = TextStyles.bodyStyle()
        helpButton.textFormat = TextStyles.linkStyle()

        addSubview(headingLabel)
        addSubview(messageLabel)
        addSubview(lostLoginLabel)
        addSubview(contactUsLabel)
        addSubview(helpButton)
        addSubview(closeButton)
    }

    override fun onLayoutUpdate() {
        super.onLayoutUpdate()
        // At width 360 the 45-wide button sits at x 315, flush with the right edge.
        closeButton.x = width - closeButton.width
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.colour13553358)
    }

    private fun navigate(destination: LoginErrorPopover.Destination) {
        when (destination) {
            LoginErrorPopover.Destination.LOST_LOGIN -> delegate?.onLostLoginRequested()
            LoginErrorPopover.Destination.CONTACT_US -> delegate?.onContactUsRequested()
        }
    }

    companion object {

        @JvmStatic private fun handleHyperlinkTap(
            view: LoginFailureView,
        ) {
            // If viewState or its destination is null, the tap does nothing.
            view.viewState?.destination?.let { view.navigate(it) }
        }

        // Keeps the popover within the viewport, capped at 360.
        @JvmStatic private fun updateWidth(
            view: LoginFailureView,
            info: ViewportMetrics,
        ) {
            // A 320 viewport gives 320 - 40 = 280; a 500 viewport gives 460, which is capped to
            // 360.
            view.width = min(360F, info.width - view.sidePadding * 2)
        }

        @JvmStatic private fun notifyDelegateClose(
            view: LoginFailureView,
            event: TapEvent,
        ) {
            // The tap event is not read; closing is reported as a retry request.
            view.delegate?.onRetryRequested()
        }
    }

}
