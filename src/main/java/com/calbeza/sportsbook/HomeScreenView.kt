/*
 * Root view that shows a StartupView2 while startup runs, then brings in the MainModule navigator
 * and fades the startup view away. onCreateChildren creates the startup view and makes this view
 * its delegate. onReady gives the navigator a weak delegate and initialises it, and
 * onSetupComplete or onRetry then inserts the navigator and turns on zoom handling. The startup
 * view is held only through a WeakReference, which is cleared once the view has faded out and been
 * removed.
 */
package com.calbeza.sportsbook

import android.content.Context
import android.content.res.Configuration
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.navigation.PageTab
import com.calbeza.gen6.reporting.ErrorReporter
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.LayoutView2
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.tween
import com.calbeza.mainmodule.ConfigChangeListener
import com.calbeza.mainmodule.MainModule
import com.calbeza.startupmodule.StartupDelegate
import com.calbeza.startupmodule.StartupView2
import app.theme.ThemeColours
import java.lang.ref.WeakReference

class HomeScreenView(context: Context) : LayoutView(context), StartupDelegate, ConfigChangeListener {
    private val navigator: MainModule = MainModule(context)
    private var contentView: WeakReference<StartupView2>? = null

    override fun onCreateChildren() {
        val logger = AppGlobals.logger
        ErrorReporter.setLogger(logger)
        val startupView = StartupView2(context)
        startupView.delegate = this@HomeScreenView
        contentView = WeakReference(startupView)
        addSubview(startupView)
        AppGlobals.validator.flush()
    }
    public override fun onConfigurationChanged(newConfig: Configuration) {
        navigator.applyConfiguration(newConfig)
    }
    override fun onLowMemory() {
        // zoomEnabled stays false until onSetupComplete or onRetry runs, so before then low memory
        // does nothing.
        if (zoomEnabled) {
            navigator.setDelayZoomIn(true)
            // Fade the startup view out, then dispose of it
            tween(
                { value -> contentView?.get()?.alpha = value },
                { 1.0f },
                { 0.0f },
                0.4f
            ).onComplete {
                // Release, detach, then clear the reference so later callbacks see no startup
                // view.
                val view = contentView
                if (view != null) {
                    view.get()?.release()
                    view.get()?.let { removeChild(it) }
                    view.clear()
                }
            }
        }
    }
    private var zoomEnabled = false
    companion object {
        const val NO_DELAY = 0
    }
    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.colour0Default)
    }
    fun openHome(fromLink: String) {
       navigator.openTab(PageTab.HOME, fromLink)
    }
    /**
     * Null is ignored, and every # becomes /, so sports#live opens sports/live on the home tab.
     */
    fun openPage(url: String?) {
        if (url == null)
            return
        openHome(url.replace("#", "/"))
    }
    fun doNothing() {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Layout is refreshed through the validator's queue, not straight away after attaching.
        AppGlobals.validator.enqueue {
            refreshLayout()
        }
    }

    override fun onReady() {
        navigator.setDelegate(WeakReference(this))
        navigator.initialise()
    }

    override fun onSetupComplete() {
        zoomEnabled = true
        navigator.setStartupComplete(true)
        val view = contentView
        if (view != null) {
            // On the first completion the navigator goes in at the startup view's place in the
            // child list, or at 0 if that view is not found. If the navigator is already a child,
            // zoom-in is delayed and the casino tab is opened.
            if (!children.contains(navigator)) {
                navigator.setDelayZoomIn(false)
                val index = children.indexOf(view.get() as LayoutView2)
                insertSubview(navigator, if (index == -1) 0 else index)
            }
            else {
                navigator.setDelayZoomIn(true)
                navigator.openTab(PageTab.CASINO, "")
            }
            // Fade the startup view out, then dispose of it
            tween(
                { value -> contentView?.get()?.alpha = value },
                { 1.0f },
                { 0.0f },
                0.4f
            ).onComplete {
                val startupView = contentView
                if (startupView != null) {
                    startupView.get()?.release()
                    startupView.get()?.let { removeChild(it) }
                    startupView.clear()
                }
            }
        }
    }

    /**
     * Works like onSetupComplete but has no fade, so the startup view stays on screen.
     */
    override fun onRetry() {
        zoomEnabled = true
        val view = contentView
        if (view != null) {
            navigator.setDelayZoomIn(true)
            if (!children.contains(navigator)) {
                val index = children.indexOf(view.get() as LayoutView2)
                insertSubview(navigator, if (index == -1) 0 else index)
            }
        }
    }
}
