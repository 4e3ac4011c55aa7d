/*
 * A card in a card stack that borrows a shared web view container and keeps it in step with the
 * stack. scrollToPositionAction takes the container, registers this card and one
 * CardCallbackAdapter as its delegates, and inserts it as the bottom subview. onWebViewAttached
 * undoes all of that. URL changes reported through onUrlChanged set initPageData from the part
 * after '#' and, for in-play pages, resolve topic by searching the session store tree. Viewport
 * observers and updateWebViewMargin keep the container's height, y position and in-page margin
 * aligned. suppressNextNavigation lets onNavigationChanged cancel the switcher rebuild that
 * onUrlChanged defers until after a scroll.
 */
package com.calbeza.cardstack

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.DataState
import com.calbeza.gen6.data.EventStem
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.DeviceMetrics
import com.calbeza.gen6.ui.JavascriptBridge
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutProperties
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Layout
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.RgbaColor
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.ViewCleanup
import com.calbeza.gen6.ui.ViewportNotifier
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.validation.NestLeveler
import java.lang.ref.WeakReference

open class WebCardView(context: Context): LayoutContainer(context), CardItem, SessionListener, LoadingDelegate {
    override var slideState : CardStackState = CardStackState()
    override var returningScroll: Point2? = null
    override var savedSwipeTopics: SwipeTopics? = null
    override var cardstack: CardStackView? = null
    override var blackground: LayoutView? = null
    override var returningURL = ""
    override var topic: String = ""
    override var delegate: WeakReference<CardStackDelegate>? = null
    override var lockNavigation: Boolean = false
    override var screenshot: Screenshot? = null
    override var pageControlFeatureEnabled: Boolean = false
    /**
     * Set by onNavigationChanged and cleared by the in-play branch of onUrlChanged. If it is true
     * again when that branch's scroll callback runs, the callback skips createSwitcher and only
     * clears the flag.
     */
    private var suppressNextNavigation = false
    override var customUrl: String? = null
    override var switcherMenuOpen: Boolean = false

    override var webView: WebViewContainer? = null
    /**
     * drawGraphics fills this rect, not the rect it is passed. applyDefaultStyle sets it to
     * ScaledRect(0f, 60f, 0f, 60f).
     */
    var drawingRect: ScaledRect = ScaledRect()
    override val sideSwipeable = true
    var webviewHandler: CardCallbackAdapter? = null
    override var initPageData: String = ""
    override var requiresPageControl: Boolean = true
    private var scrollTracker: WebViewLoadingView? = null
    private var headerStyleConfig: HeaderStyleConfig? = null
    private var overScroll : Float = 0.0f
    /**
     * Added to slideState.measureOffset() in the margin that updateWebViewMargin sends to the
     * page. The /A branch of onUrlChanged resets it to 0 after scrolling.
     */
    var previousOverscroll: Float = 0.0f
    var fadeScreenShot : Screenshot? = null

    /**
     * The container's current vertical scroll offset, or 0 when there is no container or no
     * offset.
     */
    private val webviewY: Float
        get() = webView?.scrollOffset?.y ?: 0f

    override val allSwipeTopics: List<String>
        get() = emptyList()

    override val cardSwitcherColour: RgbaColor
        get() = CardStackTheme.Colours.cardSwitcherColour

    override val swipeTopics: SwipeTopics
        get() = SwipeTopics(null, null, null)

    override val supportsFullScreenPresentation: Boolean
        get() = false

    override val removalNavigationURL: String
        get() {
            // Only the second '#' token is kept, so "page#/IP/EV5" gives "/IP/EV5+CC;". A URL with
            // no '#' is logged and yields "".
            val tokens = returningURL.split("#")
            if (tokens.size <= 1) {
                AppGlobals.logger.report(
                    "Webview return URL is invalid, card will show blank",
                    mapOf("URL: " to returningURL)
                )
                return ""
            }
            return tokens[1] + "+CC;"
        }

    companion object {
        val cornerRadii = floatArrayOf(7f,7f,0f,0f)
    }

    // MARK: Lifecycle
    final override fun onCreateChildren() {
        // Starts from an empty layout builder with default properties and options.
        layout = Layout({ }, LayoutProperties(), LayoutFactory.defaultOptions())
        createSwitcher(preselect = false)
        makeTransparent()
        clipsToBounds = false
    }

