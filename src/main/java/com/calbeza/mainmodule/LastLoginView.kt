/*
 * Builds the rounded panel shown inside a modal after login. onCreateChildren adds a heading bound
 * to "lastlogin", the parsed last-login date line and the user name with balance. Beside the name
 * it places a tap area that closes the modal and navigates away, followed by a continue button and
 * rows built from the "#LLM#" stem. It also registers the view as a balance delegate, so balance
 * changes mark properties dirty and onPropertiesUpdate rewrites the balance text. The date line is
 * one string joined from three part views, and refreshLastLoginText rebuilds it. Both tap handlers
 * go through closeModal, which unregisters the delegate before hiding.
 */
package com.calbeza.mainmodule

import android.content.Context
import com.calbeza.activitylimitmodule.formatEndpointUrl
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.CurrencyFormat
import com.calbeza.gen6.util.DateUtil
import com.calbeza.gen6.util.SettingsReader
import com.calbeza.gen6.util.BalanceModelDelegate
import app.modal.Modal
import app.theme.ThemeColours
import java.lang.ref.WeakReference
import java.util.Date
import kotlin.reflect.full.primaryConstructor

class LastLoginView(context: Context, private val modal: Modal, private val lastLoginTime: String) : LayoutContainer(context),
    BalanceModelDelegate, LastLoginRefreshable {

    private val balanceText: StyledView = StyledView(context)
    private val userNameText: StyledView = StyledView(context)

    /**
     * Its listener is set to this view in onCreateChildren, and its text is the middle part of
     * combinedText.
     */
    private val atLabel = ListenableTextView(context)

    /**
     * dateText and zoneText are never added as subviews; they only hold the parts that
     * combinedText displays.
     */
    private val dateText: StyledTextView = StyledTextView(context)

    private val zoneText = StyledTextView(context)
    private val combinedText = StyledTextView(context)

    override fun refreshLastLoginText() {
        combinedText.text = "${dateText.text} ${atLabel.text} ${zoneText.text}"
    }

    private fun getUserCurrentBalance(): String {
        val currency = AppGlobals.balanceModel.availableBalance

        // Formats the balance with the currency only when logged in; otherwise an error is logged
        // and an empty string is returned.
        return if (currency != null && AppGlobals.userSettings.loggedIn) CurrencyFormat.applyCurrencySymbol(CurrencyFormat.formatCurrency(currency)) else run {
            AppGlobals.logger.error("Currency Symbol does not exist")
            ""
        }
    }

    /**
     * The delegate is removed first so no balance callback reaches this view after the modal is
     * hidden.
     */
    private fun closeModal() {
        AppGlobals.balanceModel.removeDelegate(this)
        modal.hideModal()
    }

    /**
     * For each visible child, its view type picks a StemLayoutView class, built through its
     * primary constructor with the context. A child with a missing or unknown type is skipped
     * along with its labels. Each visible grandchild becomes a HighlightedTextView inside that
     * row, with its class also chosen by the child's type.
     */
    private fun addStemChildren(stem: Stem) {
        for (child in stem.visibleChildren) {
            val stemViewObjectFactory = LastLoginFormats.getStemViewFactories()[child.data.getString(Code.viewType) ?: ""]
            stemViewObjectFactory?.primaryConstructor?.call(context)?.let { stemLayoutView ->
                stemLayoutView.stem = child
                addSubview(stemLayoutView)

                // The loop variable shadows the parameter stem, so inside this loop stem is the
                // grandchild.
                for (stem in child.visibleChildren) {
                    LastLoginFormats.getStemLabelFactories()[child.data.getString(Code.viewType) ?: ""]?.primaryConstructor?.call(context)
                        ?.let { stemTextView ->
                            stemTextView.stem = stem
                            stemLayoutView.addSubview(stemTextView)
                        }
                }
            }
        }
    }

    /**
     * Updates only when logged in with a non-empty session token and a non-null balance; otherwise
     * the previous balance text stays.
     */
    override fun onPropertiesUpdate() {
        if (AppGlobals.userSettings.loggedIn && !CookieStore2.instance.getSessionToken().isNullOrEmpty()) {
            AppGlobals.balanceModel.availableBalance?.let {
                balanceText.text = getUserCurrentBalance()
            }
        }
    }

    override fun onLayoutUpdate() {
        super.onLayoutUpdate()
        // Runs after the superclass layout so userNameText.y is settled; the balance sits 15f
        // below the name's top inside the 45f-high name box.
        balanceText.y = userNameText.y + 15f
    }

    override fun onCreateChildren() {
        // Listen for balance updates
        AppGlobals.balanceModel.addDelegate(this)

        atLabel.listener = this

        // Once the vertical layout has run, this block centres the view in its superview on both
        // axes; if the superview is not a LayoutView, nothing is aligned.
        layout = LayoutFactory.withAfterOnce(LayoutFactory.verticalLayout()) {
            val view = WeakReference(this).get() ?: return@withAfterOnce
            val viewGroup = view.superview as? LayoutView ?: return@withAfterOnce
            LayoutView.aligner.centerHorizontally(viewGroup, this)
            LayoutView.aligner.centerVertically(viewGroup, this)
        }

        addSubview(StyledTextView(context).apply {
            textFormat = LastLoginFormats.formatX()
            autosizeToTextHeight = true
            percentWidth = 1f
            observeValue("lastlogin", AppModule.MainModule)
        })

        combinedText.textFormat = LastLoginFormats.formatR()
        combinedText.autosizeToTextHeight = true
        combinedText.percentWidth = 1f

        // The time is read as seconds and then shifted by tzam minutes. For example, "1000" gives
        // 1000000 ms, and a tzam of 60 adds 3600000 ms; any fraction is dropped by toLong.
        if(lastLoginTime.isNotEmpty()) {
            val time = lastLoginTime.toDoubleOrNull()?.let {
                it.toLong() * 1000 + AppGlobals.userSettings.tzam * 60 * 1000
            }

            time?.let {
                val date = Date(it)

                dateText.text = DateUtil.formatDate(date, DateUtil.DateFormat.DayMonthYear)
                atLabel.observeValue("at", AppModule.MainModule)
                zoneText.text = "${DateUtil.formatDate(date, DateUtil.DateFormat.HoursMins)} ${AppGlobals.userSettings.tzi}"

                combinedText.text = "${dateText.text} ${atLabel.text} ${zoneText.text}"

                // combinedText is added only when the time parses; an empty or unparsable value
                // just logs, and the panel has no date line.
                addSubview(combinedText)
            } ?: run {
                AppGlobals.logger.info("Unable to parse last login time for the user", mapOf("UserName: " to AppGlobals.userSettings.userName, "Time: " to lastLoginTime))
            }
        } else {
            AppGlobals.logger.info("No last login time for the user", mapOf("UserName: " to AppGlobals.userSettings.userName))
        }

        // A row holding the name box at 65% width and the redirect tap area at 35%.
        val balanceContainer = LayoutContainer(context).apply {
            percentWidth = 1f
            height = 14f
            layout = LayoutFactory.horizontalLayout(topMargin = 20f, verticalMargin = 10f)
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
        userNameText.text = AppGlobals.userSettings.userName

        name.addSubview(userNameText)

        balanceText.autosizeToTextWidth = true
        balanceText.autosizeToTextHeight = true
        balanceText.textFormat = LastLoginFormats.formatY()

        name.addSubview(balanceText)

        val redirectTapArea = LayoutContainer(context).apply {
            percentWidth = 0.35f
            // Closes the modal before navigating to the members redirect URL built from the
            // product and platform ids; this path does not set the shown flag.
            tapHandler = {
                closeModal()
                NavigationManager.navigateTo(AppGlobals.formatEndpointUrl("www", "members") + "/redirectionapi/router?pageid=7&prdid=${AppGlobals.userSettings.productId}&platformid=${AppGlobals.userSettings.platformId}")
            }
        }

        balanceContainer.addSubview(redirectTapArea)

        // Records through LastLoginModal that the modal was shown, then closes it.
        val continueButton = ContinueButton(context).apply {
            percentWidth = 1f
            tapHandler = {
                LastLoginModal.setModalShown(true)
                closeModal()
            }
        }

        addSubview(continueButton)

        // Uses the stem if it is already loaded; otherwise subscribes to fetch it and builds the
        // rows in the callback, adding nothing if the stem is still absent then.
        AppGlobals.logging.getStem("#LLM#")?.let(::addStemChildren) ?: run {
            AppGlobals.retryPolicy.subscribe("#LLM#", url = "/apploginapi/getdata?a=1&") {
                AppGlobals.logging.getStem("#LLM#")?.let(::addStemChildren)
            }
        }
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        // Fills the whole rect with the theme colour, rounded by 2f.
        graphics.fillRoundRect(rect, ThemeColours.colour15000804, 2f)
    }

    /**
     * Only marks properties dirty; the balance text itself is set in onPropertiesUpdate.
     */
    override fun onBalanceChanged(model: SettingsReader) {
        markPropertiesDirty()
    }
}
