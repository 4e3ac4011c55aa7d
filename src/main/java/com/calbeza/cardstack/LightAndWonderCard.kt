package com.calbeza.cardstack

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.LoadingState
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.RgbaColor
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.AppSessionEvent
import com.calbeza.gen6.util.CounterLogger
import java.lang.ref.WeakReference
import java.util.Locale

class LightAndWonderCard(context: Context) : LayoutContainer(context), CardItem, CardContent {

    private val chromeClient: WebChromeClient = object: WebChromeClient() {

        /** Pages opened in a new window are either handed to an external app or loaded in the card's web view. **/
        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return false

            val newWebView = view?.context?.let {
                WebView(it)
            }?.apply {
                webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        if (url == "about:blank")
                            return

                        view?.stopLoading()

                        if (isAllowedHost(url)) {
                            view?.context?.startActivity(Intent(Intent.ACTION_VIEW).apply {
                                setData(Uri.parse(url))
                            })
                        }
                        else {
                            if (url != null)
                                webView?.loadUrl(url)
                        }
                    }
                }
            }
            transport.webView = newWebView
            resultMsg.sendToTarget()
            return true;
        }
    }
    private var webView: WebViewContainer? = WebViewContainer(context, chromeClient)
    private var initPageData: String = ""
    private val sideSwipeable: Boolean = true
    private var customUrl: String? = ""
    private var url: String? = ""
    private val corners = floatArrayOf(10f, 10f, 0f, 0f)
    private val closeButton = CloseIconView(context)
    private var contentContainer: LayoutContainer = LayoutContainer(context)
    private var height3 = 0f
    private var requiresPageControl = false
    private var pageControlFeatureEnabled = false
    private var userNotificationPopupDelegate: PopupFactory? = null
    private var delegate: WeakReference<CardStackDelegate>? = null
    private var screenshot: Screenshot? = null
    private var background: LayoutView? = null
    private var returningScroll: Point2? = null
    private var lockNavigation = false
    private var savedSwipeTopics: SwipeTopics? = null
    private var cardstack: CardStackView? = null
    private var switcherMenuOpen = false
    private var mainModuleDelegate: MainModuleDelegate? = null
    private var searchBar: SearchBarView? = null
    private var replayInProgress = false
    private var reloadEnabled = true
    private val cardSwitcherColour = ThemeColours.ImageColour
    private var returningURL: String = ""
    private var topic: String = ""
    private var slideState = CardStackState()
    private val allTopics: List<String> = emptyList()
    private val allowedHosts = listOf(
        "external-helpfiles.ext.nyxop.net",
        "dqxg5wi5d9wvb.cloudfront.net",
        "gdm-eu-stage.ext.nyxop.net",
        "ordenacionjuego.es"
    )

    override fun createBlackground(context: Context): LayoutView {
        val v = LayoutView(context)
        val bitmap = takeSnapshot()
        val imageView = BitmapImageView.fromBitmap(bitmap, context).apply {
            setPreserve(true)
            setPool(true)
        }
        v.addSubview(imageView)
        v.setWidth(imageView.getWidth())
        v.setHeight(imageView.getHeight())
        v.setIncludeInLayout(false)
        return v;
    }

    override fun getMainModuleDelegate(): MainModuleDelegate? {
        return mainModuleDelegate
    }

    override fun setMainModuleDelegate(main: MainModuleDelegate?) {
        mainModuleDelegate = main
    }

    override fun getSearchBar(): SearchBarView? {
        return searchBar
    }
    override fun setSearchBar(searchBar: SearchBarView?) {
        this.searchBar = searchBar
    }

    override fun getScreenshot(): Screenshot? {
        return screenshot
    }
    override fun setScreenshot(screenshot: Screenshot?) {
        this.screenshot = screenshot
    }
    override fun getCardstack(): CardStackView? {
        return cardstack
    }
    override fun setCardstack(castack: CardStackView?) {
        cardstack = castack
    }

    override fun getBlackground(): LayoutView? {
        return background
    }

    override fun setBlackground(background: LayoutView?) {
        this.background = background
    }
    override fun getReturningScroll(): Point2? {
        return returningScroll
    }

    override fun setReturningScroll(point: Point2?) {
        returningScroll = point
    }

    override fun getLockNavigation(): Boolean {
        return lockNavigation
    }
    override fun setLockNavigation(lock: Boolean) {
        lockNavigation = lock
    }
    override fun getSwipeTopics(): SwipeTopics {
        return CardDefaults.newDefaultSwipeTopics(this)
    }
    override fun getSavedSwipeTopics(): SwipeTopics? {
        return savedSwipeTopics
    }
    override fun setSavedSwipeTopics(savedswipetopics: SwipeTopics?) {
        this.savedSwipeTopics = savedswipetopics
    }
    override fun getAllSwipeTopics(): List<String> {
        return allTopics
    }
    override fun isSwipeAllowed(): Boolean {
        return false
    }
    override fun getDelegate(): WeakReference<CardStackDelegate>? {
        return delegate
    }
    override fun setDelegate(delegate: WeakReference<CardStackDelegate>?) {
        this.delegate = delegate
    }
    override fun getWebViewUrl(webView: CardStackWebView): String {
        return ""
    }
    override fun getCardContext(): Context {
        return context
    }
    override fun getCardSwitcherColour(): RgbaColor {
        return cardSwitcherColour
    }

    override fun getHeight(): Float {
        return height3
    }
    override fun setHeight(height: Float) {
        if (height3 == height) {
            return
        }

        // In landscape the top inset is taken from the card, otherwise from the web view
        ViewAnimator.registry.withViewport { metrics ->
            if (metrics.getWidth() > metrics.getHeight()) {
                height3 = height - metrics.getInsetTop()
                getWebView()?.setHeight(this.getHeight() - 45f)
            } else {
                height3 = height
                getWebView()?.setHeight(this.getHeight() - (metrics.getInsetTop() + 45f))
            }
        }

        this.setHeightInt(height.toInt())
        markFrameDirty()
        markGraphicsDirty()
    }

    override fun setY(y: Float) {
        // Keeps the card below the top inset in landscape
        ViewAnimator.registry.withViewport { metrics ->
            if (metrics.getWidth() > metrics.getHeight() && y <= metrics.getInsetTop()) {
                super.setY(metrics.getInsetTop())
            } else {
                super.setY(y)
            }
        }
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRoundRectCorners(rect, ThemeColours.Background, getCorners())
    }

    override fun setContentContainer(container: LayoutContainer) {
        contentContainer = container
    }

    override fun getContentContainer(): LayoutContainer {
        return contentContainer
    }

    override fun onSwipeEnd() {
        if (getReplayInProgress() || !getReloadEnabled()) {
            setReplayInProgress(false)
        } else {
            setLockNavigation(false)
            webView?.reload()
        }
    }

    override fun release() {
    }

    override fun shouldOverrideUrl(url: String): Boolean {
        CardContentDefaults.onOverrideUrl(this, url)
        return false
    }

    override fun scrollToPositionAction(webview: WebViewContainer, scrollrunnable: (() -> Unit)?) {
        webview.addDelegate(this)
    }

    override fun onLayoutUpdate() {
        super.onLayoutUpdate()
        //sets the close Button to the right of x
        closeButton.setX(this.getWidth() - closeButton.getWidth())
    }
    override fun onCreateChildren() {
        closeButton.setIncludeInLayout(false)
        closeButton.setTapHandler { event ->
            notifyDelegate()
        }
        this.getContentContainer().setY(45f)

        ViewAnimator.registry.register(this, "setCardOrientation") { metrics ->
            val allowGoBackAndForward = getSearchBar()

            if (metrics.getWidth() > metrics.getHeight()) {
                setWidth(metrics.getWidth() - (metrics.getInsetLeft() + metrics.getInsetRight()))
                getContentContainer().setWidth(getWidth())
                if (allowGoBackAndForward != null) {
                    allowGoBackAndForward.setWidth(getWidth())
                }

                closeButton.setX(getWidth() - closeButton.getWidth())
            } else {
                setWidth(metrics.getWidth())
                getContentContainer().setWidth(metrics.getWidth())
            }
            setY(metrics.getInsetTop())
            if(webView != null){
                webView!!.setWidth(getWidth())
            }
        }

        this.addSubview(this.getContentContainer())
        getContentContainer().setLayout(LayoutFactory.fill())

        PopupManager.register(this)

        this.addSubview(this.closeButton)

        this.release()

        webView?.also { webview ->
            webview.suspended = false
            webview.setPercentWidth(LayoutDefaults.fullWidthPercent)

            ViewAnimator.registry.withViewport { metrics ->
                webview.setHeight(this.getHeight() - (metrics.getInsetTop() + 45f))
            }

            // "casinoRow" is split at its first capital into the two user agent tokens
            val name = "casinoRow"
            val lowercaseIdx = name.indexOfFirst(Char::isUpperCase)
            val lowercase = if (lowercaseIdx != -1) name.substring(0, lowercaseIdx) else ""
            val uppercase = if (lowercaseIdx != -1) name.substring(lowercaseIdx) else ""
            webview.setCustomUserAgent(webview.getWebview().settings.userAgentString + " gwa gen6em examplebook card $lowercase ${uppercase?.lowercase(
                Locale.ROOT)} playstore")
            webview.bypassTouches = true
            if(url != null) {
                webview.loadUrl(url!!)
            }

            this.getContentContainer().addSubview(webview)
            webview.addMessageHandler(GamesCardHandler(this), BridgeEvent.Gaming)
            val timer = AppGlobals.ServiceLocator.appState().inactivityTimer()
            if (timer != null) {
                timer.reset()
            }
        }

        this.getSlideState().setEnabled(true)

        CounterLogger.record(AppSessionEvent.InstantGames)
    }


    private fun notifyDelegate() {
        getDelegate()?.get()?.onCardRemoved(this)
    }

    private fun isAllowedHost(url: String?): Boolean {
        try {
            val host = Uri.parse(url).host ?: return false
            return allowedHosts.any { allowed ->
                host.equals(allowed) || host.endsWith(".$allowed")
            }
        } catch (e: Exception) {
            AppGlobals.ServiceLocator.reporter().report("Error parsing url from Light and Wonder", "Error: ${e}")
        }
        return false
    }

    override fun onBackSwipe(ratio: Float, fromBackButton: Boolean) {
    }

    override fun onUrlChanged2(oldUrl: String, newUrl: String) {
        CardContentDefaults.onPageChanged(this, oldUrl, newUrl)
    }
    override fun onWebViewAttached(webview: WebViewContainer) {
        webview.addDelegateFirst(this)
    }

    override fun onMessage(event: BridgeEvent, data: String) {
        CardContentDefaults.logMessage(this, event, data)
    }

    override fun onBinaryMessage(event: BridgeEvent, data: ByteArray) {
        CardContentDefaults.logBinaryMessage(this, event, data)
    }

    override fun onTopicReceived(topic: String) {
        CardDefaults.onTopicReceived(this, topic)
    }

    override fun onNavigationChanged(switcherHash: String, locationHash: String) {

    }
    override fun onCardRemoved() {
    }
    override fun onCardDisplayed() {
    }
    override fun onCardDismissed() {
    }
    override fun onEnterForeground() {
    }
    override fun onEnterBackground() {
    }
    override fun onCardReady() {
    }
    override fun getOverScroll(): Float {
        return 0f
    }
    override fun setOverScrollRatio(f1: Float) {
    }
    override fun getSlideState(): CardStackState {
        return this.slideState
    }
    override fun setSlideState(cardStackState: CardStackState) {
        this.slideState = cardStackState
    }
    override fun  getSideSwipeable(): Boolean {
        return this.sideSwipeable
    }
    override fun getReturningURL(): String {
        return this.returningURL
    }
    override fun setReturningURL(s: String) {
        this.returningURL = s
    }
    override fun getRemovalNavigationURL(): String {
        return ""
    }
    override fun setSlideRatio(f: Float) {

    }
    override fun getSupportsFullScreenPresentation(): Boolean {
        return false
    }
    override fun getSwitcherMenuOpen(): Boolean {
        return this.switcherMenuOpen
    }
    override fun getRequiresPageControl(): Boolean {
        return this.requiresPageControl
    }
    override fun setRequiresPageControl(requirespagecontrol: Boolean) {
        this.requiresPageControl = requirespagecontrol
    }
    override fun getPageControlFeatureEnabled(): Boolean {
        return this.pageControlFeatureEnabled
    }
    override fun setPageControlFeatureEnabled(pagecontrolfeatureenabled: Boolean) {
        this.pageControlFeatureEnabled = pagecontrolfeatureenabled
    }
    override fun getReloadEnabled(): Boolean {
        return this.reloadEnabled
    }
    override fun setReloadEnabled(reloadEnabled: Boolean) {
        this.reloadEnabled = reloadEnabled
    }
    override fun getReplayInProgress(): Boolean {
        return this.replayInProgress
    }
    override fun setReplayInProgress(replayInProgress: Boolean) {
        this.replayInProgress = replayInProgress
    }
    override fun getInitPageData(): String {
        return this.initPageData
    }
    override fun setInitPageData(initPageData: String) {
        this.initPageData = initPageData
    }
    override fun getCustomUrl(): String? {
        return this.customUrl
    }
    override fun setCustomUrl(customUrl: String?) {
        this.customUrl = customUrl
    }
    override fun getUrl(): String? {
        return this.url
    }
    override fun setUrl(url: String?) {
        this.url = url
    }
    override fun getTopic(): String {
        return this.topic
    }
    override fun setTopic(topic: String) {
        this.topic = topic
    }
    override fun getWebView(): WebViewContainer? {
        return this.webView
    }
    override fun setWebView(webView: WebViewContainer?) {
        this.webView = webView
    }
    override fun getUserNotificationPopupDelegate(): PopupFactory? {
        return this.userNotificationPopupDelegate
    }
    override fun setUserNotificationPopupDelegate(userNotification: PopupFactory?) {
        this.userNotificationPopupDelegate = userNotification
    }
    override fun getCorners(): FloatArray {
        return this.corners
    }
    override fun onSuspendedChanged(suspended: Boolean) {
    }
    override fun onShow() {
          webView?.evaluateScript("""window.postMessage('$POPUP_HIDDEN_MESSAGE')""")
    }
    override fun onHide() {
          webView?.evaluateScript("""window.postMessage('$POPUP_SHOWN_MESSAGE')""")
    }
    override fun showSkeletonLoader() {
        AppGlobals.ServiceLocator.session()?.loadingIndicator()?.setState(LoadingState.Skeleton)
    }
    override fun tearDown() {
        PopupManager.unregister(this)
        val webview = getWebView() ?: return
        webview.evaluateScript("window.dispatchEvent(new Event(\"pagehide\"));")
        getMainModuleDelegate()?.onPause()
        webview.removeMessageHandler(BridgeEvent.Gaming)
        webview.dispose()
    }
    override fun onTopicSwipe() {
        notifyDelegate()
    }
    override fun onSwipeStart() {

    }

    companion object {
        private const val POPUP_SHOWN_MESSAGE = "sp2s.popup.shown"
        private const val POPUP_HIDDEN_MESSAGE = "sp2s.popup.hidden"
    }


}