    private fun createSwitcher(preselect: Boolean, preselectTopic: String? = null, detachStem: Boolean = true) {
        // Takes the classification number from topic: the text after the first 'C', cut before
        // "A_". For example "OVC12A_3_4" gives "12A_3_4", then "12". Without a 'C' the whole topic
        // is used, and a non-numeric result leaves the active classification unchanged.
        val afterClassification = topic.substringAfter('C')
        val classificationId = afterClassification.substringBefore("A_", afterClassification).toIntOrNull()
        if (classificationId != null) {
            NavigationManager.instance.setActiveClassification(classificationId.toString())
        }
        // Each call adds a viewport observer keyed to this card; onCardDestroyed removes the
        // observers keyed to this card.
        ViewportNotifier.addObserver(this) {
            updateWebViewMargin()
        }
        markLayoutDirty()
    }

    private fun String.containsAny(pageDataFlags: List<String>): Boolean {
        // True when any flag occurs as a substring; an empty list gives false.
        return pageDataFlags.any { this.contains(it) }
    }

    // Finds the overview topic of the event whose page data matches, searching the tree depth first
    private fun findOverviewPage(current: Stem, pageData: String): String {
        for (child in current.children) {
            val event = child as? EventStem
            // A match needs pageData to equal exactly "/IP/EV" plus the event id. The result is
            // "OV" followed by the identifier, or bare "OV" when the identifier is null or empty.
            // An empty result means no match anywhere below current.
            if (event != null && pageData == "/IP/EV" + event.eventId) {
                val identifier = event.data.getString(Code.identifier)
                if (!identifier.isNullOrEmpty()) {
                    return "OV" + event.data.getString(Code.identifier)
                }
                return "OV"
            }
            val result = findOverviewPage(child, pageData)
            if (result.isNotEmpty()) {
                return result
            }
        }
        return ""
    }

    private fun loadWebPage(pageData: String) {
        val webView = webView ?: return
        // Reverses the decoding in onUrlChanged: "#IP#EV5" becomes "/IP/EV5", and '^' becomes
        // "%5E".
        webView.navigate(pageData.replace("#", "/").replace("^", "%5E"))
        updateWebViewMargin()
    }

    // Rebuilds a three-part topic with the current feature values
    private fun refreshTopicFeatures(value: String) {
        if (topic.contains("_")) {
            val parts = topic.split("_")
            // Only topics of exactly three '_'-separated parts change. For example "OVInPlay_1_2"
            // keeps "OVInPlay" and swaps in the current featureB parts.
            if (parts.size == 3) {
                topic = parts[0] + "_" + AppGlobals.featureB.partA + "_" + AppGlobals.featureB.partB
            }
        }
    }

    private fun updateWebViewMargin() {
        val webView = webView ?: return
        // Every call adds another observer that resizes and repositions the captured container on
        // viewport changes.
        ViewportNotifier.addObserver { metrics ->
            webView.height = height
            // Shift up slightly while the viewport is noticeably shorter than the screen
            webView.y = if (DeviceMetrics.screenHeight() > metrics.height + 50) webviewY - 3 else webviewY
        }
        // The margin is the slide offset plus previousOverscroll. For example, an offset of 40 and
        // an overscroll of 0 send "(40.0)", since a Float concatenates with its decimal.
        webView.runJavascript(
            JavascriptBridge.methodName(JavascriptMethodNames.SetMargin) + "(" + (slideState.measureOffset() + previousOverscroll) + ")"
        )
    }

    final override fun scrollToPositionAction(webView: WebViewContainer, scrollToPosition: (() -> Unit)?) {
        this.webView = webView
        webView.addDelegate(this)
        webView.setPercentWidth(LayoutDefaults.defaultPercentWidth())
        // The null check stops a repeated hand-over from registering a second adapter.
        // onWebViewAttached clears webviewHandler so the next hand-over creates a fresh one.
        if (webviewHandler == null){
            val handler = CardCallbackAdapter(this)
            webView.addDelegate(handler)
            webviewHandler = handler
        }
        webView.setScrollIndicatorInsets(slideState.measureOffset())
        webView.updateLayout()
        // Index 0 puts the container below any snapshot overlays added later with addSubview.
        insertSubview(webView,0)
        scrollToPosition?.invoke()
        // Runs after the caller's scroll so the margin is computed against the settled position.
        updateWebViewMargin()
        markLayoutDirty()
    }

