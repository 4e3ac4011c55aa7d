/*
 * A card in the card stack that hosts a web view under a close button and carries page state in
 * the URL fragment. The web view is lent to the card: onWebViewAttached registers the card as its
 * delegate and sizes it, and onWebViewDetached drops both. Fragments are decoded in onUrlChanged2
 * by turning '/' into '#' and '%5E' into '^', and loadPageData encodes them in reverse before
 * navigating. Layout runs through ViewAnimator, which is registered in onCreateChildren, released
 * in tearDown, and feeds viewport metrics to adjustLayout. Most swipe and lifecycle hooks do
 * nothing.
 */
package com.calbeza.cardstack

import android.content.Context
import android.graphics.Bitmap
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.DataState
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.RgbaColor
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.ui.WebViewContainer
import java.lang.ref.WeakReference
import app.theme.ThemeColours

class WebPageCard(context: Context) : LayoutContainer(context), CardItem, SessionListener {

    override var delegate: WeakReference<CardStackDelegate>? = null
        set(value) {
            field = value
        }

    override var screenshot: Screenshot? = null
        set(value) {
            field = value
        }

    override var blackground: LayoutView? = null
        set(value) {
            field = value
        }

    override var returningScroll: Point2? = null
        set(value) {
            field = value
        }

    override var webView: WebViewContainer? = null
        set(value) {
            field = value
        }

    override var topic: String = ""
        set(value) {
            field = value
        }

    override var returningURL: String = ""
        set(value) {
            field = value
        }

    override var slideState: CardStackState = CardStackState()
        set(value) {
            field = value
        }

    override var initPageData: String = ""
        set(value) {
            field = value
        }

    override var lockNavigation: Boolean = false
        set(value) {
            field = value
        }

    override var savedSwipeTopics: SwipeTopics? = null
        set(value) {
            field = value
        }

    /**
     * Readable through CardItem, but only this class may assign it.
     */
    override var sideSwipeable: Boolean = false
        private set(value) {
            field = value
        }

    override var cardstack: CardStackView? = null
        set(value) {
            field = value
        }

    override var switcherMenuOpen: Boolean = false
        private set(value) {
            field = value
        }

    override var customUrl: String? = ""
        set(value) {
            field = value
        }

    override var backgroundColor: RgbaColor = ThemeColours.colour5526612
        set(value) {
            field = value
        }

    /**
     * The lazy value comes from the companion's emptyList, so it is always an empty list.
     */
    override val allSwipeTopics: List<String> by lazy { emptyList() }

    /**
     * Read once through defaultBackgroundColour on first access, then cached by lazy.
     */
    override val cardSwitcherColour: RgbaColor by lazy { defaultBackgroundColour() }

    override val swipeTopics: SwipeTopics
        get() = super<CardItem>.swipeTopics

    /**
     * Takes the segment between the first and any second '#' in returningURL and appends '+CC;'.
     * For example, 'app#games/list#x' gives 'games/list+CC;'. Without a '#', it logs an error and
     * returns an empty string.
     */
    override val removalNavigationURL: String
        get() {
            var str : String = ""
            val parts = this.returningURL.split("#")
            if(parts.size > 1)
                str = parts[1] + "+CC;"
            else {
                AppGlobals.logger.error("Webview return URL is invalid, card will show blank", mapOf("returningURL: " to this.returningURL))
            }
            return str
        }

    override fun loadTopic(arg1: String) {
        super<CardItem>.loadTopic(arg1)
    }

    /**
     * Setting the height also resizes any attached web view to the new height minus the slide
     * offset. For example, a height of 800 with an offset of 60 gives the web view 740.
     */
    override var height: Float
        get() = super.height
        set(arg1) {
            super.height = arg1
            val webView = this.webView
            if (webView != null) {
                webView.height = this.height - this.slideState.measureOffset()
            }
        }

    /**
     * Formats the web view's previous URL, not its current one.
     */
    override fun getWebViewUrl(webView: CardStackWebView): String {
        return UrlFormatter.format(webView.previousURL)
    }

    override val overScroll: Float
        get() = 0.toFloat()

    override fun isSwipeAllowed(): Boolean {
        return false
    }

    /**
     * Both page-control flags always read false, and any assignment is discarded.
     */
    override final var requiresPageControl: Boolean
        get() = false
        set(@Suppress("UNUSED_PARAMETER") arg2) { }

    override final var pageControlFeatureEnabled: Boolean
        get() = false
        set(@Suppress("UNUSED_PARAMETER") arg1) { }

    /**
     * The SessionListener default runs only for its side effects; this override always answers
     * false.
     */
    override final fun shouldOverrideUrl(arg1: String): Boolean {
        super<SessionListener>.shouldOverrideUrl(arg1)
        return false
    }

