/*
 * Hosts a games page in a web view inside a card of the card stack. onCreateChildren adds a
 * content container and the web view, sets a custom user agent, loads url, attaches a bridge
 * handler for gaming events and registers viewport callbacks. Those callbacks size the web view
 * from height2 minus the top inset; the height setter updates height2 through a callback it
 * registers. Windows the page tries to open are caught by chromeClient and routed to a new web
 * card or to this card's own web view. The web view is freed only in tearDown, since release does
 * nothing.
 */
package com.calbeza.cardstack

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.theme.ThemeColours
import com.calbeza.activitylimitmodule.RealityCheckManager
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.RgbaColor
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.AppSessionEvent
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.mainmodule.CasinoWebsiteView
import java.lang.ref.WeakReference

/**
 * Card in the card stack that hosts the games web view.
 */
class GamesCard(context: Context) : LayoutContainer(context), CardItem, CardContent {

    // Declared first so it exists when the web view below is created with it
    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        // Gives the page a throwaway child web view as the target of its new window, only to learn
        // the URL it loads; returns false, creating no window, when the message object is not a
        // WebViewTransport.
        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return false
            // Null when the calling view or its context is null; the transport then receives null.
            val childWebView = view?.context?.let { WebView(it) }

            childWebView?.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

                    // A blank page is allowed to load; only the next, real URL is intercepted.
                    if (url == "about:blank") {
                        return
                    }
                    // Stops the child so the page never shows in it.
                    view?.stopLoading()
                    // A null link list gives an empty matcher.
                    val externalLinks = CasinoWebsiteView.externalLinks ?: emptyList()
                    val externalLinkMatcher = ExternalLinkMatcher(externalLinks)

                    if (externalLinkMatcher.matchesUrl(url)) {
                        // Matching links open a new web card when the card sits in a stack;
                        // without a stack, and for every other link, this card's own web view
                        // navigates to the URL.
                        if (cardstack != null && url != null) {
                            WebCardView2.openPage(context, cardstack!!, url)
                        } else if (url != null) {
                            webView?.navigateURL(url)
                        }
                    } else {
                        if (url != null) {
                            webView?.navigateURL(url)
                        }
                    }

