/*
 * Shows a web page as a card in a card stack, with a title bar and a close cross, and adds
 * back/forward page-control arrows when the URL lacks "members". openPage keeps one card per
 * CardStackView in a shared map. The first call for a stack creates and adds a card, later calls
 * navigate that card, and onWebViewDetached removes the entry. onPropertiesUpdate loads the stored
 * URL, sizes the web view and registers the message bridges that tearDown removes.
 * handleBackPress, onReady2 and onNavigateBack share the suppressCardBack flag so that a user back
 * press does not also pop the card stack, and binary bridge messages can start a ThreatMetrix
 * profiling run.
 */
package com.calbeza.cardstack

import android.content.Context
import android.content.Intent
import androidx.core.text.HtmlCompat
import app.theme.ThemeColours
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.DataState
import com.calbeza.gen6.ui.AutoSizeLabel
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.RgbaColor
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.StemDetacher
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.ui.after
import com.calbeza.sportsbook.ActivityCallbacks
import com.calbeza.sportsbook.App
import com.calbeza.sportsbook.AppBuildConfig
import com.calbeza.sportsbook.AppDelegate
import com.google.gson.Gson
import com.lexisnexisrisk.threatmetrix.TMXConfig
import com.lexisnexisrisk.threatmetrix.TMXProfiling
import com.lexisnexisrisk.threatmetrix.TMXProfilingHandle
import com.lexisnexisrisk.threatmetrix.TMXProfilingOptions
import com.lexisnexisrisk.threatmetrix.TMXStatusCode
import java.lang.ref.WeakReference
import kotlin.text.Charsets

open class WebCardView2(context: Context) : LayoutContainer(context), CardItem, SessionListener, CardStackDelegate2, ActivityCallbacks {

    override val allSwipeTopics: List<String> = emptyList()
    override val cardSwitcherColour: RgbaColor = ThemeColours.colour16777215
    private var url: String? = null
    override var customUrl: String? = null
    override var returningURL: String = String()
    override var initPageData: String = String()
    override var requiresPageControl: Boolean = false
    override var pageControlFeatureEnabled: Boolean = false
    override val sideSwipeable: Boolean = false
    override var switcherMenuOpen: Boolean = false
    /**
     * Locking sets the close cross's alpha to 0 and unlocking sets it back to 1. Assigning the
     * current value returns early and changes nothing. openPage sets this from the URL and
     * onSwipeEnd clears it.
     */
    override var lockNavigation: Boolean = false
        set(value) {

            if (value == lockNavigation) return

            field = value
            cross.alpha = if (value) 0f else 1f
        }
    override var screenshot: Screenshot? = null
    override var slideState: CardStackState = CardStackState()
    override var returningScroll: Point2? = null
    override var delegate: WeakReference<CardStackDelegate>? = null
    override var topic: String = String()
    override var savedSwipeTopics: SwipeTopics? = null
    override var webView: WebViewContainer? = NavigatableWebView(context)
    override var blackground: LayoutView? = null
    override var cardstack: CardStackView? = null
    /**
     * While true, onSwipeEnd skips the reload. onSwipeEnd schedules a reset to false through
     * after(15f).
     */
    internal var preventReplay = false
    var titleTextContainer: LayoutView = LayoutView(context)
    var titleText: AutoSizeLabel = AutoSizeLabel(context)
    var cross: CloseIconView = CloseIconView(context)

    /**
     * handleBackPress sets this so that the next onReady2 or onNavigateBack does not also navigate
     * the card stack back. Both callbacks clear it after their check.
     */
    private var suppressCardBack = false

    private var pageControl: CardStackView3 = CardStackView3(context)
    /**
     * drawGraphics passes these to fillRoundRectCorners: two corners get radius 10 and the other
     * two stay square.
     */
    private val cornerRadii = floatArrayOf(10f, 10f, 0f, 0f)

