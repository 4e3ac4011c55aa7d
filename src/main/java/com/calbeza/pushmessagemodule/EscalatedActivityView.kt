/*
 * Shows a members web page in a popup view and routes the page's posted messages back to this
 * view. onCreateChildren sets up the web container, loads the members endpoint plus path, attaches
 * EscalatedMessageBridge for Members events and registers a resize updater with ViewAnimator. The
 * bridge reads completed and removes the popup. Fading out unregisters the updater, and detaching
 * releases the web container.
 */
package com.calbeza.pushmessagemodule

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.activitylimitmodule.formatEndpointUrl
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.Tween
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.WebViewContainer

class EscalatedActivityView(context: Context): LayoutView(context), AnimatableView {

    private val webView: WebViewContainer = WebViewContainer(context)
    /**
     * Built once at construction from the current product and platform ids. Because it is an
     * internal var, it can be replaced before onCreateChildren, which is where it is read.
     */
    internal var path = "/redirectionapi/router?pageid=61&prdid=" + AppGlobals.userSettings.productId + "&platformid=" + AppGlobals.userSettings.platformId
    var completed: (() -> Unit)? = null

    override fun onCreateChildren() {
        webView.suspended = false
        webView.backgroundColor = ThemeColours.colour0
        webView.makeTransparent()
        addSubview(webView)
        webView.navigateURL("${AppGlobals.formatEndpointUrl("www", "members")}$path")
        webView.addMessageHandler(EscalatedMessageBridge(this), BridgeEvent.Members )
        ViewAnimator.register( this, updater = { metrics ->
            this.width = metrics.width
            this.height = metrics.height
        } )
        // The web container copies the view's size as it is at this moment; the updater above
        // resizes only the view itself.
        webView.width = this.width
        webView.height = this.height
    }

    override val animationStyle get() = PopupManager.PopupPosition.None

    override fun onFadeStart() {}
    override fun onFadeEnd() {}

    override fun getFadeInAnimation(): Tween {
        return super.getFadeInAnimation()
    }

    override fun getFadeOutAnimation(): Tween {
        ViewAnimator.unregister( this )
        return super.getFadeOutAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        webView.release()
    }
}