    override final fun onUrlChanged2(url: String, previousURL: String) {
        // The match is case-sensitive, and any URL containing 'OC' is ignored entirely.
        if (url.contains("OC", false)) {
            return
        }
        else {
            val parts = url.split("#")
            // With no fragment, it logs the web view's current and previous URLs and stops,
            // leaving initPageData and topic unchanged.
            if (parts.size<=1) {
                val reporter = AppGlobals.logger
                val currentURL = this.webView?.currentURL ?: ""
                val pair = Pair("CurrentURL: ", currentURL)
                val webPreviousURL = this.webView?.previousURL ?: ""
                reporter.error("Webview changed to an invalid URL", mapOf(pair, Pair("PreviousURL: ", webPreviousURL)))
                return
            }
            // This reverses loadPageData's encoding, so 'games/list%5E2' becomes 'games#list^2'.
            // Only the text up to any second '#' is kept.
            this.initPageData = parts[1].replace("/", "#").replace("%5E", "^")
            this.topic = ""
            val view = LayoutView(this.context)
            // A snapshot of the card is laid over it as an overlay before the new page renders.
            val bitmap: Bitmap = this.takeSnapshot()
            val imageView = BitmapImageView.fromBitmap(bitmap, this.context)
            view.addSubview(imageView)
            imageView.pool = true
            view.width = imageView.width
            view.height = imageView.height
            this.addSubview(view)
            // The overlay is passed to onRenderEnd wrapped with kind 0. If no web view is
            // attached, the overlay is still added but nothing is registered for it.
            val renderCallback: SupplierRouter = SupplierRouter(view, 0)
            this.webView?.onRenderEnd(renderCallback)
            return
        }
    }

    /**
     * switcherHash is ignored; only the location hash is loaded.
     */
    override fun onNavigationChanged(switcherHash: String, locationHash: String) {
        this.loadPageData(locationHash)
    }

    override fun onBinaryMessage(bridgeEvent: BridgeEvent, message: ByteArray) {
        super<SessionListener>.onBinaryMessage(bridgeEvent, message)
    }

    override fun onMessage(arg1: BridgeEvent, arg2: String) {
        super<SessionListener>.onMessage(arg1, arg2)
    }

    override val supportsFullScreenPresentation: Boolean
        get() = false

    override fun setSlideRatio(arg1: Float) {
        // nop
    }

    /**
     * ViewAnimator registration passes viewport metrics into adjustLayout, and it stays in place
     * until tearDown unregisters this card. The close button becomes the first child here.
     */
    override fun onCreateChildren() {
        this.makeTransparent()
        this.clipsToBounds = true
        this.addSubview(this.container)
        ViewAnimator.register(this) { adjustLayout(this, it) }
        this.slideState.enabled = true
    }

    override fun onSwipeStart() {
        // nop
    }

    override fun onSwipeEnd() {
        // nop
    }

    override fun onBackSwipe(arg1: Float, arg2: Boolean) {
        // nop
    }

    override fun tearDown() {
        ViewAnimator.unregister(this)
    }

    override fun onCardDetached() {
        // nop
    }

    override fun onNavigateBack() {
        // nop
    }

    override fun onCardRefresh() {
        // nop
    }

    /**
     * When no web view is attached, it does nothing, not even updating initPageData. Otherwise it
     * stores the raw data and navigates to its encoded form, so 'games#list^2' becomes
     * 'games/list%5E2'.
     */
    private fun loadPageData(pageData: String) {
        val cardstackWeb = this.webView
        if (cardstackWeb == null) {
        }
        else {
            this.initPageData = pageData;
            cardstackWeb.navigateToHash(pageData.replace("#", "/").replace("^", "%5E"))
        }
    }

    /**
     * The card leaves the web view's delegates and clears its reference, so the web view is only
     * held between onWebViewAttached and here.
     */
    override fun onWebViewDetached(webView: WebViewContainer) {
        super<CardItem>.onWebViewDetached(webView)
        webView.removeDelegate(this);
        this.webView = null
    }

    /**
     * The web view starts at y 0 with the offset-reduced height and is inserted at index 0, ahead
     * of existing children. scrollToPosition runs only after this setup.
     */
    override final fun onWebViewAttached(webView: WebViewContainer, scrollToPosition: (() -> Unit)?) {
        this.webView = webView
        webView.addDelegate(this)
        webView.percentWidth = LayoutDefaults.fullWidth
        webView.setY(0.toFloat())
        webView.height = this.height - this.slideState.measureOffset()
        this.insertSubview(webView, 0)
        if (scrollToPosition != null) {
            scrollToPosition.invoke()
        }
    }

