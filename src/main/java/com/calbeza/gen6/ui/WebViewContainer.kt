/*
 * Hosts a GatedWebView inside a LayoutView, configures it once in onCreateChildren, and relays its
 * navigation and bridge events to a list of SessionListener delegates. Page callbacks arrive
 * through onPageStarted, onPageFinished and shouldOverrideUrl. JavaScript runs at once only while
 * the page counts as loaded and the container is not suspended; otherwise it waits in messageQueue
 * until onPropertiesUpdate flushes it. Reloads are deferred through AppGlobals.validator and
 * coordinated with three CallbackQueues: loadFinishedQueue, reloadQueue and renderEndQueue. They
 * match pages against reloadUrl, so the order of reload, onPageStarted and onPageFinished matters.
 */
package com.calbeza.gen6.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import app.delegates.DelegateContainer
import com.calbeza.activitylimitmodule.divideByDensity
import com.calbeza.activitylimitmodule.multiplyByDensity
import app.delegates.DelegateRegistry
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.net.UserAgent
import com.calbeza.gen6.reporting.AppEventLogger
import com.calbeza.gen6.validation.CallbackQueue
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * The WebView is created with the container but is only configured and attached in
 * onCreateChildren, so most behaviour here assumes that method has run.
 */
open class WebViewContainer(
    context: Context,
    private val customWebChromeClient: WebChromeClient? = null
) : LayoutView(context), WebNavigationListener, DelegateContainer<SessionListener> {
    /**
     * Read only in onCreateChildren, when the WebView settings are applied.
     */
    open var customUserAgent: String = UserAgent.releaseAgent()

    /** Embedded WebView. */
    var webview: GatedWebView = GatedWebView(context)

    /** Delegates interested in session events. */
    private val delegateManager = DelegateRegistry<SessionListener>()
    /**
     * Returns the registry's own list, not a copy, so addDelegateFirst and release change the
     * registered delegates in place.
     */
    override val delegates: ArrayList<SessionListener>
        get() = delegateManager.delegates

    /** URL that was current when a reload was started. */
    private var reloadUrl = ""
    /** URL most recently loaded or finished loading. */
    var currentURL = ""
        internal set
    var previousURL = ""
        private set
    /** URL of the most recently finished page load. */
    private var lastFinishedURL = ""

    /** Client receiving the WebView's navigation callbacks. */
    open var webviewClient: DelegatingWebViewClient? = null
    /** Optional handler for new-window requests. */
    var webViewCreateWindowDelegate: UrlInterceptor? = null

    var allowScrolling: Boolean = true
        set(newVal) {
            field = newVal
            webview.allowScrolling = newVal
        }
    /**
     * Starts true, so JavaScript is queued until a caller clears it. Only a real change sets
     * resumePending and marks properties dirty, which makes onPropertiesUpdate flush queued
     * scripts and notify delegates.
     */
    var suspended: Boolean = true
        set(newVal) {
            if (newVal == field) return
            field = newVal
            resumePending = true
            markPropertiesDirty()
        }
    /**
     * reload clears this, so a suspend change made just before a reload is not reported to
     * delegates.
     */
    private var resumePending = false
    var onScrollHandler: (() -> Unit)? = null
        set(value) {
            webview.onScrollHandler = value
            field = value
        }
    var onTouchHandler: View.OnTouchListener? = null
        @SuppressLint("ClickableViewAccessibility")
        set(value) {
            webview.setOnTouchListener(value)
            field = value
        }
    var bypassTouches: Boolean
        get() = webview.bypassTouches
        set(value) {
            webview.bypassTouches = value
        }
    var scrollIndicatorInsets: Float
        get() = webview.paddingTop.toFloat()
        set(value) {
            // The setter scales by density but the getter returns raw pixels: at density 2,
            // setting 10 pads 20 px and reading back gives 20.
            webview.setPadding(0, LayoutView.multiplyByDensity(value).toInt(), 0, 0)
        }

    /**
     * Scripts held while suspended or while pageLoaded is false, replayed in order by
     * onPropertiesUpdate.
     */
    private val messageQueue by lazy { ArrayList<MessageQueueItem>() }
    /**
     * Wire names of events whose handler was replaced through addMessageHandler.
     */
    private val installedKeys: MutableMap<String, Boolean> by lazy { mutableMapOf() }
    /**
     * Callbacks passed to reload, run when the page whose URL equals reloadUrl finishes loading.
     */
    private val reloadQueue by lazy { CallbackQueue() }

    private val messageHandlers by lazy { AndroidMessageHandlers() }

    /** URL reported by the WebView, or an empty string. */
    val url: String
        get() = webview.url ?: ""

    /**
     * Update web view property flags and pending queues.
     */
    override fun onPropertiesUpdate() {
        if (resumePending) {
            resumePending = false
            if (!suspended) {
                // Works on a copy because evaluateJavaScript can add the same items back to
                // messageQueue when pageLoaded is still false.
                val pending = ArrayList(messageQueue)
                messageQueue.clear()
                pending.forEach {item ->
                    evaluateJavaScript(item.name, item.callback)
                }
            }

            // Delegates are told the current state even when it is still suspended.
            delegates.forEach { it.onSuspendedChanged(suspended) }
        }
    }

    /**
     * WebView navigation has started.
     */
    override fun onPageStarted(url: String) {
        // A start on the URL recorded by a reload drops scripts queued for the old page, clears
        // the queued nativeAppCallBacks lists and lets new scripts run directly.
        if (url == reloadUrl) {
            messageQueue.clear()
            sportsMethodsAvailable.clear()
            pageLoaded = true
        }
        delegates.forEach { it.onReady2() }
    }

    /**
     * Create and configure the embedded WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateChildren() {
        // If a custom client was not supplied create a wrapper
        val client = webviewClient ?: DelegatingWebViewClient(this)
        // Kept so reload's null check passes and reloadIfReady can read pageFinished.
        webviewClient = client

        // Configure WebView callbacks
        webview.onScrollHandler = onScrollHandler
        webview.webViewClient = client
        customWebChromeClient?.let {
            webview.webChromeClient = it
        }

        webview.settings.javaScriptEnabled = true
        webview.settings.allowFileAccess     = true
        webview.settings.builtInZoomControls = false
        webview.settings.setSupportZoom(false)
        webview.settings.domStorageEnabled   = true
        webview.settings.cacheMode           = WebSettings.LOAD_DEFAULT
        webview.settings.mediaPlaybackRequiresUserGesture = false
        webview.settings.userAgentString     = customUserAgent
        webview.settings.textZoom            = 100
        // Together with multiple-window support, lets page scripts request new windows.
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.settings.setSupportMultipleWindows(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true)

        webview.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webview.setBackgroundColor(android.graphics.Color.TRANSPARENT)

        // Register a bridge handler for every event
        BridgeEvent.entries.forEach { name ->
            val handler = WebMessageBridge(name, this@WebViewContainer)
            // Gives every event a default WebMessageBridge; addMessageHandler may later replace
            // one with a delegating handler.
            messageHandlers.register(name, handler)
        }

        // Exposes the registry to page scripts as the global androidMessageHandlers.
        webview.addJavascriptInterface(messageHandlers, "androidMessageHandlers")
        // Index -1 appends the WebView after any existing children.
        this.addView(webview, -1)

        AppEventLogger.getInstance().attachToWebView(webview)

        // If URL was set before this point, apply it now
        if (pendingUrl.isNotEmpty()) {
            // A pending URL wins over a pending hash; in that case the hash is not cleared.
            navigateURL(pendingUrl)
            pendingUrl = ""
        } else if (pendingHash.isNotEmpty()) {
            navigateToHash(pendingHash)
            pendingHash = ""
        }

        this.markPropertiesDirty()
        this.markFrameDirty()
        // Lets scripts run directly from now on, provided the container is not suspended.
        pageLoaded = true

        delegates.forEach { it.onClose2() }

        webview.overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * Animated scrolling goes to toY or to 0; without animation a null toY keeps the current
     * position. Values are raw pixels, unlike scrollVertical.
     */
    fun scroll(toY: Int? = null, animated: Boolean = true) {
        if (animated) {
            animateScrollTo(toY ?: 0)
        } else {
            webview.scrollTo(0, toY ?: webview.scrollY)
        }
    }

    override fun onPageFinished(url: String) {
        if (url == reloadUrl) {
            // If this was a reload we need to deal with the cached requests and their completions
            reloadQueue.runAll()
            delegates.forEach { it.onRetry2() }
        }

        // Resets the page's touch-action on every finished load.
        webview.evaluateJavascript(
            "document.body.style.touchAction='initial';", null
        )

        delegates.forEach { it.onNavigateBack() }

        // Shifts the finished-URL history: after A then B finish, previousURL is A and delegates
        // get onUrlChanged2(B, A); finishing B again sends nothing.
        previousURL = lastFinishedURL
        lastFinishedURL = url
        currentURL  = url

        // Notify delegates of navigation only if UrlChanged with previous url.
        if (url != previousURL && pageLoaded) delegates.forEach { it.onUrlChanged2(url, previousURL) }

        // Run any reload that was waiting for this load to finish
        loadFinishedQueue.runAll()
    }

    /**
     * Smoothly scroll vertically to the supplied y position.
     */
    private fun animateScrollTo(to: Int) {
        // Tweens the WebView's scrollY from its current value to the target, with 0.5f passed as
        // the duration.
        tween(::setScrollYFloat, ::getScrollYFloat, { to.toFloat() }, 0.5f)
    }

    fun scrollVertical(toY: Float?) {
        // Converts the unscaled value to pixels: at density 3, 100 scrolls to 300 px. A null value
        // keeps the current position.
        webview.scrollTo(0, toY?.let { LayoutView.multiplyByDensity(it) }?.toInt() ?: webview.scrollY)
    }

    /**
     * Render the current WebView content to a bitmap.
     */
    fun captureBitmap(rect: ScaledRect?, closure: ((Bitmap) -> Unit)?) {
        // Zero specs mean unspecified, so measuredHeight becomes the full content height while the
        // width stays the laid-out width.
        webview.measure(0,0)

        // Returns without calling closure when the WebView has no size yet.
        if (webview.width <= 0 || webview.height <= 0) return

        val bitmap = Bitmap.createBitmap(webview.width, webview.measuredHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)

        canvas.drawBitmap(bitmap, 0f, bitmap.height.toFloat(), Paint())

        webview.draw(canvas)

        // Clamps the crop to the bitmap: with width 1000 and a rect left 200 and width 900, width
        // becomes min(800, 900) = 800.
        val width = rect?.pixelRect?.left?.let{ bitmap.width - it }?.let{ minOf(it, rect.pixelRect.width())} ?: bitmap.width
        val height = rect?.pixelRect?.top?.let{ bitmap.height - it }?.let{ minOf(it, rect.pixelRect.height())} ?: bitmap.height

        // With no rect the whole uncropped bitmap is passed to closure.
        val crop = rect?.pixelRect?.left?.let{el -> Bitmap.createBitmap(bitmap, el, rect.pixelRect.top, width, height) } ?: bitmap

        closure?.invoke(crop)
    }

    /**
     * Swiping is allowed unless a touch is in progress that has not over-scrolled.
     */
    val canSwipe: Boolean
        get() = if (!webview.touchActive) true
        else if (webview.touchActive && webview.hasOverScrolled) true
        else false

    /**
     * Allow touch interaction when the WebView permits tapping.
     */
    override var isUserInteractionEnabled: Boolean
        get() = webview.allowTapping
        set(value) {
            webview.allowTapping = value
            super.isUserInteractionEnabled = value
        }

    override var height: Float
        get() = super.height
        set(value) {
            // Rounds up, so 100.2 becomes 101.
            super.height = ceil(value)
        }

    override fun setY(y: Float) {
        super.setY(y)
    }

    override fun setContentDescription(contentDescription: CharSequence?) {
        super.setContentDescription(contentDescription)
    }

    /**
     * Fill the background with the view's background colour.
     */
    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, backgroundColor)
    }

    override fun addDelegate(delegate: SessionListener) {
        delegateManager.addDelegate(delegate)
    }

    override fun removeDelegate(delegate: SessionListener) {
        delegateManager.removeDelegate(delegate)
    }

    /** Puts the delegate first among the delegates, moving it there if it is one already. */
    fun addDelegateFirst(delegate: SessionListener) {
        // shouldOverrideUrl asks delegates from the end of the list, so a delegate placed first is
        // asked last.
        delegates.remove(delegate)
        delegates.add(0, delegate)
    }

    /**
     * Handle navigation intercepts and allow specialized telephony/email schemes to be handled by the OS.
     */
    override fun shouldOverrideUrl(urlString: String, isMainFrame: Boolean): Boolean {
        // Sub-frame navigations are never intercepted.
        if (!isMainFrame) return false

        if (urlString.startsWith("mailto:")) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(urlString)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            try {
                // A missing mail app is ignored; the URL still counts as handled.
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
            return true
        } else if (urlString.startsWith("tel:")) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse(urlString)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Opens the dialler with the number filled in rather than placing the call.
            context.startActivity(intent)
            return true
        }

        (delegates.size - 1 downTo 0).forEach {
            // Asked from newest to oldest; the first delegate that returns true stops the search
            // and blocks the WebView load.
            if (delegates[it].shouldOverrideUrl(urlString)) return true
        }

        return false
    }

    fun addMessageHandler(delegate: MessageBridge, name: BridgeEvent) {
        // Replace any handler already installed for this event
        installedKeys[name.wireName]?.let {
            // Replaces any handler already installed for this event.
            removeMessageHandler(name)
        }
        installedKeys[name.wireName] = true
        messageHandlers.register(name, DelegatingWebMessageHandler(name, this@WebViewContainer, delegate))
    }

    open fun release() {
        // Delegates are removed before the WebView is destroyed.
        delegates.clear()
        webview.destroy()
    }

    fun canNavigateBack(): Boolean {
        return webview.canGoBack()
    }

    fun canNavigateForward(): Boolean {
        return webview.canGoForward()
    }

    /**
     * A deferred script together with its completion callback.
     */
    data class MessageQueueItem(
        val name: String,
        val callback: ((String?, String?) -> Unit)?
    )

    // URL and hash to load once the WebView has been created
    private var pendingUrl = ""
    private var pendingHash = ""
    /**
     * False after reload until a start on the reload URL; while false, scripts wait in
     * messageQueue.
     */
    private var pageLoaded = false

    /** Queued calls per nativeAppCallBacks method name. */
    val sportsMethodsAvailable: MutableMap<String, ArrayList<() -> Unit>> by lazy { mutableMapOf() }

    /**
     * Evaluate JavaScript either immediately or queue it until the page is loaded and not suspended.
     */
    fun evaluateJavaScript(js: String, complete: ((String?, String?) -> Unit)? = null) {
        if (js.contains("nativeAppCallBacks")){
            val methodName = js.split("(")[0]
            // Queue the call while this method has no list yet or still has queued calls
            if (sportsMethodsAvailable[methodName] == null ||
                sportsMethodsAvailable[methodName]!!.count() > 0){

                var array = sportsMethodsAvailable[methodName]
                if (array == null) {
                    array = arrayListOf<() -> Unit>()
                }
                // When the stored closure runs, it goes through evaluateJavaScript again and is
                // re-checked by these same rules.
                array.add { runJavascriptWithCallback(js, complete) }
                sportsMethodsAvailable[methodName] = array
                return
            }
        }
        if (suspended || !pageLoaded){
            messageQueue.add(MessageQueueItem(js, complete))
        } else {
            try {
                // On success the result is passed as the first argument with a null error.
                webview.evaluateJavascript(js) {
                    ::invokeCallback.invoke(complete, it)
                }
            } catch (e: Exception) {
                AppGlobals.logger.error("Error evaluating JS", mapOf("Error: " to (e.message ?: "")))
                // The error path calls back with a null result and an error message.
                complete?.invoke(null, "Error evaluating JS")
            }
        }
    }

    /**
     * Load the given URL, or signal render end when it is already loaded and requested from a card.
     */
    fun navigateURL(fullUrl: String, comingFromCard: Boolean = false) {
        var urlString = ""
        try {
            // Encodes, parses as a URI and decodes again, so a string that fails parsing only logs
            // a warning and leaves urlString empty.
            val encodedUrl = URLEncoder.encode(fullUrl, "UTF8")
            urlString = URI(encodedUrl).toString()
            urlString = URLDecoder.decode(urlString, "UTF8")
        } catch (e: Exception) {
            AppGlobals.logger.warn("Invalid URL requested", mapOf("url: " to fullUrl))
        }
        // Re-selecting the current URL from a card does not reload; a PageRenderEnd message is
        // queued so renderEndQueue still runs.
        if (urlString == currentURL && comingFromCard) {
            AppGlobals.validator.enqueue { notifyRenderEndDeferred() }
        } else {
            webview.loadUrl(urlString)
            currentURL = urlString
        }
    }

    /**
     * Load the local page with the given hash, or signal render end when it is already loaded.
     */
    fun navigateToHash(hash: String) {
        var hashValue = ""
        try {
            val encodedUrl = URLEncoder.encode(hash, "UTF8")
            // Hashes are always placed on the fixed local page URL.
            hashValue = URI("http://localhost:4365/#$encodedUrl").toString()
            hashValue = URLDecoder.decode(hashValue, "UTF8")
        } catch (e: Exception) {
            AppGlobals.logger.warn("Invalid URL requested", mapOf("url: " to "#$hash"))
        }

        // Unlike navigateURL, the render-end shortcut applies to any caller whenever the hash URL
        // is already current.
        if (hashValue == currentURL) {
            AppGlobals.validator.enqueue { notifyRenderEndNow() }
        } else {
            webview.loadUrl(hashValue)
            currentURL = hashValue
        }
    }

    fun goBack() {
        webview.goBack()
    }

    fun goForward() {
        webview.goForward()
    }

    override fun updateFrame() {
        super.updateFrame()
        // Lays the WebView out from the origin at the container size converted to pixels.
        webview.layout(
                0, 0,
                LayoutView.multiplyByDensity(widthInt.toFloat()).toInt(),
                LayoutView.multiplyByDensity(heightInt.toFloat()).toInt()
        )
    }

    /**
     * Trigger immediate reload or queue until current load completes.
     */
    fun reload(callback: (() -> Unit)? = null) {
        // Does nothing before a client exists, which normally means before onCreateChildren.
        if (webviewClient == null) return
        AppGlobals.logger.info("WebView reloaded", mapOf("url: " to url))
        resumePending = false
        // Scripts issued from now on wait until the reloaded page starts.
        pageLoaded = false
        callback?.let { reloadQueue.enqueue(it) }
        // The reload itself is deferred through the validator rather than started here.
        AppGlobals.validator.enqueue { reloadIfReady() }
    }

    private fun notifyRenderEndNow() {
        dispatchMessage(BridgeEvent.PageRenderEnd, "", byteArrayOf())
    }

    private fun notifyRenderEndDeferred() {
        dispatchMessage(BridgeEvent.PageRenderEnd, "", byteArrayOf())
    }

    private val loadFinishedQueue by lazy { CallbackQueue() }

    /**
     * Reload current request if ready.
     */
    private fun reloadIfReady(){
        val client = webviewClient
        // Reloads at once only when the client reports the page finished, recording reloadUrl so
        // the start and finish callbacks recognise the reload.
        if (client?.pageFinished == true) {
            reloadUrl = url
            webview.reload()
        } else {
            // If the page is still loading wait for it to finish before reloading
            loadFinishedQueue.enqueue { reloadWebViewNow() }
        }
    }

    private val renderEndQueue by lazy { CallbackQueue() }
    /**
     * The function runs on the next PageRenderEnd passed to dispatchMessage.
     */
    fun onRenderEnd(func: () -> Unit) {
        renderEndQueue.enqueue(func)
    }

    private fun reloadWebViewNow() {
        reloadUrl = url
        webview.reload()
    }

    private fun runJavascriptWithCallback(js: String, complete: ((String?, String?) -> Unit)?) {
        evaluateJavaScript(js, complete)
    }

    private fun invokeCallback(function:  ((String?, String?) -> Unit)?, s: String?) {
        function?.invoke(s, null)
    }

    /**
     * Any scroll request goes to non-animated vertical scrolling; x is ignored.
     */
    override fun scrollTo(x: Int, y: Int) {
        scroll(y, false)
    }

    private fun getScrollYFloat(): Float {
        return webview.scrollY.toFloat()
    }

    private fun setScrollYFloat(value: Float) {
        webview.scrollY = value.roundToInt()
    }

    /**
     * The scroll position in unscaled units, the inverse of the density scaling in scrollVertical.
     */
    val scrollOffset: Point2
        get() = Point2(
                LayoutView.divideByDensity(webview.scrollX.toFloat()),
                LayoutView.divideByDensity(webview.scrollY.toFloat()),
        )

    val scrollIsAtTop: Boolean
        get() = webview.scrollY == 0

    val title: String?
        get() = webview.title

    /**
     * Dispatch a bridge message to delegates and handle app-level events.
     */
    fun dispatchMessage(type: BridgeEvent, message: String, data: ByteArray) {
        // Iterates a snapshot, so delegates may add or remove delegates while handling a message.
        // Each delegate gets both the text and the binary form.
        delegates.toTypedArray().forEach {
            it.onMessage(type, message)
            it.onBinaryMessage(type, data)
        }
        when (type) {
            BridgeEvent.PageRenderEnd -> renderEndQueue.runAll()
            BridgeEvent.UpdateClassificationContext, BridgeEvent.AppConsoleUpdateClassificationContext -> {
                // An empty message is reported as null.
                NavigationManager.getInstance().reportCurrentClassification(context, message.ifEmpty { null })
            }
            BridgeEvent.NavigationAuthorisationFailed -> NavigationManager.getInstance().onExternalNavigationFailed(context, this@WebViewContainer, message)
            else -> {}
        }
    }

    fun removeMessageHandler(name: BridgeEvent) {
        // Clears the replacement marker and unregisters the handler for the event.
        installedKeys.remove(name.wireName)
        messageHandlers.unregister(name)
    }
}