    final override fun setSlideRatio(ratio: Float) {
    }

    final override fun onSwipeStart() {
    }

    final override fun onSwipeEnd() {
        lockNavigation = false
    }

    override fun getOverScroll(): Float {
        return 0f
    }

    final override fun setOverScrollRatio(ratio: Float) {
        // The ratio is ignored; the container's y is simply reset to its current scroll offset.
        webView?.y = webviewY
    }

    final override fun shouldOverrideUrl(url: String): Boolean {
        // The SessionListener default still runs, but this card never claims the URL.
        super<SessionListener>.shouldOverrideUrl(url)
        return false
    }

    final override fun onNavigationChanged(switcherHash: String, locationHash: String) {
        // Set before loading so that the URL change this load causes does not rebuild the
        // switcher.
        suppressNextNavigation = true
        loadWebPage(locationHash)
    }

    final override fun refreshLayout() {
        super.refreshLayout()
        markLayoutDirty()
    }

    final override fun onNavigateBack() {
    }

    final override fun onLayoutUpdate() {
        super.onLayoutUpdate()
        updateWebViewMargin()
    }

    final override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRoundRectCorners(
            drawingRect,
            CardStackTheme.Colours.cardBackground,
            cornerRadii
        )
    }

    final override fun onBackSwipe(ratio: Float, fromBackButton: Boolean) {
    }

    final override fun onTopicSwipe() {
    }

    final override fun onBinaryMessage(event: BridgeEvent, data: ByteArray) {
        super<SessionListener>.onBinaryMessage(event, data)
    }

    final override fun onCardRemoved() {
    }

    final override fun onCardRefresh() {
        // Covers the card with a still image of its current contents.
        val snapshot = takeSnapshot()
        val imageView = BitmapImageView.fromBitmap(snapshot, context)
        imageView.setPool(true)
        addSubview(imageView)
    }

    final override fun createSnapshotView(context: Context): LayoutView {
        val snapshotView = LayoutView(context)
        val snapshot = takeSnapshot()
        val imageView = BitmapImageView.fromBitmap(snapshot, context)
        imageView.setPreserve(true)
        imageView.setPool(true)
        snapshotView.addSubview(imageView)
        // The wrapper takes the image's size so it matches the snapshot exactly.
        snapshotView.width = imageView.width
        snapshotView.height = imageView.height
        return snapshotView
    }

    final override fun onWebViewAttached(webView: WebViewContainer) {
        // Releases the container: both delegates are removed and webView is cleared, so methods
        // guarded on webView do nothing until the next scrollToPositionAction.
        webView.removeDelegate(this@WebCardView)
        webviewHandler?.let{
            webView.removeDelegate(it)
            webviewHandler = null
        }
        webView.updateLayout()
        this.webView = null
    }

    final override fun onCardAppeared() {
    }

    final override fun onSuspendedChanged(isSuspended: Boolean) {
    }


    final override fun onMessage(event: BridgeEvent, data: String) {
        super<SessionListener>.onMessage(event, data)
    }

    final override fun isSwipeAllowed(): Boolean{
        return false
    }

    final override fun onReady() {
    }

    final override fun onRetry(){
    }

    final override fun onCardDestroyed() {
        // Release is posted to the main looper, so it runs after the current message. Observers
        // are removed synchronously before that.
        Handler(Looper.getMainLooper()).post {
            ViewCleanup.release(this)
        }
        ViewportNotifier.removeObservers(this)
        // Skipped if screenshot is null or not a NestLeveler.
        (screenshot as? NestLeveler)?.let { ViewportNotifier.removeObserver(it, "") }
    }

    final override fun applyDefaultStyle() {
        super.applyDefaultStyle()
        drawingRect = ScaledRect(0f, 60f, 0f, 60f)
    }

    final override fun subscribeToTopic(topic: String) {
        AppGlobals.subscriptionManager.subscribe(topic) { }
    }

    final override fun onUrlChanged(url: String, previousURL: String){
        cardstack?.let{
            // Records an interaction for the previous URL unless the change came from the back
            // button or the new URL contains "+OC".
            if (!it.fromBackButton && !url.contains(other = "+OC")) {
                it.addCardEvent(CardStackView.NavigationDirection.CardInteraction, previousURL)
            }
        }
        // Handles URLs without "OC" that contain "/A" but not "/AX/". The part after '#' is
        // decoded from '/' to '#' and from "%5E" to '^', so "/AS/B1" is stored as "#AS#B1".
        if (!url.contains(other = "OC") && url.contains("/A") && !url.contains("/AX/")) {
            val tokens = url.split("#")
            if (tokens.size > 1) {
                initPageData = tokens[1].replace("/", "#").replace(
                    "%5E",
                    "^"
                )

                topic = ""

                // The snapshot overlay hides the page while it reloads. After the scroll, the
                // skeleton state is announced through the validator queue.
                val snapshotView = LayoutView(context)
                val snapshot = takeSnapshot()
                val imageView = BitmapImageView.fromBitmap(snapshot, context)
                snapshotView.addSubview(imageView)
                imageView.setPool(true)
                snapshotView.width = imageView.width
                snapshotView.height = imageView.height
                addSubview(snapshotView)
                webView?.scrollVertical{
                    previousOverscroll = 0f
                    AppGlobals.validator.enqueue {
                        AppGlobals.user?.loader?.notify(DataState.Skeleton)
                        snapshotView.updateLayout()
                    }
                }

            } else {
                AppGlobals.logger.report(
                    "Webview changed to an invalid URL",
                    mapOf(
                        "CurrentURL" to (webView?.currentURL ?: ""),
                        "PreviousURL" to (webView?.previousURL ?: "")
                    )
                )
            }
        } else if (url.contains("/IP") && previousURL.contains("/IP")) {
            val tokens = url.split("#")
            if (tokens.size > 1) {
                suppressNextNavigation = false
                initPageData = tokens[1].replace("/", "#").replace("%5E", "^")
                topic = ""
                // This is the text after the first 'C' of the whole URL, or the whole URL if it
                // has no 'C'. It is empty only when the first 'C' is the last character, and then
                // it falls back to "1".
                var classificationId = url.substringAfter("C")
                if (classificationId.isEmpty()) {
                    AppGlobals.logger.report("Unable to get Classification ID for In-Play event from push notification", mapOf("URL: " to url))
                    classificationId = "1"
                }
                val overviewNode = AppGlobals.sessionStore.findNode("OVInPlay_" + AppGlobals.featureB.partA + "_" + AppGlobals.featureB.partB)
                // A missing overview node ends the method before any scroll or switcher rebuild.
                if(overviewNode == null) {
                    AppGlobals.logger.report("Unable to get OV topic", mapOf("OVInPlay" to "OVInPlay_${AppGlobals.featureB.partA}_${AppGlobals.featureB.partB}"))
                    return
                }
                // forEach is inline, so the return inside it leaves onUrlChanged itself. If
                // several children match, the last match sets topic; if none match, topic stays
                // "".
                overviewNode.children.forEach { overview ->
                    if (overview.data.getString(Code.identifier) == classificationId) {
                        topic = findOverviewPage(overview, tokens[1])
                        if(topic.isEmpty()) {
                            AppGlobals.logger.report("Unable to update IP LateralSwitcher from pageData", mapOf("PageData: " to initPageData))
                            return
                        }
                    }
                }
                // The switcher is rebuilt only after the scroll, and only when onNavigationChanged
                // has not set the flag in the meantime.
                webView?.scrollVertical{
                    if (suppressNextNavigation) {
                        suppressNextNavigation = false
                    } else {
                        createSwitcher(false, topic)
                    }
                }
            }
        }
    }

    final override fun getWebViewUrl(webView: CardStackWebView): String {
        return validatable(string = webView.previousURL)
    }

    final override fun onRenderComplete() {
        // A finished render only marks the layout for another pass.
        markLayoutDirty()
    }

    final override fun onCardDisappeared() {
    }
}
