package app.login

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.activitylimitmodule.formatEndpointUrl
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.InputType
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.util.AppModule
import com.calbeza.loginmodule.LoginPresenter
import com.calbeza.loginmodule.LoginView
import com.calbeza.loginmodule.MembersResponse
import com.calbeza.sportsbook.AppDelegate

/**
 * The login form that the standard login protocol shows as a popup: username and password, the
 * keep-me-logged-in option when the login methods offer KML, the login button, and the error
 * popover that explains a failed login. It logs in through LoginPresenter and closes itself once
 * the login has completed.
 */
class LoginFormView(context: Context) : LayoutContainer(context), AnimatableView, LoginView, LoginDelegate,
    LoginErrorDelegate, InputFieldDelegate {

    companion object {
        /** Set by the casino page (Gaming_Login's show_demo): the form then offers the demo account. */
        private var demoMode = false

        /**
         * Shared by every form. It is read only in applyOptions, so set it before the form is
         * created or canShowKML is set.
         */
        fun setDemoMode(show: Boolean) {
            demoMode = show
        }
    }

    /** Whether the login methods offer "keep me logged in"; the protocol sets it before each show. */
    var canShowKML = false
        set(value) {
            field = value
            // Runs on every set, which also rereads demoMode and drops a KML choice once the
            // option is withdrawn.
            applyOptions()
        }

    /**
     * The presenter reports to this form until dispose clears its view.
     */
    private val presenter = LoginPresenter().also { it.view = this }
    private val titleLabel = StyledTextView(context)
    private val closeButton = CloseButton(context)
    private val errorPopover = LoginErrorPopover(context)
    private val usernameField = ValidatedTextField(context)
    private val passwordField = ValidatedTextField(context)
    private val kmlOption = StyledTextView(context)
    private val loginButton = LoginButton(context)
    private val demoLink = HyperlinkTextView(context)
    private var kmlSelected = false
    private var infoPopup: ValidationPopup? = null

    override fun onCreateChildren() {
        layout = LayoutFactory.verticalLayout(10f, 10f, 20f, 20f)
        width = 310f

        titleLabel.percentWidth = LayoutDefaults.fullWidth
        titleLabel.autosizeToTextHeight = true
        titleLabel.textFormat = TextStyles.headerFormat()
        titleLabel.observeValue("login", AppModule.LoginModule)
        // The close button sits in the top right corner, outside the vertical layout.
        closeButton.includeInLayout = false
        // teardown leaves the presenter attached, so the form can be shown again.
        closeButton.tapHandler = { teardown() }

        errorPopover.delegate = this
        // Hidden and out of the layout until a login fails.
        showErrorPopover(false)

        prepareField(usernameField, "username")
        prepareField(passwordField, "password")
        passwordField.inputField.contentType = InputType.Password

        kmlOption.percentWidth = LayoutDefaults.fullWidth
        kmlOption.autosizeToTextHeight = true
        kmlOption.textFormat = TextStyles.bodyFormat()
        kmlOption.observeValue("keepmeloggedin", AppModule.LoginModule)
        // Each tap toggles the choice sent with the next login.
        kmlOption.tapHandler = { selectKml(!kmlSelected) }

        loginButton.percentWidth = LayoutDefaults.fullWidth
        loginButton.height = 45f
        loginButton.delegate = this

        demoLink.percentWidth = LayoutDefaults.fullWidth
        demoLink.autosizeToTextHeight = true
        demoLink.textFormat = TextStyles.bodyFormat()
        demoLink.observeValue("playindemomode", AppModule.LoginModule)
        // The demo account is the casino page itself, so choosing it only closes the form.
        demoLink.onHyperlinkTapped = { teardown() }

        addSubview(titleLabel)
        addSubview(errorPopover)
        addSubview(usernameField)
        addSubview(passwordField)
        addSubview(kmlOption)
        addSubview(loginButton)
        addSubview(demoLink)
        addSubview(closeButton)
        // The option starts unchosen and faded. Options are applied after the subviews exist so
        // visibility and layout follow canShowKML and demoMode.
        selectKml(false)
        applyOptions()
    }

    override fun onLayoutUpdate() {
        super.onLayoutUpdate()
        // Placed by hand because it is excluded from the layout. This runs after super so width is
        // current.
        closeButton.x = width - closeButton.width
        closeButton.y = 0f
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRoundRect(rect, ThemeColours.colour15790320, 2f)
    }

    override val animationStyle: PopupManager.PopupPosition
        get() = PopupManager.PopupPosition.Centered

    private fun prepareField(field: ValidatedTextField, placeholderKey: String) {
        field.percentWidth = LayoutDefaults.fullWidth
        field.height = 40f
        field.inputField.icon = LayoutView(context)
        field.inputField.inputFieldDelegate = this
        field.inputField.observeValue(placeholderKey, AppModule.LoginModule)
    }

    /** The KML option shows only when offered, the demo link only in demo mode. */
    private fun applyOptions() {
        kmlOption.visible = canShowKML
        kmlOption.includeInLayout = canShowKML
        // A hidden option can't stay chosen, so a login never sends a KML choice the user can't
        // see.
        if (!canShowKML) kmlSelected = false
        demoLink.visible = demoMode
        demoLink.includeInLayout = demoMode
        scheduleLayoutIfNeeded()
    }

    private fun selectKml(selected: Boolean) {
        kmlSelected = selected
        // A chosen option shows in full, an unchosen one faded.
        kmlOption.alpha = if (selected) 1f else 0.5f
    }

    private fun showErrorPopover(show: Boolean) {
        errorPopover.visible = show
        errorPopover.includeInLayout = show
        scheduleLayoutIfNeeded()
    }

    /** Empty fields are marked required; returns whether both hold text. */
    private fun fieldsFilled(): Boolean {
        // No early exit: both empty fields get their warning, not just the first.
        var filled = true
        for (field in listOf(usernameField, passwordField)) {
            if (field.inputField.text.isNullOrEmpty()) {
                field.inputState = InputState.RequiredFieldWarning
                filled = false
            }
        }
        return filled
    }

    override fun loginButtonTapped() {
        // Stops before any request, leaving the warnings showing.
        if (!fieldsFilled()) return
        usernameField.inputField.hideKeyboard()
        showErrorPopover(false)
        loginButton.start()
        // fieldsFilled has already ruled out null and empty text; the fallbacks only satisfy the
        // types.
        presenter.login(usernameField.inputField.text ?: "", passwordField.inputField.text ?: "", kmlSelected)
    }

    /** A failed login: the button stops and the popover explains the members response. */
    override fun showMembers(response: MembersResponse?) {
        // Reset first so the user can retry while the popover explains the failure.
        loginButton.reset()
        errorPopover.setErrorMessageContainerViewState(response)
        showErrorPopover(true)
    }

    /** The login has completed: the button shows its tick, then the form closes. */
    override fun onLoginComplete() {
        loginButton.markReady()
        // The delay lets the tick be seen before the form closes.
        after(1f) { teardown() }
    }

    /** Closes the form; it can be shown again. */
    fun teardown() {
        // Leaves the form clean for the next show: keyboard down, button reset, error popover
        // hidden.
        usernameField.inputField.hideKeyboard()
        loginButton.reset()
        showErrorPopover(false)
        PopupManager.RemovePopup(this)
    }

    /** Closes the form for good: the presenter no longer reports to it. */
    fun dispose() {
        teardown()
        // Cleared only here, after teardown. A torn-down form still hears from the presenter.
        presenter.view = null
    }

    override fun onRetryRequested() {
        // Closes any info popup and the error popover; the fields keep their text.
        onPopupTapped()
        showErrorPopover(false)
    }

    /** Help with a lost login and contact details are pages of the members site. */
    override fun onLostLoginRequested() {
        teardown()
        AppDelegate.openRawUrlStatic(AppGlobals.formatEndpointUrl("www", "members"))
    }

    override fun onContactUsRequested() {
        teardown()
        AppDelegate.openRawUrlStatic(AppGlobals.formatEndpointUrl("www", "members"))
    }

    override fun showInfoPopover(didTapInfoButton: LayoutView, withViewState: LoginErrorPopover.PopoverViewState) {
        // Only one info popup at a time: any earlier one is removed first.
        onPopupTapped()
        infoPopup = ValidationPopup(context).apply {
            delegate = this@LoginFormView
            attachToSource(didTapInfoButton, withViewState)
        }
    }

    override fun onInfoMessageLaidOut() {
        scheduleLayoutIfNeeded()
    }

    /** A tap on the info popover's backdrop closes it. */
    override fun onPopupTapped() {
        val popup = infoPopup ?: return
        (popup.superview as? LayoutView)?.removeSubview(popup)
        infoPopup = null
    }

    /** The keyboard's Next checks the fields. */
    override fun validateInput() {
        // The result is ignored; this only marks empty fields.
        fieldsFilled()
    }

    /** The keyboard's Done clears the required warnings and closes the keyboard. */
    override fun resetInput() {
        for (field in listOf(usernameField, passwordField)) {
            // Empty fields go back to Empty rather than the required warning.
            field.inputState = if (field.inputField.text.isNullOrEmpty()) InputState.Empty else InputState.Valid
        }
        usernameField.inputField.hideKeyboard()
    }
}
