package com.calbeza.mainmodule

import android.content.Context
import com.calbeza.activitylimitmodule.formatEndpointUrl
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.ViewAnimator

/**
 * Full-viewport popup that loads the members page in a web view and dismisses itself when the page
 * sends a Members bridge event.
 */
class WebPopupView(context: Context) : LayoutView(context), AnimatableView {

    // Set the URL for the target page
    var url = "${AppGlobals.formatEndpointUrl("www", "members") }/redirectionapi/router?pageid=2&prdid=${AppGlobals.userSettings.productId}&platformid=${AppGlobals.userSettings.platformId}"

    internal val webview = UserAgentWebView(context)

    override fun onCreateChildren() {
        // Follow the viewport size
        ViewAnimator.registry.register(this, updater = { viewport ->
            height = viewport.height
            width = viewport.width
        })
        webview.suspended = false
        // Size comes from the viewport registry callback, so the layout pass must not resize this
        // view.
        includeInLayout = false
        addSubview(webview)

        // The page's Members messages (navigation, iframe loaded and complete) close or steer the popup.
        webview.addMessageHandler(UserNotificationMessageHandler(this), BridgeEvent.Members)
        webview.navigateURL(url)
    }

    /**
     * Keeps the web view the same size as this view whenever the viewport callback changes it.
     */
    override fun onLayoutUpdate() {
        webview.width = width
        webview.height = height
    }

    var popupAcceptedCallback: () -> Unit = {}

    override val animationStyle: PopupManager.PopupPosition
        get() = PopupManager.PopupPosition.None
    override fun onFadeStart() {}
    override fun onFadeEnd() {}

    /**
     * When your popup is being removed from view, make sure you clean up any extra states,
     * data sources, threads, timers etc.
     * Use this override to cleanup
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the web view and drops the viewport registration so the callback no longer
        // holds this view after removal.
        webview.release()
        ViewAnimator.registry.unregister(this)
    }
}
