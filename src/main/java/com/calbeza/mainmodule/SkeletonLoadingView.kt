/*
 * A web view loading screen. When the remote skeleton setting is on, it builds a vertical stack of
 * ten rows of ten placeholder panels whose width follows the viewport, then queues the web view
 * load. When the setting is off, it only queues a layout update. Hiding the loading bar
 * unregisters the stack from the animator.
 */
package com.calbeza.mainmodule

import android.content.Context
import app.theme.ThemeColours
import com.calbeza.cardstack.WebViewLoadingView
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.RemoteConfigKey
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.ui.WebViewContainer

class SkeletonLoadingView(context: Context) : WebViewLoadingView(context) {

    private var skeletonStack: LayoutContainer? = null

    override fun onCreateChildren() {
        val skeletonFlag = AppGlobals.sessionStore?.getPushedConfigId(RemoteConfigKey.AppSkeletons)
        // Only the exact string "1" turns skeletons on; a missing session store or config value
        // counts as off.
        if (skeletonFlag != "1") {
            AppGlobals.validator.enqueue {
                reloadAction(this@SkeletonLoadingView)
            }
            return
        }
        // Without a web view, nothing is built or loaded.
        val wv = webview ?: return
        wv.addDelegate(this)
        targetUrl = "/AS/B158/"
        val vStack = LayoutContainer(context).apply {
            layout = LayoutFactory.verticalLayout(60f, 110f)
        }
        addSubview(vStack)
        skeletonStack = vStack
        // Registered so viewport changes reach the stack, and hideLoadingBar unregisters it before
        // the view goes away.
        ViewAnimator.register(vStack, updater = MainSelectRouter(vStack, 3) as (ViewportMetrics) -> Unit)
        // 10 x 10 grid of placeholder panels
        for (i in 0 until 10) {
            val hStack = LayoutContainer(context).apply {
                percentWidth = LayoutDefaults.fullWidth
                layout = LayoutFactory.wrapFlowLayout(verticalGap = 10f, horizontalGap = 5f)
            }
            vStack.addSubview(hStack)
            for (j in 0 until 10) {
                val panel = TranslucentPanel(context)
                hStack.addSubview(panel)
            }
        }

        // Queued after the skeleton is built; the load itself runs later through the validator
        // queue.
        AppGlobals.validator.enqueue {
            loadWebViewAction(this@SkeletonLoadingView, wv)
        }
    }

    override fun onLayoutUpdate() {
        // Keeps the loading bar as wide as this view on every layout pass, and does nothing while
        // there is no bar.
        loadingBar?.width = width
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        val topColor = ThemeColours.colour2631720
        graphics.fillRect(rect, topColor)
    }

    override fun hideLoadingBar() {
        // Detaching the skeleton stack from the animator registry before hiding stops resize
        // callbacks reaching a view that is going away.
        skeletonStack?.let { ViewAnimator.unregister(it) }
        // Clearing the field means a repeated call skips unregistering.
        skeletonStack = null
        super.hideLoadingBar()
    }

    companion object {
        const val DEFAULT_MODE = 0

        @JvmStatic
        fun setWidthAction(vStack: LayoutContainer, metrics: ViewportMetrics) {
            vStack.width = metrics.width
        }

        fun loadWebViewAction(loadingView: SkeletonLoadingView, wv: WebViewContainer) {
            loadingView.renderLoadingBar(wv)
        }

        private fun reloadAction(loadingView: SkeletonLoadingView) {
            loadingView.updateLayout()
        }
    }
}