    override fun onOverScroll(value: Float) {
        // nop
    }

    /**
     * Fills the rect using the four values in cornerRadii, two of 7 and two of 0.
     */
    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRoundRectCorners(rect, ThemeColours.colour0, cornerRadii)
    }

    /**
     * Does nothing when no delegate is set or its referent has been cleared. Otherwise it reports
     * this card as removed.
     */
    final fun notifyDelegate() {
        val wkReference1 = this.delegate
        if (wkReference1 == null) {
        }
        else {
            val listener = wkReference1.get();
            if (listener == null) {
            }
            else {
                listener.onCardRemoved(this)
                return
            }
        }
    }

    /**
     * A topic swipe removes the card through notifyDelegate.
     */
    override fun onTopicSwipe() {
        this.notifyDelegate()
    }

    override fun onRetry2() {
        // nop
    }

    override fun onReady2() {
        // nop
    }

    override fun onClose2() {
        // nop
    }

    override fun onCardRemoved() {
        // nop
    }

    /**
     * Like the overlay in onUrlChanged2, but the image is also marked preserve and the holder has
     * includeInLayout set to false.
     */
    override fun createBlackground(context: Context): LayoutView {
        var view : LayoutView = LayoutView(context)
        val bitmap : Bitmap = this.takeSnapshot()
        var bitmapImage : BitmapImageView = BitmapImageView.fromBitmap(bitmap, context)
        bitmapImage.preserve = true
        bitmapImage.pool = true
        view.addSubview(bitmapImage)
        view.width = bitmapImage.width
        view.height = bitmapImage.height
        view.includeInLayout = false
        return view
    }

    override fun onSuspendedChanged(arg1: Boolean) {
        // nop
    }

    // Positions above the slide offset are ignored; the card only follows them while the web view is scrolled to the top.
    override fun setY(y: Float) {
        // For example, with an offset of 60, a y of 40 or 60 changes nothing. A y of 100 is
        // applied only if the web view is scrolled to the top; otherwise, including when no web
        // view is attached, the card is pinned at 60.
        if (y <= this.slideState.measureOffset()) {
            return
        }
        val webView = this.webView
        if (webView != null && webView.scrollIsAtTop) {
            super.setY(y)
        } else {
            super.setY(this.slideState.measureOffset())
        }
    }


    /**
     * The close button child; its height sets the web view's y in onLayoutSize.
     */
    private val container: CardCloseButton = CardCloseButton(context)

    companion object {

        private val cornerRadii: FloatArray = floatArrayOf(7f, 7f, 0f, 0f)

        // Reached from the ViewAnimator registration and from SwitchedCallback kind 6.
        @JvmStatic
        fun adjustLayout(card: WebPageCard, metrics: ViewportMetrics) {
            onLayoutSize(card, metrics)
            return
        }

        @JvmStatic
        fun showSkeleton(v: LayoutView) {
            showSkeletonAndComplete(v)
            return
        }

        // Despite its name, it only enqueues SupplierRouter kind 1 for the view on
        // AppGlobals.validator.
        @JvmStatic
        fun runOnMainThread(arg0: LayoutView) {
            postPageAction(arg0)
            return
        }

        private fun postPageAction(view: LayoutView) {
            AppGlobals.validator.enqueue(SupplierRouter(view, 1))
            return
        }

        // The snapshot overlay leaves the card once the page has rendered.
        private fun showSkeletonAndComplete(view: LayoutView) {
            view.updateLayout();
            return
        }

        private fun loadBackgroundColour(): RgbaColor {
            return ThemeColours.colour3064211
        }

        @JvmStatic
        fun defaultBackgroundColour(): RgbaColor {
            return loadBackgroundColour()
        }

        // The qualified call is required, because an unqualified emptyList() here would resolve to
        // this function and recurse.
        private fun emptyList(): List<String> {
            return kotlin.collections.emptyList()
        }

        // Order matters here. setY runs first and is subject to the slide-offset clamp, then the
        // web view is placed below the close button. It then keeps the offset-reduced height.
        private fun onLayoutSize(card: WebPageCard, metrics: ViewportMetrics) {
            card.setY(metrics.insetTop)
            val cardstackWeb = card.webView
            if (cardstackWeb != null) {
                // For example, a close button 48 high places the web view's top at 48.
                cardstackWeb.setY(card.container.height)
            }
            val cardstackWeb2 = card.webView
            if (cardstackWeb2 != null) {
                // The height ignores the close-button shift and is only reduced by the slide
                // offset.
                cardstackWeb2.height = card.height - card.slideState.measureOffset()
                return
            }
        }
    }
}