    companion object {

        // Maps each card stack to the single web card openPage created for it. It is shared by all
        // instances and pruned in onWebViewDetached.
        private var instancesByCardstack = mutableMapOf<CardStackView, WebCardView2>()

        fun getLastWebView(): WeakReference<TabNavigator>? {
            return Companion.lastWebView
        }

        // Creates, registers and adds a new card on the first call for a stack. Later calls for
        // the same stack reuse the card, update its lock state and navigate its web view to the
        // new URL.
        fun openPage(context: Context, forContext: CardStackView, url: String)  {
            val host = AppGlobals.config.domain.host
            // The configured host has "www" replaced by "extra", so a host starting with www
            // becomes one starting with extra. A null host yields an empty string, and that empty
            // string then replaces the placeholder.
            val extraUrl = (host ?: "").replace("www", "extra")
            val url2 = url.replace("[DOMAIN_EXTRA]", extraUrl)

            val cardstack = instancesByCardstack[forContext]

            // This checks the URL before the placeholder is replaced and does a plain substring
            // match.
            var lockNavigation = url.contains("locknavigation=true")

            if (cardstack == null) {
                val v = WebCardView2(context)
                instancesByCardstack[forContext] = v
                v.setUrl(url2)
                v.lockNavigation = lockNavigation
                forContext.addCard(v)
            }
            else {
                val view = instancesByCardstack[forContext]
                if(view != null) {
                    view.lockNavigation = lockNavigation
                    view.webView?.let{ it.navigateURL(url2) }
                }
            }

        }

        fun setLastWebView(lastWebView: WeakReference<TabNavigator>?) {
            Companion.lastWebView = lastWebView
        }

        // A weak reference shared by all instances, so holding it does not keep the navigator
        // alive.
        private var lastWebView: WeakReference<TabNavigator>? = null

        private fun logThreatMatrixResult(result: TMXProfilingHandle.Result?) {
            // A null result also takes the error branch, because its status is null and never
            // equals TMX_OK.
            if (result?.status != TMXStatusCode.TMX_OK) {
                AppGlobals.logger.error("Error running threat matrix check", mapOf(Pair("Status Code: ", result?.status.toString()), Pair("SessionID: ", result?.sessionID.toString()), Pair("Version", AppBuildConfig.VERSION_NAME)))
            } else {
                AppGlobals.logger.info("Threat Matrix Finished With Result", mapOf(Pair("Result: ", result.status.toString()), Pair("SessionID: ", result.sessionID), Pair("Version", AppBuildConfig.VERSION_NAME)))
            }
        }

    }

