package com.calbeza.mainmodule

import android.content.Context
import com.calbeza.activitylimitmodule.getFormatEndpointUrl
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.horizontalLayout
import com.calbeza.gen6.ui.verticalLayout
import com.calbeza.gen6.ui.withAfterOnce
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.CurrencyFormat
import com.calbeza.gen6.util.DateFormatter
import com.calbeza.gen6.util.SettingsReader
import com.calbeza.gen6.util.SettingsReaderListener
import modals.ModalView
import app.theme.ThemeColours
import java.lang.ref.WeakReference
import java.util.Date
import kotlin.reflect.full.primaryConstructor

/**
 * Modal body shown after login: last login time, user name with balance, a tap area that opens a
 * members page, a continue button, and rows built from the "#LLM#" stem.
 */
class LastLoginView(context: Context, private val modal: ModalView, private val lastLoginTime: String) : LayoutContainer(context),
    SettingsReaderListener, LastLoginRefreshable {

    private val balanceText: StyledView = StyledView(context)
    private val userNameText: StyledView = StyledView(context)

    private val atLabel = ListenableTextView(context)

    private val dateText: StyledTextView = StyledTextView(context)

    private val zoneText = StyledTextView(context)
    private val combinedText = StyledTextView(context)

    override fun refreshLastLoginText() {
        // Rebuilds the line from its three parts so a late change to the localised "at" text
        // reaches the shown line.
        combinedText.text = "${dateText.text} ${atLabel.text} ${zoneText.text}"
    }

    private fun getUserCurrentBalance(): String {
        val currency = AppGlobals.instance.session.settingsReader?.balance

        // Parses and reformats the balance only when logged in; otherwise it uses the default
        // text. If that is null too, an error is logged and an empty string is returned.
        return if (currency != null && AppGlobals.instance.session.isLoggedIn) CurrencyFormat.formatter.format(CurrencyFormat.formatter.parse(currency)) else CurrencyFormat.getDefaultText() ?: run {
            AppGlobals.instance.logger.recordError("Currency Symbol does not exist")
            ""
        }
    }

    private fun closeModal() {
        // Removes the settings listener before closing; without it a closed modal would keep
        // receiving balance updates.
        AppGlobals.instance.session.settingsReader?.removeListener(this)
        modal.close()
    }

    private fun addStemChildren(stem: Stem) {
        for (child in stem.getVisibleChildren()) {
            // Picks a view class by the child's view type; an unknown or missing type finds no
            // factory and the child is skipped.
            val stemViewObjectFactory = LastLoginFormats.getStemViewFactories()[child.data.valueFor(Code.viewType()) ?: ""]
            stemViewObjectFactory?.primaryConstructor?.call(context)?.let { stemLayoutView ->
                stemLayoutView.stem = child
                addSubview(stemLayoutView)

                for (stem in child.getVisibleChildren()) {
                    // The label class is looked up by the parent child's view type, not by the
                    // grandchild's own type.
                    LastLoginFormats.getStemLabelFactories()[child.data.valueFor(Code.viewType()) ?: ""]?.primaryConstructor?.call(context)
                        ?.let { stemTextView ->
                            stemTextView.stem = stem
                            stemLayoutView.addSubview(stemTextView)
                        }
                }
            }
        }
    }

    override fun onPropertiesUpdate() {
        // Balance is refreshed only with a live session and non-empty session id; a null balance
        // leaves the old text.
        if (AppGlobals.instance.session.isLoggedIn && AppGlobals.instance.session.sessionId.isNotEmpty()) {
            AppGlobals.instance.session.settingsReader?.balance?.let {
                balanceText.text = getUserCurrentBalance()
            }
        }
    }

    override fun onLayoutUpdate() {
        super.onLayoutUpdate()
        // Places the balance 15 units below the user name inside the same 45-high container.
        balanceText.y = userNameText.y + 15f
    }

    override fun onCreateChildren() {
        // Listen for balance updates
        AppGlobals.instance.session.settingsReader?.addListener(this)

        // The label calls back through LastLoginRefreshable, which then rebuilds combinedText.
        atLabel.listener = this

        // After the first layout pass the view is centred in its superview; if there is no
        // LayoutView superview nothing is aligned.
        layout = verticalLayout() withAfterOnce {
            val view = WeakReference(this).get() ?: return@withAfterOnce
            val viewGroup = view.superview as? LayoutView ?: return@withAfterOnce
            LayoutView.aligner.alignHorizontally(viewGroup, this)
            LayoutView.aligner.alignVertically(viewGroup, this)
        }

        addSubview(StyledTextView(context).apply {
            textFormat = LastLoginFormats.formatX()
            autosizeToTextHeight = true
            percentWidth = 1f
            setLocalisedText("lastlogin", AppModule.MainModule)
        })

        combinedText.textFormat = LastLoginFormats.formatR()
        combinedText.autosizeToTextHeight = true
        combinedText.percentWidth = 1f

        if(lastLoginTime.isNotEmpty()) {
            // A non-numeric value leaves time null, so the combined text is never added and only
            // an event is logged.
            val time = lastLoginTime.toDoubleOrNull()?.let {
                // The value is taken as seconds; the fraction is dropped, then it is shifted by
                // the session offset. Example: "1000.7" with offset 60 gives 1000 * 1000 + 60 * 60
                // * 1000 = 4,600,000 ms.
                it.toLong() * 1000 + AppGlobals.instance.session.timeZoneOffsetMinutes * 60 * 1000
            }

            time?.let {
                val date = Date(it)

                dateText.text = DateFormatter.formatDate(date)
                atLabel.setLocalisedText("at", AppModule.MainModule)
                zoneText.text = "${DateFormatter.formatTime(date, true)} ${AppGlobals.instance.session.timeZoneLabel}"

                combinedText.text = "${dateText.text} ${atLabel.text} ${zoneText.text}"

                addSubview(combinedText)
            } ?: run {
                AppGlobals.instance.logger.recordEvent("Unable to parse last login time for the user", mapOf("UserName: " to AppGlobals.instance.session.userName, "Time: " to lastLoginTime))
            }
        } else {
            AppGlobals.instance.logger.recordEvent("No last login time for the user", mapOf("UserName: " to AppGlobals.instance.session.userName))
        }

        val balanceContainer = LayoutContainer(context).apply {
            percentWidth = 1f
            height = 14f
            layout = horizontalLayout(paddingTop = 20f, paddingLeft = 10f, paddingRight = 10f)
        }

        addSubview(balanceContainer)

        val name = LayoutView(context).apply {
            percentWidth = 0.65f
            height = 45f
        }

        balanceContainer.addSubview(name)

        userNameText.autosizeToTextWidth = true
        userNameText.autosizeToTextHeight = true
        userNameText.textFormat = LastLoginFormats.formatZ()
        userNameText.text = AppGlobals.instance.session.userName

        name.addSubview(userNameText)

        balanceText.autosizeToTextWidth = true
        balanceText.autosizeToTextHeight = true
        balanceText.textFormat = LastLoginFormats.formatY()

        name.addSubview(balanceText)

        val redirectTapArea = SubviewContainer(context).apply {
            percentWidth = 0.35f
            tapHandler = {
                closeModal()
                NavigationManager.instance.navigateTo2(AppGlobals.instance.getFormatEndpointUrl("www", "members") + "/redirectionapi/router?pageid=7&prdid=${AppGlobals.instance.session.productId}&platformid=${AppGlobals.instance.session.platformId}")
            }
        }

        balanceContainer.addSubview(redirectTapArea)

        val continueButton = ContinueButton(context).apply {
            percentWidth = 1f
            // Sets the shared shown flag before closing; the redirect tap area does not set it.
            tapHandler = {
                LastLoginModal.modalShown = true
                closeModal()
            }
        }

        addSubview(continueButton)

        // Uses the stored stem when present; otherwise requests it and builds the rows in the
        // callback, which again does nothing if the stem is still missing.
        AppGlobals.instance.dataStore.getStem("#LLM#")?.let(::addStemChildren) ?: run {
            AppGlobals.instance.retryPolicy.requestData("#LLM#", path = "/apploginapi/getdata?a=1&") {
                AppGlobals.instance.dataStore.getStem("#LLM#")?.let(::addStemChildren)
            }
        }
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRoundRect(rect, ThemeColours.getColour15000804(), 2f)
    }

    /**
     * Only marks properties dirty; onPropertiesUpdate then reads the new balance.
     */
    override fun onSettingsChanged(model: SettingsReader) {
        markPropertiesDirty()
    }
}
