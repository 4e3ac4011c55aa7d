package com.calbeza.cardstack

import android.content.Context
import android.content.Intent
import buildinfo.VersionInfo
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
import com.calbeza.gen6.ui.runAfterDelay
import com.calbeza.gen6.validation.NestLeveler
import com.calbeza.sportsbook.ActivityCallbacks
import com.calbeza.sportsbook.App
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

    private val allSwipeTopics: List<String> = emptyList()
    private val cardSwitcherColour: RgbaColor = ThemeColours.getColour16777215()
    private var url: String? = null
    private var customUrl: String? = null
    private var returningURL: String = String()
    private var initPageData: String = String()
    private var requiresPageControl: Boolean = false
    private var pageControlFeatureEnabled: Boolean = false
    private var sideSwipeable: Boolean = false
    private var switcherMenuOpen: Boolean = false
    private var lockNavigation: Boolean = false
    private var screenshot: Screenshot? = null
    private var slideState: CardStackState = CardStackState()
    private var returningScroll: Point2? = null
    private var delegate: WeakReference<CardStackDelegate>? = null
    private var topic: String = String()
    private var savedSwipeTopics: SwipeTopics? = null
    private var webView: WebViewContainer? = NavigatableWebView(context)
    private var background: LayoutView? = null
    private var cardstack: CardStack? = null
    internal var preventReplay = false
    var titleTextContainer: LayoutView = LayoutView(context)
    var titleText: AutoSizeLabel = AutoSizeLabel(context)
    var cross: CloseIconView = CloseIconView(context)

    private var suppressCardBack = false

    private var pageControl: CardStackView3 = CardStackView3(context)
    /**
     * Only the top two corners are rounded, so the card's bottom edge stays square.
     */
    private val cornerRadii = floatArrayOf(10f, 10f, 0f, 0f)

    companion object {

        private var instancesByCardstack = mutableMapOf<CardStack, WebCardView2>()

        fun getLastWebView(): WeakReference<TabNavigator>? {
            return Companion.lastWebView
        }

        // Keeps one card per card stack. A repeat call for the same stack reuses that card and
        // loads the new URL into it instead of adding another card.
        fun openPage(context: Context, forContext: CardStack, url: String)  {
            val host = AppGlobals.ServiceLocator.getLocale().getBaseUrl().getHost()
            // The host's "www" is swapped for "extra" to fill the [DOMAIN_EXTRA] placeholder. A
            // null host gives an empty replacement, so the placeholder is removed.
            val extraUrl = (host ?: "").replace("www", "extra")
            val url2 = url.replace("[DOMAIN_EXTRA]", extraUrl)

            val cardstack = instancesByCardstack[forContext]

            // The lock flag is read from the URL as passed in, before placeholder substitution. It
            // is applied on both the new-card and the reuse path.
            var lockNavigation = url.contains("locknavigation=true")

            if (cardstack == null) {
                val v = WebCardView2(context)
                instancesByCardstack[forContext] = v
                v.setUrl(url2)
                v.setLockNavigation(lockNavigation)
                forContext.addCard(v)
            }
            else {
                val view = instancesByCardstack[forContext]
                if(view != null) {
                    view.setLockNavigation(lockNavigation)
                    view.getWebView()?.let{ it.loadUrl(url2) }
                }
            }

        }

        fun setLastWebView(lastWebView: WeakReference<TabNavigator>?) {
            Companion.lastWebView = lastWebView
        }

        private var lastWebView: WeakReference<TabNavigator>? = null

        // A null result counts as a failure, because its status is null and so is not TMX_OK. Its
        // fields are then logged as the string "null".
        private fun logThreatMatrixResult(result: TMXProfilingHandle.Result?) {
            if (result?.status != TMXStatusCode.TMX_OK) {
                val sessionStore = AppGlobals.ServiceLocator.getSessionStore()

                sessionStore.error("Error running threat matrix check", mapOf(Pair("Status Code: ", result?.status.toString()), Pair("SessionID: ", result?.sessionID.toString()), Pair("Version", VersionInfo.version ?: "")))
            } else {
                val sessionStore = AppGlobals.ServiceLocator.getSessionStore()

                sessionStore.info("Threat Matrix Finished With Result", mapOf(Pair("Result: ", result.status.toString()), Pair("SessionID: ", result.sessionID), Pair("Version", VersionInfo.version ?: "")))
            }
        }

    }

    override fun getWebView(): WebViewContainer? {
        return webView
    }

    override fun setWebView(webView: WebViewContainer?) {
        this.webView = webView
    }

    fun getUrl(): String?{
        return url
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    override fun getCustomUrl(): String? {
        return customUrl
    }

    override fun setCustomUrl(customUrl: String?) {
        this.customUrl = customUrl
    }

    override fun getInitPageData(): String {
        return initPageData
    }

    override fun setInitPageData(initPageData: String) {
        this.initPageData = initPageData
    }

    override fun getReturningURL(): String {
        return returningURL
    }

    override fun setReturningURL(returningURL: String) {
        this.returningURL = returningURL
    }

    override fun getRequiresPageControl(): Boolean {
        return requiresPageControl
    }

    override fun setRequiresPageControl(requiresPageControl: Boolean) {
        this.requiresPageControl = requiresPageControl
    }

    override fun onSuspendedChanged(suspended: Boolean) = Unit

    /**
     * Unregisters the bridge handlers and releases the web view. It returns early if there is
     * none, which also skips the detach call.
     */
    override fun onCardResumed() {
        StemDetacher.detachStemsRecursively(this)
        ViewAnimator.registry.register(this)
        ViewAnimator.registry.register(getScreenshot() as NestLeveler)

        val card = getWebView() ?: return
        card.removeMessageHandler(BridgeEvent.Members)
        card.removeMessageHandler(BridgeEvent.Extra)
        card.release()

        super.onDetachedFromWindow()
    }

    /**
     * Drops every map entry that points at this card, so a later openPage for that stack creates a
     * fresh card rather than reusing this one.
     */
    override fun onWebViewAttached(card: WebViewContainer) {
        card.addDelegateFirst(this)

        val cb = AppDelegate.companion
        cb.detachAll()
        cb.removeCallback(this)


        // Remove any existing instance tied to this card
        val iterator = instancesByCardstack.entries.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().value == this) iterator.remove()
        }
    }

    override fun onWebViewRestored(webView: WebViewContainer, scrollToPosition: (() -> Unit)?) {
        AppDelegate.companion.attachAll()
        super<CardItem>.onWebViewRestored(webView, scrollToPosition)
    }

    override fun onCardDetached() {
    }

    override fun getDelegate(): WeakReference<CardStackDelegate>? {

        return delegate
    }


    override fun setDelegate(delegate: WeakReference<CardStackDelegate>?) {
        this.delegate = delegate
    }

    override fun getSideSwipeable(): Boolean {
        return sideSwipeable
    }

    override fun getTopic(): String {
        return topic
    }

    override fun setTopic(topic: String) {
        this.topic = topic
    }

    override fun loadTopic(topic: String) {
        super<CardItem>.loadTopic(topic)
    }

    override fun getSwitcherMenuOpen(): Boolean {
        return switcherMenuOpen
    }

    override fun getLockNavigation(): Boolean {
        return lockNavigation
    }

    override fun getScreenshot(): Screenshot? {
        return screenshot
    }

    fun setSwitcherMenuOpen(open: Boolean) {
        this.switcherMenuOpen = open
    }

    /**
     * Returns early when the value is unchanged, which avoids redundant alpha writes. A locked
     * card hides the close cross with alpha 0. It does not remove the cross.
     */
    override fun setLockNavigation(value: Boolean) {

        if (value == lockNavigation) return

        lockNavigation = value
        cross.alpha = if (value) 0f else 1f
    }

    override fun setScreenshot(screenshot: Screenshot?) {
        this.screenshot = screenshot
    }

    override fun getSlideState(): CardStackState {
        return slideState
    }

    override fun setSlideState(slideState: CardStackState) {
        this.slideState = slideState
    }

    override fun getReturningScroll(): Point2?{
        return returningScroll
    }

    override fun setReturningScroll(returningScroll: Point2?) {
        this.returningScroll = returningScroll
    }

    override fun getAllSwipeTopics(): List<String> {
        return allSwipeTopics
    }

    override fun getSavedSwipeTopics(): SwipeTopics? {
        return savedSwipeTopics
    }

    override fun setSavedSwipeTopics(v: SwipeTopics?) {
        savedSwipeTopics = v
    }


    override fun getCardstack(): CardStack? {
        return cardstack
    }

    override fun setCardstack(item: CardStack?) {
        this.cardstack = item
    }

    override fun getPageControlFeatureEnabled(): Boolean {
        return pageControlFeatureEnabled
    }

    override fun setPageControlFeatureEnabled(featureEnabled: Boolean) {
        this.pageControlFeatureEnabled = featureEnabled
    }

    override fun getBlackground(): LayoutView? {
        return background
    }

    override fun setBlackground(blackground: LayoutView?) {
        this.background = blackground
    }

    override fun createBlackground(context: Context): LayoutView {
        val view = LayoutView(context)
        val img = takeSnapshot()
        val shot = BitmapImageView.FACTORY.fromBitmap(img, context)
        shot.setPool(true)
        view.addSubview(shot)
        view.setWidth(shot.getViewWidth())
        view.setHeight(shot.getViewHeight())
        return view
    }

    override fun onCardRefresh() {}

    /**
     * A history step closes the card stack's web card only when handleBackPress has not just run.
     * The flag is cleared afterwards, so it only affects the single step that follows.
     */
    override fun onReady2() {
        val card = getWebView() ?: return
        if (!suppressCardBack && card.canNavigateBack()) {
           getCardstack()?.navigateBackWithCallback(CardStack.NavigationDirection.WebviewCardBack)
        }

        suppressCardBack = false
        val user = AppGlobals.ServiceLocator.getUser()
        val loading = user?.getLoadingState()
        // Puts the user's loading state back to Skeleton when the page is ready. Nothing happens
        // if there is no user.
        if(loading != null) loading.updateState(DataState.Skeleton)

    }

    override fun getPageScript(webView: CardStackWebView): String {
        return String()
    }

    override fun getSupportsFullScreenPresentation(): Boolean {
        return false
    }

    override fun onRetry2() {}

    override fun onLoading() {
    }

    override fun onFinished() {
    }

    override fun onUrlChanged2(url: String, previousURL: String) {
        val webView = getWebView() ?: return
        // Prefers the title with HTML decoded. It falls back to the raw title, which is null when
        // the page has no title.
        val titleText = webView.getTitle()?.let { HtmlUtils.fromHtml(it, 0).toString() } ?: webView.getTitle()

        this.titleText.setText(titleText)
        // Enables the page control's back and forward buttons from the web view's current history.
        this.pageControl.setPageIndex(webView.canNavigateBack(), webView.canNavigateForward())

    }

    override fun onStopped() {

    }

    override fun onSlideProgress(ratio: Float) {
    }

    override fun onSwipeProgress(ratio: Float) {
    }

    override fun onSwitcherLocationChanged(switcherHash: String, locationHash: String) {
    }

    override fun shouldOverrideUrl(url: String): Boolean {
        super<SessionListener>.shouldOverrideUrl(url)
        return false
    }

    override fun getRemovalNavigationURL(): String {
        return String()
    }


    fun addPageControl() {
        pageControl.setDelegate(this)
        addSubview(pageControl)
        pageControl.setPageIndex(false, false)
    }

    /** Removes an overlaid child view first, otherwise navigates back in the page history. */
    fun handleBackPress(): Boolean {
        suppressCardBack = true
        if ((getWebView()?.childCount ?: 0) > 1) {
            getWebView()?.removeViewAt(1)
            return true
        }
        return if (getWebView()?.canNavigateBack() == true) {
            onBackward()
            true
        } else {
            false
        }
    }

    fun isModal(): Boolean {
        return false
    }

    override fun getOverScroll(): Float {
        return 0f
    }

    override fun isSwipeAllowed(): Boolean {
        return false
    }

    override fun getCardSwitcherColour(): RgbaColor {
        return cardSwitcherColour
    }

    override fun getSwipeTopics(): SwipeTopics {
        return super<CardItem>.getSwipeTopics()
    }

    override fun onNavigateBack() {

        val webView = getWebView() ?: return
        val titleText = webView.getTitle()?.let { HtmlUtils.fromHtml(it, 0).toString() } ?: webView.getTitle()

        this.titleText.setText(titleText)

        this.pageControl.setPageIndex(webView.canNavigateBack(), webView.canNavigateForward())

        // Only a "/members" page that still has history closes the card here. Any other page just
        // updates its title and buttons.
        if (!suppressCardBack && webView.getCurrentURL().contains("/members") && webView.canNavigateBack()) {
            getCardstack()?.navigateBackWithCallback(CardStack.NavigationDirection.WebviewCardBack)
        }
        suppressCardBack = false
        onLayoutUpdate()

    }

    override fun onForward() {
        val webView = getWebView()
        webView?.goForward()
    }

    override fun onBackward() {
        val webView = getWebView()
        webView?.goBack()
    }

    override fun onTopicSwipe() {
        getDelegate()?.get()?.onCardRemoved(this)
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
     * Presenting always unlocks navigation, which shows the close cross again. The replay guard is
     * cleared after a 15 delay, so it only blocks replays that arrive close to this presentation.
     */
    override fun onCardPresented() {
        setLockNavigation(false)
        if (!preventReplay) {
            getWebView()?.replay {}
        }
        runAfterDelay(15f) { preventReplay = false }
    }

    override fun onContentReady() {
        notifyRenderEnd()
    }

    override fun onCreateChildren() {
        setLayout(LayoutFactory.insets())

        cross.includeInLayout = false



        cross.setTapHandler { getDelegate()?.get()?.onCardRemoved(this) }
        this.addSubview(cross)
        this.titleTextContainer.addSubview(titleText)
        this.addSubview(titleTextContainer)
        getSlideState().enabled = true
        // Keeps the web view width in step with the observed width whenever it changes.
        ViewAnimator.registry.observe(this) { app -> getWebView()?.setWidth(app.width) }
        AppDelegate.companion.addDelegate(this)

    }

    /**Generates the layout and sets the size of the card*/
    override fun onLayoutUpdate() {
        super.onLayoutUpdate()

        // The title bar is 45 high and 44 narrower than the card. The left padding of 44 keeps the
        // text clear of the cross.
        titleTextContainer.setHeight(45f)
        titleTextContainer.setWidth(getViewWidth() - 44f)

        titleText.setPaddingLeft(44f)
        titleText.setAutosizeToTextHeight(true)
        titleText.setWidth(getViewWidth() - 44f)
        titleText.y = 12.5f

        // Pins the close cross to the right edge. It is excluded from the inset layout, so it is
        // placed here by hand.
        cross.x = getViewWidth() - cross.getViewWidth()
    }

    override fun draw(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRoundedRect(rect, ThemeColours.getCardBackgroundColour(), cornerRadii)
    }

    /**
     * Positions above the slide state's minimum are ignored, so the card cannot be dragged or
     * animated past that limit. At or below it, y is applied.
     */
    override fun setY(y: Float) {
        if (y >= getSlideState().getMinY()) {
            super.setY(y)
        }
    }

    override fun onPropertiesUpdate() {

        titleText.setTextFormat(TextStyle(TypefaceCache.DefaultBold(15f), ThemeColours.getColour5526612(), Gravity.center))
        titleText.userInteractionEnabled = false

        // Nothing is loaded or attached for a null or empty URL, or when there is no web view.
        val url = url
        if (url != null && url.isNotEmpty()) {
            var card = getWebView()

            if (card == null) return
            card.setSuspended(false)
            var width = 0f
            var height = 0f

            // Width and height stay 0 unless the observer callback has run before they are read.
            // In that case the web view height is just getViewHeight() - 55.
            ViewAnimator.registry.observe { app ->
                width = app.width
                height = app.height
            }
            card.setWidth(width)
            // The web view height leaves room for the observed height plus 55. For example, a view
            // height of 800 with an observed height of 100 gives 645.
            card.setHeight(getViewHeight() - (height + 55f))
            card.loadUrl(url)
            card.addDelegate(this)
            addSubview(card)
            // Both message handlers are registered here and removed again in onCardResumed.
            // Registering them twice would duplicate bridge handling.
            card.addMessageHandler(CardMessageBridge(context, this), BridgeEvent.Members)
            card.addMessageHandler(WebviewCardBridge(this), BridgeEvent.Extra)

            val currentUrl = this.url
            // Pages outside "members" also get the page control. The web view is shrunk to
            // getViewHeight() - 61 - (height + 50). For example, 800 with 100 gives 589.
            if (currentUrl != null && !currentUrl.contains("members")) {
                card.setHeight(getViewHeight() - 61 - (height + 50))
                card.setWidth(width)
                addPageControl()
            }

            notifyRenderEnd()
        }
    }

    override fun onBinaryMessage(type: BridgeEvent, data: ByteArray) {
        when(type){
            BridgeEvent.ThreatMatrixInitiateProfiling -> {
                // An empty payload is ignored. JSON that fails to parse is logged and dropped, and
                // no profiling starts.
                val str = String(data, charset = Charsets.UTF_8)
                if(str.isNotEmpty()){
                    val payload = try {
                        Gson().fromJson(str, ThreatMatrixPayload::class.java)
                    }catch (ex: Exception){
                        val sessionStore = AppGlobals.ServiceLocator.getSessionStore()
                        sessionStore.error("Failed to decode ThreatMatrixPayload", mapOf(Pair("Error: ", ex.message ?: "")))
                        null
                    }

                    if(payload == null) return

                    val tmxConfig = TMXConfig()
                        .setOrgId(payload.orgId)
                        .setFPServer(payload.endpoint)
                        .setRegisterForLocationServices(false)
                        .setContext(context)

                    val options = TMXProfilingOptions()
                        .setSessionID(payload.sessionId)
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
