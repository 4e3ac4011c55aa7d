/*
 * A card in the card stack that shows a web page in a WebViewContainer, placed below a 45-unit
 * header band that holds a close button. onCreateChildren builds the views, sets the user agent,
 * loads url and registers callbacks with ViewAnimator.registry; those callbacks, like the height
 * setter and setY, size and place the card from screen metrics and insets. Links that open a new
 * window pass through chromeClient: hosts in allowedHosts go to an external app, and other hosts
 * load in the card's own web view. Popup visibility is posted to the page as messages. tearDown
 * removes the popup listener, message handler and web view in turn, and tapping close or a topic
 * swipe reports removal to the delegate.
 */
package com.calbeza.cardstack

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.theme.ThemeColours
import com.calbeza.activitylimitmodule.RealityCheckManager
import com.calbeza.gen6.data.AppGlobals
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

    /**
     * Declared before webView because webView's initializer passes it to WebViewContainer; Kotlin
     * initializes properties in order, so declaring it later would pass null.
     */
    private val chromeClient: WebChromeClient = object: WebChromeClient() {

        /** Pages opened in a new window are either handed to an external app or loaded in the card's web view. **/
        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            // With no transport in the message there is nothing to attach a new view to, so the
            // request is declined by returning false.
            val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return false

            // The new WebView is used only to catch the first real URL the window starts loading;
            // loading is stopped there and the URL is routed by host.
            val newWebView = view?.context?.let {
                WebView(it)
            }?.apply {
                webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        // about:blank is let through so the new window can start; only the next
                        // URL is routed.
                        if (url == "about:blank")
                            return

                        view?.stopLoading()

                        // Allowed hosts open through ACTION_VIEW in another app; if no activity
                        // handles it, the exception is caught and the URL is dropped.
                        if (isAllowedHost(url)) {
                            try {
                                view?.context?.startActivity(Intent(Intent.ACTION_VIEW).apply {
                                    setData(Uri.parse(url))
                                })
                            } catch (e: ActivityNotFoundException) {
                            }
                        }
                        else {
                            if (url != null)
                                // Here webView is the card's property, since WebView has no member
                                // of that name, so other hosts replace the page in the card
                                // itself.
                                webView?.navigateURL(url)
                        }
                    }
                }
            }
            // Handing the view back through the transport and sending the message completes the
            // window creation that the true return reports.
            transport.webView = newWebView
            resultMsg.sendToTarget()
            return true;
        }
    }
    override var webView: WebViewContainer? = WebViewContainer(context, chromeClient)
    override var initPageData: String = ""
    override val sideSwipeable: Boolean = true
    override var customUrl: String? = ""
    override var url: String? = ""
    /**
     * Two radii of 10 and two of 0, passed to fillRoundRectCorners in drawGraphics.
     */
    override val corners = floatArrayOf(10f, 10f, 0f, 0f)
    private val closeButton = CloseIconView(context)
    override var contentContainer: LayoutContainer = LayoutContainer(context)
    /**
     * Backs the height getter; the setter may store less than it was given.
     */
    private var height3 = 0f
    override var requiresPageControl = false
    override var pageControlFeatureEnabled = false
    override var userNotificationPopupDelegate: PopupFactory? = null
    override var delegate: WeakReference<CardStackDelegate>? = null
    override var screenshot: Screenshot? = null
    private var background: LayoutView? = null
    override var returningScroll: Point2? = null
    override var lockNavigation = false
    override var savedSwipeTopics: SwipeTopics? = null
    override var cardstack: CardStackView? = null
    override var switcherMenuOpen = false
    override var mainModuleDelegate: MainModuleDelegate? = null
    override var searchBar: SearchBarView? = null
    override var replayInProgress = false
    override var reloadEnabled = true
    override val cardSwitcherColour = ThemeColours.iconColour
    override var returningURL: String = ""
    override var topic: String = ""
    override var slideState = CardStackState()
    private val allTopics: List<String> = emptyList()
    /**
     * Checked by isAllowedHost, which accepts a host equal to an entry or ending in "." plus the
     * entry.
     */
    private val allowedHosts = listOf(
        "external-helpfiles.ext.nyxop.net",
        "dqxg5wi5d9wvb.cloudfront.net",
        "gdm-eu-stage.ext.nyxop.net",
        "ordenacionjuego.es"
    )

    /**
     * Wraps a snapshot of the card in a view sized to that image and kept out of layout, so it
     * does not shift sibling views.
     */
    override fun createBlackground(context: Context): LayoutView {
        val v = LayoutView(context)
        val bitmap = takeSnapshot()
        val imageView = BitmapImageView.fromBitmap(bitmap, context).apply {
            preserve = true
            pool = true
        }
        v.addSubview(imageView)
        v.width = imageView.width
        v.height = imageView.height
        v.includeInLayout = false
        return v;
    }

    /**
     * Reads and writes the private background field.
     */
    override var blackground: LayoutView?
        get() {
            return background
        }
        set(background) {
            this.background = background
        }

    override val allSwipeTopics: List<String>
        get() {
            return allTopics
        }
    override fun isSwipeAllowed(): Boolean {
        return false
    }
    override fun getWebViewUrl(webView: CardStackWebView): String {
        return ""
    }
    override val cardContext: Context
        get() {
            return context
        }

    override var height: Float
        get() {
            return height3
        }
        set(height) {
            // Returning on an unchanged value avoids registering another metrics callback and
            // marking the frame and graphics dirty again.
            if (height3 == height) {
                return
            }

            // In landscape the top inset is taken from the card, otherwise from the web view
            ViewAnimator.registry.register { metrics ->
                if (metrics.width > metrics.height) {
                    // The getter returns height3, so the web view gets height3 minus the header.
                    // With height 800 and insetTop 24 in landscape, height3 is 776 and the web
                    // view 731; in portrait, height3 is 800 and the web view 800 - (24 + 45) =
                    // 731.
                    height3 = height - metrics.insetTop
                    webView?.height = this.height - 45f
                } else {
                    height3 = height
                    webView?.height = this.height - (metrics.insetTop + 45f)
                }
            }

            // heightInt takes the height given, not the inset-adjusted height3.
            this.heightInt = height.toInt()
            markFrameDirty()
            markGraphicsDirty()
        }

    /**
     * With insetTop 24 in landscape, setY(0) and setY(24) both place the card at 24, and setY(30)
     * stays at 30; in portrait y is used unchanged.
     */
    override fun setY(y: Float) {
        // Keeps the card below the top inset in landscape
        ViewAnimator.registry.register { metrics ->
            if (metrics.width > metrics.height && y <= metrics.insetTop) {
                super.setY(metrics.insetTop)
            } else {
                super.setY(y)
            }
        }
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRoundRectCorners(rect, ThemeColours.background, corners)
    }

    /**
     * A swipe that ends during a replay, or while reload is disabled, only clears the replay flag;
     * otherwise navigation is unlocked and the page reloads.
     */
    override fun onSwipeEnd() {
        if (replayInProgress || !reloadEnabled) {
            replayInProgress = false
        } else {
            lockNavigation = false
            webView?.reload()
        }
    }

    override fun release() {
    }

    override fun shouldOverrideUrl(url: String): Boolean {
        // Whatever the interface default returns is ignored, and false leaves every URL to load in
        // the web view.
        super<CardContent>.shouldOverrideUrl(url)
        return false
    }

    override fun onWebViewAttached(webview: WebViewContainer, scrollrunnable: (() -> Unit)?) {
        // Pairs with onWebViewDetached, which removes the same delegate.
        webview.addDelegate(this)
    }

    override fun onLayoutUpdate() {
        super.onLayoutUpdate()
        //sets the close Button to the right of x
        closeButton.setX(this.width - closeButton.width)
    }
    override fun onCreateChildren() {
        // Kept out of layout so its x can be set by hand in onLayoutUpdate and in the orientation
        // callback.
        closeButton.includeInLayout = false
        // A tap reports the card as removed to the delegate through notifyDelegate.
        closeButton.tapHandler = { event ->
            notifyDelegate()
        }
        // The 45-unit band above the content holds the close button; every web view height below
        // subtracts the same 45.
        this.contentContainer.setY(45f)

        // Registered under this owner and key. In landscape, with metrics width 2000 and insets of
        // 80 on the left and right, the card, content and search bar held in allowGoBackAndForward
        // become 1840 wide.
        ViewAnimator.registry.register(this, "setCardOrientation") { metrics ->
            val allowGoBackAndForward = searchBar

            if (metrics.width > metrics.height) {
                width = metrics.width - (metrics.insetLeft + metrics.insetRight)
                contentContainer.width = width
                if (allowGoBackAndForward != null) {
                    allowGoBackAndForward.width = width
                }

                closeButton.setX(width - closeButton.width)
            } else {
                width = metrics.width
                contentContainer.width = metrics.width
            }
            // Goes through the overridden setY, so the landscape clamp to insetTop applies.
            setY(metrics.insetTop)
            if(webView != null){
                webView!!.width = width
            }
        }

        this.addSubview(this.contentContainer)
        contentContainer.layout = LayoutFactory.verticalLayout()

        // Makes onShow and onHide fire for popups; tearDown removes the listener.
        PopupManager.addListener(this)

        this.addSubview(this.closeButton)

        this.release()

        webView?.also { webview ->
            webview.suspended = false
            webview.percentWidth = LayoutDefaults.fullWidth

            // With card height 800 and insetTop 24, the web view becomes 731 tall.
            ViewAnimator.registry.register { metrics ->
                webview.height = this.height - (metrics.insetTop + 45f)
            }

            // "casinoRow" is split at its first capital into the two user agent tokens
            val name = "casinoRow"
            // The first capital in "casinoRow" is at index 6, giving "casino" and "Row", which is
            // lowercased to "row"; with no capital, both tokens would be empty.
            val lowercaseIdx = name.indexOfFirst(Char::isUpperCase)
            val lowercase = if (lowercaseIdx != -1) name.substring(0, lowercaseIdx) else ""
            val uppercase = if (lowercaseIdx != -1) name.substring(lowercaseIdx) else ""
            webview.customUserAgent = (webview.webview.settings.userAgentString + " gwa gen6em examplebook card $lowercase ${uppercase?.lowercase(
                Locale.ROOT)} playstore")
            webview.bypassTouches = true
            if(url != null) {
                webview.navigateURL(url!!)
            }

            this.contentContainer.addSubview(webview)
            // Messages of type BridgeEvent.Gaming from the page go to a GamesCardHandler bound to
            // this card; tearDown removes the handler.
            webview.addMessageHandler(GamesCardHandler(this), BridgeEvent.Gaming)
            RealityCheckManager.getInstance().flagActivityCheck()
        }

        this.slideState.enabled = true

        CounterLogger.logSessionEvent(AppSessionEvent.InstantGames)
    }

    private fun notifyDelegate() {
        // Does nothing when no delegate is set or the weak reference has been cleared.
        delegate?.get()?.onCardRemoved(this)
    }

    private fun isAllowedHost(url: String?): Boolean {
        try {
            // A URL without a host is rejected. "help.ordenacionjuego.es" matches by suffix, while
            // "xordenacionjuego.es" does not, because a dot must come before the entry.
            val host = Uri.parse(url).host ?: return false
            return allowedHosts.any { allowed ->
                host.equals(allowed) || host.endsWith(".$allowed")
            }
        } catch (e: Exception) {
            // Any exception while parsing is logged and the host is treated as not allowed.
            AppGlobals.logger.error("Error parsing url from Light and Wonder", mapOf("Error: " to e.toString()))
        }
        return false
    }

    override fun onBackSwipe(ratio: Float, fromBackButton: Boolean) {
    }

    override fun onUrlChanged2(oldUrl: String, newUrl: String) {
        super<CardContent>.onUrlChanged2(oldUrl, newUrl)
    }
    override fun onWebViewDetached(webview: WebViewContainer) {
        webview.removeDelegate(this)
    }

    override fun onMessage(event: BridgeEvent, data: String) {
        super<CardContent>.onMessage(event, data)
    }

    override fun onBinaryMessage(event: BridgeEvent, data: ByteArray) {
        super<CardContent>.onBinaryMessage(event, data)
    }

    override fun onNavigationChanged(switcherHash: String, locationHash: String) {

    }
    override fun onCardRemoved() {
    }
    override fun onCardRefresh() {
    }
    override val removalNavigationURL: String
        get() = ""
    override fun setSlideRatio(f: Float) {

    }
    override fun onSuspendedChanged(suspended: Boolean) {
    }
    // A popup over the card tells the page "shown", and its going away "hidden", as GamesCard does.
    override fun onShow() {
          webView?.evaluateJavaScript("""window.postMessage('$POPUP_SHOWN_MESSAGE')""")
    }
    override fun onHide() {
          webView?.evaluateJavaScript("""window.postMessage('$POPUP_HIDDEN_MESSAGE')""")
    }
    override fun tearDown() {
        // The listener is removed first, so popups after teardown no longer post to the page, even
        // when there is no web view.
        PopupManager.removeListener(this)
        val webview = webView ?: return
        // The page gets a pagehide event while the web view is still alive, before the handler is
        // removed and the view released.
        webview.evaluateJavaScript("window.dispatchEvent(new Event(\"pagehide\"));")
        mainModuleDelegate?.onPause()
        webview.removeMessageHandler(BridgeEvent.Gaming)
        webview.release()
    }
    override fun onTopicSwipe() {
        notifyDelegate()
    }
    override fun onSwipeStart() {

    }

    /**
     * Message strings posted to the page by onShow and onHide.
     */
    companion object {
        private const val POPUP_SHOWN_MESSAGE = "sp2s.popup.shown"
        private const val POPUP_HIDDEN_MESSAGE = "sp2s.popup.hidden"
    }

}
