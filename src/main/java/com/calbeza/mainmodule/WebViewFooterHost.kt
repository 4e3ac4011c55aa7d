package com.calbeza.mainmodule

import com.calbeza.activitylimitmodule.divideByDensity
import com.calbeza.gen6.ui.GatedWebView
import com.calbeza.gen6.ui.LayoutView

/**
 * Shared footer-tracking logic for WebView hosts that attach a sticky footer
 * [LayoutView] to a [GatedWebView] container.
 */

interface WebViewFooterHost {
    var container: GatedWebView
    var footer: LayoutView?
    var lastContentHeight: Int
    var footerOffset: Float
    var isFooterVisible: Boolean

    /**
     * Attaches the footer view to the container and wires up syncing.
     */
    fun attachFooter(footer: LayoutView) {
        // Removes the footer before adding it again, so a repeat call never attaches it twice.
        if (container.childCount >= 1) container.removeView(footer)
        container.addView(footer)
        footer.clearSubviews()
        container.onDrawCallback = createDrawCallback()
    }

    /**
     * Updates content padding / min-height and the footer offset; sets [isFooterVisible] if [forceRedraw] is true.
     */
    fun footerHeightChanged(forceRedraw: Boolean = false) {
        // Pads the page bottom by the footer height so the last content is not hidden under the
        // footer.
        container.evaluateJavascript(
            "document.body.style.paddingBottom = '${footer?.height ?: 0f}px';",
            null
        )
        updateMinHeight()

        footerOffset = footer?.height ?: 0f
        if (forceRedraw) {
            isFooterVisible = true
        }
    }

    /**
     * Creates a draw callback that moves the footer when the loaded content height changes.
     */
    fun createDrawCallback(): () -> Unit = {
        val contentH = container.contentHeight
        if (lastContentHeight != contentH) {
            lastContentHeight = contentH
            footer?.apply {
                // Content no taller than the view, plus 10 of slack, pins the footer to the bottom
                // edge. Otherwise it sits at the content end minus the footer offset.
                if (contentH.toFloat() <= LayoutView.divideByDensity(
                        container.height.toFloat()
                    ) + 10
                ) {
                    y = (container.height.toFloat() / LayoutView.scale)
                } else {
                    y = contentH.toFloat() - footerOffset
                }
            }
            // Clears the flag set by a forced redraw once the footer has been moved.
            isFooterVisible = false
        }
    }

    /**
     * Sets the body min-height to the visible height plus the footer height
     */
    fun updateMinHeight() {
        // Example: a view 800 high after the density division with a 60 high footer gives
        // min-height 860px.
        container.evaluateJavascript(
            "document.body.style.minHeight='${LayoutView.divideByDensity(container.height.toFloat()) + (footer?.height ?: 0f)}px';",
            null
        )
    }

}
