/*
 * Shows a login failure as a header, a body paragraph and an optional extra hyperlinked line on a
 * filled background. setErrorMessageContainerViewState turns a server response into a ViewState of
 * localisation keys. Assigning that ViewState binds it to the three child views straight away.
 * Taps on hyperlinks and on the header's info icon go through `delegate`, and the header's layout
 * completion is passed on to it as well. The height is recorded when the layout's completion
 * callback runs.
 */
package app.login

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.util.AppModule
import com.calbeza.loginmodule.MembersResponse
import app.theme.ThemeColours

open class LoginErrorPopover(context: Context) : LayoutContainer(context) {

    /**
     * Recorded by captureHeight when the layout's completion callback runs, and stays 0 until
     * then.
     */
    var originalHeight: Float = 0f
    var delegate: LoginErrorDelegate? = null

    private val infoMessageView = InfoMessageView(context)
    private val bodyText = HyperlinkTextView(context)
    private val extraBodyText = HyperlinkTextView(context)

    /**
     * Each non-null assignment rebinds the child views, and assigning null leaves them showing the
     * previous state.
     */
    private var viewState: ViewState? = null
        set(value) {
            field = value
            value?.let { bindViewState(it) }
        }

    final override fun onCreateChildren() {
        // onLayoutReady is passed to the vertical layout as its completion callback, so the height
        // is read only after children are measured.
        layout = LayoutFactory.withAfterOnce(
            LayoutFactory.verticalLayout(10f, 10f, 20f, 8f),
            ::onLayoutReady
        )

        percentWidth = 1f

        bodyText.textFormat = TextStyles.bodyFormat()
        extraBodyText.textFormat = TextStyles.bodyFormat()

        infoMessageView.percentWidth = 1f
        bodyText.autosizeToTextWidth = true
        extraBodyText.autosizeToTextWidth = true
        bodyText.autosizeToTextHeight = true
        extraBodyText.autosizeToTextHeight = true

        addSubview(infoMessageView)
        addSubview(bodyText)
        addSubview(extraBodyText)

        // The header's post-layout hook is forwarded to the delegate's onInfoMessageLaidOut.
        infoMessageView.postLayout = ::onInfoMessageLaidOut

        // Recentres both body texts whenever ViewAnimator calls back with new viewport metrics.
        ViewAnimator.register(this) { relayout(it) }
    }

    private fun onLayoutReady() {
        captureHeight()
    }

    private fun captureHeight() {
        originalHeight = height
        LayoutView.aligner.centerHorizontally(this, bodyText)
        LayoutView.aligner.centerHorizontally(this, extraBodyText)
    }

    private fun onInfoMessageLaidOut() {
        delegate?.onInfoMessageLaidOut()
    }

    private fun relayout(metrics: ViewportMetrics) {
        LayoutView.aligner.centerHorizontally(this, bodyText)
        LayoutView.aligner.centerHorizontally(this, extraBodyText)
    }