                    // The child is destroyed after its first real URL, so each opened window
                    // yields at most one navigation.
                    childWebView?.destroy()
                }
            }

            // Handing over the child and sending the message completes the window request; without
            // it the page's open call gets no window.
            transport.webView = childWebView
            resultMsg.sendToTarget()
            return true
        }
    }

    /**
     * The metrics are unused; height2 is what applyOrientation and resizeWebView read.
     */
    private fun storeHeight(card: GamesCard, newHeight: Float, it: ViewportMetrics) {
        card.height2 = newHeight
    }

    /**
     * Landscape applies when width exceeds height; the card then drops the side insets, e.g. width
     * 2400 with insets 80 and 80 gives 2240. Portrait takes the full width and a y from
     * slideState. In both cases the web view sits at y 0 inside a container placed at insetTop,
     * with height height2 minus insetTop.
     */
    private fun applyOrientation(card: GamesCard, it: ViewportMetrics) {
        card.webView?.y = 0f
        contentContainer.y = it.insetTop
        if (it.width > it.height) {
            width = it.width - (it.insetRight + it.insetLeft)
            contentContainer.width = width
            webView?.height = (height2 - it.insetTop)
        } else {
            y = slideState.measureOffset()
            contentContainer.y = it.insetTop
            width = it.width
            contentContainer.width = it.width
            webView?.height = (height2 - it.insetTop)
        }
        webView?.width = width
    }

    override var pageControlFeatureEnabled: Boolean = false
    override var replayInProgress: Boolean = false
    override val sideSwipeable: Boolean = false
    override val switcherMenuOpen: Boolean = false
    override val cardSwitcherColour: RgbaColor = ThemeColours.colour16777215

    override var userNotificationPopupDelegate: PopupFactory? = null
    override var delegate: WeakReference<CardStackDelegate>? = null
    override var screenshot: Screenshot? = null
    override var blackground: LayoutView? = null
    override var returningURL: String = ""
    override var returningScroll: Point2? = null
    override val removalNavigationURL: String
        get() = ""
    override var topic: String = ""
    override var slideState: CardStackState = CardStackState()
    override var webView: WebViewContainer? = WebViewContainer(context, chromeClient)
    override var initPageData: String = ""
    override var lockNavigation: Boolean = false
    override var savedSwipeTopics: SwipeTopics? = null
    override var requiresPageControl: Boolean = false
    override var cardstack: CardStackView? = null
    override var customUrl: String? = ""
    override var mainModuleDelegate: MainModuleDelegate? = null
    override var url: String? = ""
    /**
     * Radii passed to fillRoundRectCorners in drawGraphics: two at 10, two at 0.
     */
    override val corners: FloatArray = floatArrayOf(10f, 10f, 0f, 0f)

    override var contentContainer: LayoutContainer = LayoutContainer(context)

    override var supportsFullScreenPresentation: Boolean = false
    override var searchBar: SearchBarView? = null
    override val allSwipeTopics: List<String> = emptyList()
    override var reloadEnabled: Boolean = true
    /**
     * Last height stored through storeHeight; the height setter compares against it.
     */
    var height2: Float = 0f

    override val cardContext: Context
        get() = context

    override fun getWebViewUrl(webView: CardStackWebView): String = ""

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRoundRectCorners(
            rect,
            ThemeColours.colour14540253,
            corners
        )
    }

    override fun onNavigateBack() {

    }

    /**
     * Registers the orientation callback, attaches the content container and web view, then
     * enables sliding and logs the session event.
     */
    override fun onCreateChildren() {
        supportsFullScreenPresentation = true
        ViewAnimator.register(this, "setCardOrientation") { metrics: ViewportMetrics ->
            applyOrientation(this, metrics)
        }
        contentContainer.let {
            addSubview(it)
            it.layout = LayoutFactory.verticalLayout()

            // Makes this card receive onShow and onHide; undone in tearDown.
            PopupManager.addListener(this)
        }

        webView?.let {
            it.suspended = false
            it.percentWidth = LayoutDefaults.fullWidth
            // Stays locked until a swipe end reloads the page.
            lockNavigation = true
            ViewAnimator.register { viewportMetrics ->
                resizeWebView(it, this, viewportMetrics)
            }

            // Splits the row name at its first capital, e.g. "casino" and "row"
            val title = "casinoRow"
            var splitIndex = -1
            for ((i, it) in title.iterator().withIndex()) {
                if (it.isUpperCase()) {
                    splitIndex = i
                    break
                }
            }
            // With no capital letter, both parts stay empty.
            var first = ""
            var second = ""
            if (splitIndex != -1) {
                first = title.substring(startIndex = 0, endIndex = splitIndex)
                second = title.substring(splitIndex)
            }
            // Appends fixed tokens and the two name parts to the web view's default user agent.
            it.customUserAgent = "${it.webview.settings.userAgentString} gwa gen6em acmeplay card $first ${second.lowercase()} playstore"

            it.bypassTouches = true
            // Only a non-null url is loaded; the empty default is passed on as it is.
            url?.let { pageUrl -> it.navigateURL(pageUrl) }
            contentContainer.addSubview(it)
            // Removed again in tearDown before the web view is released.
            it.addMessageHandler(GamesCardHandler(this), BridgeEvent.Gaming)

            RealityCheckManager.getInstance().flagActivityCheck()
        }
        slideState.enabled = true
        CounterLogger.logSessionEvent(AppSessionEvent.InstantGames)
    }

    /**
     * Order matters: the page gets a pagehide event while its bridge handler still exists, then
     * the handler is removed and the web view released. With no web view only the popup listener
     * is removed.
     */
    override fun tearDown() {
        PopupManager.removeListener(this)
        val webView = webView
        if (webView == null) {
            return
        }
        webView.evaluateJavaScript("window.dispatchEvent(new Event(\"pagehide\"));")
        mainModuleDelegate?.onPause()
        webView.removeMessageHandler(BridgeEvent.Gaming)
        webView.release()
    }

    override fun onCardRefresh() {

    }

    /** The web view is released with the card, in tearDown. */
    override fun release() {}

    override fun onCardDetached() {

    }

    override fun onCardRemoved() {

    }

    override fun onSwipeStart() {

    }

    /**
     * A replay flag is consumed once and suppresses the reload; with reloading disabled the flag
     * is cleared too. Otherwise navigation unlocks and the page reloads.
     */
    override fun onSwipeEnd() {
        if (replayInProgress || !reloadEnabled) {
            replayInProgress = false
        } else {
            lockNavigation = false
            webView?.reload()
        }
    }

    /**
     * Only notifies the delegate while its weak reference still holds it.
     */
    override fun onTopicSwipe() {
        delegate?.let {
            it.get()?.onCardRemoved(this)
        }
    }

    override fun onNavigationChanged(switcherHash: String, locationHash: String) {
    }

    override fun onWebViewAttached(webView: WebViewContainer, scrollToPosition: (() -> Unit)?) {
        webView.addDelegate(this)
    }

    override fun onWebViewDetached(webView: WebViewContainer) {
        webView.removeDelegate(this)
    }

    /**
     * The interface's result is discarded; false is always returned.
     */
    override fun shouldOverrideUrl(url: String): Boolean {
        super<CardContent>.shouldOverrideUrl(url)
        return false
    }

    override fun onClose2() {

    }

    override fun onRetry2() {
    }

    /**
     * Builds a view holding a pooled bitmap snapshot of this card, sized to the snapshot and kept
     * out of layout.
     */
    override fun createBlackground(context: Context): LayoutView {
        return LayoutView(context).also { view ->
            takeSnapshot().let {
                BitmapImageView.fromBitmap(it, context).apply {
                    preserve = true
                    pool = true
                    view.addSubview(this)
                    view.width = this.width
                    view.height = this.height
                }
            }
            view.includeInLayout = false
        }
    }

    /**
     * The card is pinned at y 0 whatever value is passed.
     */
    override fun setY(y: Float) {
        super.setY(0f)
    }

    override var height: Float
        get() = super.height
        set(value) {
            // Compared against height2, the last stored height, not the current view height.
            if (height2 == value) {
                return
            }
            // Registers the height2 update, then applies the height and marks layout and drawing
            // for refresh.
            ViewAnimator.register { storeHeight(this, value, it) }
            super.height = value
            markLayoutDirty()
            markGraphicsDirty()
        }

    override fun onHide() {
        // Tells the page through postMessage that a popup was hidden; onShow sends the shown
        // message the same way.
        webView?.evaluateJavaScript("window.postMessage('${POPUP_HIDDEN_MESSAGE}')")
    }

    override fun onShow() {
        webView?.evaluateJavaScript("window.postMessage('${POPUP_SHOWN_MESSAGE}')")
    }

    override fun onSuspendedChanged(suspended: Boolean) {
    }

    override fun setSlideRatio(ratio: Float) {
    }

    override fun onBackSwipe(ratio: Float, fromBackButton: Boolean) {
    }

    override fun isSwipeAllowed(): Boolean = false


    companion object {
        private const val POPUP_SHOWN_MESSAGE = "sp2s.popup.shown"
        private const val POPUP_HIDDEN_MESSAGE = "sp2s.popup.hidden"

        /**
         * Example: height2 1000 and insetTop 40 give the web view a height of 960.
         */
        private fun resizeWebView(webView: WebViewContainer, card: GamesCard, it: ViewportMetrics) {
            webView.height = card.height2 - it.insetTop
        }
    }
}
