/*
 * Provides a full-viewport popup that hosts the members reality-check web page. Construction
 * builds the page URL and the web view. onCreateChildren sizes both to the viewport, attaches a
 * MembersMessageHandler for Members bridge events and loads urlPath. Detaching releases the web
 * view and stops resize updates, and results reach the owner through membersRealityCheckDelegate.
 */
package com.calbeza.activitylimitmodule

import android.content.Context
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PopupManager.PopupPosition
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.WebViewContainer

class MembersRealityCheckView(
    context: Context
) : LayoutView(context), AnimatableView, SessionListener {

    internal var webView: WebViewContainer
    /**
     * Read only in onCreateChildren, so a new value must be set before then to change the page
     * loaded.
     */
    var urlPath: String
    var membersRealityCheckDelegate: MembersRealityCheckDelegate? = null

    init {
        urlPath = "${AppGlobals.formatEndpointUrl("www", "members")}/redirectionapi/router?pageid=60&prdid=${AppGlobals.userSettings.productId}&platformid=${AppGlobals.userSettings.platformId}"

        webView = WebViewContainer(context)

    }

    override fun onCreateChildren() {

        includeInLayout = false
        webView.suspended = false
        webView.addDelegate(this)

        // Keep this view and its web view sized to the viewport
        ViewAnimator.register(this) { resize ->
            this.height = resize.height
            this.width = resize.width

            webView.height = height
            webView.width = width
        }

        addSubview(webView)

        // Page messages sent as the Members bridge event reach MembersMessageHandler, which reads
        // webView and the delegate from this view.
        webView.addMessageHandler(MembersMessageHandler(this), BridgeEvent.Members)
        webView.navigateURL(urlPath)


    }


    override fun onDetachedFromWindow() {
        this.webView.release()
        ViewAnimator.unregister(this)
        super.onDetachedFromWindow()
    }

    override val animationStyle: PopupPosition
        get() = PopupPosition.None

}