    final override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.colour15000804)
    }

    data class ViewState(
        val titleKey: String? = null,
        val bodyKey: String? = null,
        val extraBodyKey: String? = null,
        val minimumAge: String? = null,
        val destination: Destination? = null,
        val popoverViewState: PopoverViewState? = null
    )

    data class PopoverViewState(
        var titleKey: String? = null,
        var paragraphKey1: String? = null,
        var paragraphKey2: String? = null,
        var paragraphKey3: String? = null,
        var buttonTextKey: String? = null,
        var destination: Destination? = null
    )

    /**
     * A null response gives only the generic header, so body and extra text are hidden and no info
     * icon appears.
     */
    fun setErrorMessageContainerViewState(membersResponse: MembersResponse?) {
        if (membersResponse == null) {
            viewState = ViewState(titleKey = "failedloginheader2")
            return
        }

        /**
         * A missing msg is looked up as "0", and any code not matched below, including a failed
         * lookup, falls to the else branch.
         */
        val errorCode = LoginErrorCode.lookup[membersResponse.msg ?: "0"]
        val resolvedViewState = when (errorCode) {
            // This is the only case that has a popoverViewState and an extra line, so it is the
            // only one that shows the info icon and the "get help" link.
            LoginErrorCode.DETAILS_UNRECOGNISED -> ViewState(
                titleKey = "failedloginheader",
                bodyKey = "failedlogin_notrecognised",
                extraBodyKey = "gethelploggingin",
                destination = Destination.LOST_LOGIN,
                popoverViewState = PopoverViewState(
                    titleKey = "failedlogin_help_title",
                    paragraphKey1 = "failedlogin_help_tryagain",
                    paragraphKey2 = "failedlogin_help_tryusername",
                    paragraphKey3 = "failedlogin_help_casesensitive",
                    buttonTextKey = "gethelploggingin",
                    destination = Destination.LOST_LOGIN
                )
            )

            LoginErrorCode.DETAILS_UNRECOGNISED_TRY_USERNAME -> ViewState(
                titleKey = "failedloginheader",
                bodyKey = "failedloginemaillock"
            )

            LoginErrorCode.ACCOUNT_BLOCKED_PERM -> ViewState(
                titleKey = "failedloginheader_accountblockedperm",
                bodyKey = "failedlogin_accountblockedperm"
            )

            LoginErrorCode.ACCOUNT_BLOCKED_TEMP -> ViewState(
                titleKey = "failedloginheader_accountblockedtemp",
                bodyKey = "failedlogin_accountblockedtemp",
                destination = Destination.CONTACT_US
            )

            LoginErrorCode.ACCOUNT_LOCKED -> ViewState(
                titleKey = "failedloginheader_accountlocked",
                bodyKey = "failedlogin_accountlocked",
                destination = Destination.LOST_LOGIN
            )

            // The minimum age fills the "{0}" placeholder in the body text, and a missing minAge
            // shows as "0".
            LoginErrorCode.UNDERAGE -> ViewState(
                titleKey = "failedloginheader_underage",
                bodyKey = "failedlogin_underage",
                minimumAge = membersResponse.minAge ?: "0"
            )

            else -> ViewState(
                titleKey = "failedloginheader",
                bodyKey = "failedloginaccountlock"
            )
        }

        viewState = resolvedViewState
    }

    /**
     * A null titleKey leaves the header text, icon and tap handler from the previous state
     * unchanged.
     */
    private fun bindViewState(viewState: ViewState) {
        viewState.titleKey?.let {
            infoMessageView.setMessageKey(it, AppModule.LoginModule)
            // The icon is shown only when there is popover content to open.
            infoMessageView.shouldShowInfoButton = viewState.popoverViewState != null
            infoMessageView.tapHandler = { _ -> showInfoPopover(viewState) }
        }

        viewState.bodyKey?.let {
            // Tapping a link routes to viewState.destination, and nothing happens when it is null.
            bodyText.onHyperlinkTapped = { routePrimaryDestination(viewState) }
            bodyText.updateValue(it, AppModule.LoginModule) { messageTemplate ->
                substituteCode(viewState, messageTemplate)
            }
        }
        // This is computed outside the let so that a state with no body hides any body left over
        // from an earlier state, and it stops taking up space in the layout.
        val hasBody = viewState.bodyKey != null
        bodyText.includeInLayout = hasBody
        bodyText.visible = hasBody

        viewState.extraBodyKey?.let {
            extraBodyText.onHyperlinkTapped = { routeSecondaryDestination(viewState) }
            // The extra text is set with observeValue, unlike bodyText, so no placeholder
            // substitution is applied to it.
            extraBodyText.observeValue(it, AppModule.LoginModule)
        }
        val hasExtraBody = viewState.extraBodyKey != null
        extraBodyText.includeInLayout = hasExtraBody
        extraBodyText.visible = hasExtraBody

        scheduleLayoutIfNeeded()
    }

    /**
     * The info icon is passed as the view the delegate anchors the popover to.
     */
    private fun showInfoPopover(viewState: ViewState) {
        viewState.popoverViewState?.let { state ->
            delegate?.showInfoPopover(infoMessageView.infoButton, state)
        }
    }

    /**
     * This routes to the same viewState.destination that routeSecondaryDestination uses.
     */
    private fun routePrimaryDestination(viewState: ViewState) {
        routeDestination(viewState.destination)
    }

    private fun routeSecondaryDestination(viewState: ViewState) {
        routeDestination(viewState.destination)
    }

    /**
     * A null destination makes no delegate call, and so does a null delegate.
     */
    private fun routeDestination(destination: Destination?) {
        when (destination) {
            Destination.LOST_LOGIN -> delegate?.onLostLoginRequested()
            Destination.CONTACT_US -> delegate?.onContactUsRequested()
            null -> Unit
        }
    }

    // Fills the "{0}" placeholder of the message with the minimum age, if there is one.
    private fun substituteCode(viewState: ViewState, input: String): String {
        // For example, with minimumAge "18" the text "You must be {0}" becomes "You must be 18",
        // and without a minimumAge the text is returned unchanged.
        return viewState.minimumAge?.let { code ->
            input.replace("{0}", code)
        } ?: input
    }

    enum class Destination { LOST_LOGIN, CONTACT_US }
}