    fun getUrl(): String?{
        return url
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    override fun onSuspendedChanged(suspended: Boolean) = Unit

    /**
     * Detaches stems and animation registrations first. If there is no web view it returns before
     * the handler removal, the release and the superclass call.
     */
    override fun tearDown() {
        StemDetacher.detachStemsRecursively(this)
        ViewAnimator.registry.unregister(this)
        screenshot?.let { ViewAnimator.registry.unregister(it) }

        val card = webView ?: return
        card.removeMessageHandler(BridgeEvent.Members)
        card.removeMessageHandler(BridgeEvent.Extra)
        card.release()

        super.onDetachedFromWindow()
    }

    override fun onWebViewDetached(card: WebViewContainer) {
        card.removeDelegate(this)

        AppDelegate.removeDelegate(this)

        // Remove any existing instance tied to this card
        val iterator = instancesByCardstack.entries.iterator()
        // Deleting through the iterator allows removal while walking the map. After this, the next
        // openPage for that stack builds a fresh card.
        while (iterator.hasNext()) {
            if (iterator.next().value == this) iterator.remove()
        }
    }

    override fun onWebViewAttached(webView: WebViewContainer, scrollToPosition: (() -> Unit)?) {
        AppDelegate.addDelegate(this)
        super<CardItem>.onWebViewAttached(webView, scrollToPosition)
    }

    override fun onCardDetached() {
    }

    override fun loadTopic(topic: String) {
        super<CardItem>.loadTopic(topic)
    }

    /**
     * Snapshots the card into a pooled image view and sizes the container to exactly that image.
     */
    override fun createBlackground(context: Context): LayoutView {
        val view = LayoutView(context)
        val img = takeSnapshot()
        val shot = BitmapImageView.fromBitmap(img, context)
        shot.pool = true
        view.addSubview(shot)
        view.width = shot.width
        view.height = shot.height
        return view
    }

    override fun onCardRefresh() {}

    /**
     * When no back press suppressed it and the page has history, the card stack also steps back
     * with WebviewCardBack. The flag is cleared either way.
     */
    override fun onReady2() {
        val card = webView ?: return
        if (!suppressCardBack && card.canNavigateBack()) {
           cardstack?.navigateBackWithCallback(CardStackView.NavigationDirection.WebviewCardBack)
        }

        suppressCardBack = false

    }

    override fun getWebViewUrl(webView: CardStackWebView): String {
        return String()
    }

    override fun onRetry2() {}

    override fun onUrlChanged2(url: String, previousURL: String) {
        val webView = webView ?: return
        // HtmlCompat.fromHtml turns entities such as &amp; into plain characters. A null title
        // stays null.
        val titleText = webView.title?.let { HtmlCompat.fromHtml(it, 0).toString() } ?: webView.title

        this.titleText.text = titleText
        this.pageControl.updateArrows(webView.canNavigateBack(), webView.canNavigateForward())

    }

    override fun onStopped() {

    }

    override fun onNavigationChanged(switcherHash: String, locationHash: String) {
    }

    override fun shouldOverrideUrl(url: String): Boolean {
        // The superclass result is ignored and false is always returned.
        super<SessionListener>.shouldOverrideUrl(url)
        return false
    }

    override val removalNavigationURL: String
        get() = String()

    /**
     * The arrows start disabled until onUrlChanged2 or onNavigateBack reports real history.
     */
    fun addPageControl() {
        pageControl.delegate = this
        addSubview(pageControl)
        pageControl.updateArrows(false, false)
    }

    /** Removes an overlaid child view first, otherwise navigates back in the page history. */
    fun handleBackPress(): Boolean {
        // The flag is set before either branch, so it stays true even when false is returned,
        // until the next onReady2 or onNavigateBack clears it.
        suppressCardBack = true
        // More than one child means an overlay sits above the page at index 1. Closing it counts
        // as handling the back press.
        if ((webView?.childCount ?: 0) > 1) {
            webView?.removeViewAt(1)
            return true
        }
        return if (webView?.canNavigateBack() == true) {
            onBackward()
            true
        } else {
            false
        }
    }

    fun isModal(): Boolean {
        return false
    }

    override fun isSwipeAllowed(): Boolean {
        return false
    }

    override fun onNavigateBack() {

        val webView = webView ?: return
        // Same title decoding as onUrlChanged2.
        val titleText = webView.title?.let { HtmlCompat.fromHtml(it, 0).toString() } ?: webView.title

        this.titleText.text = titleText

        this.pageControl.updateArrows(webView.canNavigateBack(), webView.canNavigateForward())

        // Only pages whose URL contains "/members" pop the card stack here, and only if the page
        // still has history.
        if (!suppressCardBack && webView.currentURL.contains("/members") && webView.canNavigateBack()) {
            cardstack?.navigateBackWithCallback(CardStackView.NavigationDirection.WebviewCardBack)
        }
        suppressCardBack = false
        onLayoutUpdate()

    }

    override fun onForward() {
        val webView = webView
        webView?.goForward()
    }

    override fun onBackward() {
        val webView = webView
        webView?.goBack()
    }

    override fun onTopicSwipe() {
        delegate?.get()?.onCardRemoved(this)
    }

    override fun onBackSwipe(ratio: Float, fromBackButton: Boolean) {
    }

    override fun onCardRemoved() {
    }

    override fun onNewIntent(intent: Intent) {
        super<ActivityCallbacks>.onNewIntent(intent)
    }

    override fun onResumed() {
    }

    /**
     * Ending a swipe unlocks navigation and reloads the page unless preventReplay is set. The
     * reset of preventReplay is delayed, so a flag set now still blocks reloads until after(15f)
     * fires.
     */
    override fun onSwipeEnd() {
        lockNavigation = false
        if (!preventReplay) {
            webView?.reload {}
        }
        after(15f) { preventReplay = false }
    }

    override fun onCreateChildren() {
        layout = LayoutFactory.verticalLayout()

        // Kept out of the vertical layout so onLayoutUpdate can pin it to the right edge.
        cross.includeInLayout = false

        // Tapping the cross asks the delegate to remove this card, the same call onTopicSwipe
        // makes.
        cross.tapHandler = { delegate?.get()?.onCardRemoved(this) }
        this.addSubview(cross)
        this.titleTextContainer.addSubview(titleText)
        this.addSubview(titleTextContainer)
        slideState.enabled = true
        // The registry callback keeps the web view's width equal to the width it reports.
        ViewAnimator.registry.register(this) { app -> webView?.width = app.width }
        AppDelegate.addDelegate(this)

    }

    /**Generates the layout and sets the size of the card*/
    override fun onLayoutUpdate() {
        super.onLayoutUpdate()

        titleTextContainer.height = 45f
        // Leaves 44 units on the right for the cross. The title's 44-unit left padding balances
        // this so the text stays centred. For example, a width of 375 gives a container and label
        // 331 wide.
        titleTextContainer.width = width - 44f

        titleText.paddingLeft = 44f
        titleText.autosizeToTextHeight = true
        titleText.width = width - 44f
        titleText.y = 12.5f

        // Right-aligns the cross. For example, a card 375 wide with a 44-wide cross puts it at x
        // 331.
        cross.x = width - cross.width
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRoundRectCorners(rect, ThemeColours.cardBackground, cornerRadii)
    }

    override fun setY(y: Float) {
        // Positions above measureOffset are ignored, so the card cannot be moved higher than that
        // offset.
        if (y >= slideState.measureOffset()) {
            super.setY(y)
        }
    }

    override fun onPropertiesUpdate() {

        titleText.textFormat = TextStyle(TypefaceCache.bold(15f), ThemeColours.colour5526612, Gravity.center)
        titleText.isUserInteractionEnabled = false

        val url = url
        // Nothing is loaded or wired while the URL is null or empty.
        if (url != null && url.isNotEmpty()) {
            var card = webView

            if (card == null) return
            card.suspended = false
            var width = 0f
            var height = 0f

            // The card size below is taken from the width and height this callback writes.
            ViewAnimator.registry.register { app ->
                width = app.width
                height = app.height
            }
            card.width = width
            // Leaves 55 units plus the reported height for the header. For example, a card 800
            // tall with a reported height of 100 gives a web view 645 tall.
            card.height = this.height - (height + 55f)
            card.navigateURL(url)
            card.addDelegate(this)
            addSubview(card)
            // Both message handlers are registered here and removed again in tearDown.
            // Registering them twice would duplicate bridge handling.
            card.addMessageHandler(CardMessageBridge(context, this), BridgeEvent.Members)
            card.addMessageHandler(WebviewCardBridge(this), BridgeEvent.Extra)

            val currentUrl = this.url
            // Non-member pages give up a further 56 units for the page-control arrows. With the
            // numbers above, the height becomes 800 - 61 - 150 = 589.
            if (currentUrl != null && !currentUrl.contains("members")) {
                card.height = this.height - 61 - (height + 50)
                card.width = width
                addPageControl()
            }
        }
    }

    override fun onBinaryMessage(type: BridgeEvent, data: ByteArray) {
        when(type){
            BridgeEvent.ThreatMatrixInitiateProfiling -> {
                // The payload is read as UTF-8 JSON. An empty message is ignored.
                val str = String(data, charset = Charsets.UTF_8)
                if(str.isNotEmpty()){
                    val payload = try {
                        Gson().fromJson(str, ThreatMatrixPayload::class.java)
                    }catch (ex: Exception){
                        AppGlobals.logger.error("Failed to decode ThreatMatrixPayload", mapOf(Pair("Error: ", ex.message ?: "")))
                        null
                    }

                    // This stops both when parsing threw and when Gson returned null, which it
                    // does for input such as a bare JSON null.
                    if(payload == null) return

                    // Configures the SDK from the payload's org id and endpoint, turns off
                    // location-service registration and uses this view's context.
                    val tmxConfig = TMXConfig()
                        .setOrgId(payload.orgId)
                        .setFPServer(payload.endpoint)
                        .setRegisterForLocationServices(false)
                        .setContext(context)

                    val options = TMXProfilingOptions()
                        .setSessionID(payload.sessionId)
                    // The session id comes from the payload and the running activity from
                    // App.currentActivity. The SDK is initialised before profile runs, and
                    // profile's callback only logs the outcome through logThreatMatrixResult.
                    val options2 = options.setTMXLandaLioRunningActivity(App.currentActivity)

                    // Initialize the SDK with the payload
                    TMXProfiling.getInstance().init(tmxConfig)

                    // Perform profiling
                    TMXProfiling.getInstance().profile(options2){ result ->
                        logThreatMatrixResult(result)
                    }
                }
            }
            else -> {}
        }
    }

}
