/*
 * Shows a skeleton loading bar over a web view and finishes loading when a page-render event
 * arrives and the current URL's fragment contains the target. Finishing hides the bar, puts this
 * view first among the web view's delegates and sends a margin script built from baseline. It then
 * notifies the delegate once and queues a step that turns scrolling on and lays out again.
 */
package com.calbeza.cardstack

import android.content.Context
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.WebViewContainer
import kotlin.reflect.KClass

open class WebViewLoadingView(context: Context): LayoutView(context), SessionListener {
    open var webview: WebViewContainer? = null
    open var loadingBar: SkeletonLoadingBar? = null

    open var baseline : Number? = null

    var delegate : LoadingDelegate? = null
    open var targetUrl = ""

    fun setTargetURL(targetUrl: String) {
        this.targetUrl = targetUrl
    }

    /**
     * Calls the first constructor reported for the class with context alone; the bar gets the
     * webview argument, and this.webview is left unchanged.
     */
    fun renderLoadingBar(webview: WebViewContainer, loadingBarType: KClass<SkeletonLoadingBar> = SkeletonLoadingBar::class) {
        val bar = loadingBarType.constructors.first().call(context)
        loadingBar = bar
        bar.width = width
        // Placed 50 units above the bottom, so height 600 puts it at y 550; leaving it out of
        // layout keeps that position.
        bar.y = height - 50
        bar.includeInLayout = false
        bar.webview = webview
        addSubview(bar)
    }

    open fun hideLoadingBar() {
        loadingBar?.dispose()
    }

    override fun onBinaryMessage(type: BridgeEvent, data: ByteArray) {
        if (type == BridgeEvent.PageRenderEnd) {
            checkRenderedTarget()
        }
    }

    // Finishes loading once the rendered page's fragment contains the target URL
    fun checkRenderedTarget() {
        val currentURL = webview?.currentURL
        val urlFrags = currentURL?.split("#") ?: emptyList()
        // With no '#' the list has one part and the bar stays; for 'a#b#c' only 'b' is searched.
        if (urlFrags.size <= 1 || !urlFrags[1].contains(targetUrl)) return
        hideLoadingBar()
        webview?.addDelegateFirst(this)
        // Baseline 12 gives the looked-up function name followed by (12); a null baseline sends 0.
        val marginScript = "${JavascriptMethodNames.lookup(NativeCallbackName.SetMargin)}(${baseline ?: 0})"
        webview?.evaluateJavaScript(marginScript)
        delegate?.onRenderComplete()
        // Cleared so onRenderComplete fires at most once, though later matching renders still
        // repeat the other steps.
        delegate = null
        AppGlobals.validator.enqueue { enableScrollingAfterLoad() }
    }

    private fun enableScrollingAfterLoad() {
        webview?.allowScrolling = true
        updateLayout()
    }

    override fun onNavigateBack() {}

    override fun onSuspendedChanged(suspended: Boolean) {}

    override fun onReady2() {}

    override fun onClose2() {}

    override fun onRetry2() {}

}
