/*
 * Card-stack view that reloads the user's sports configuration and reports when it completes. On
 * creating its children it registers with the sports configuration and the reality-check manager,
 * then starts a reload. Page data, reloadSportsConfig and popCardsAndComplete each start another
 * reload. When the configuration reports onConfigured, the stored completion callback runs.
 * onReleased removes both registrations made in onCreateChildren.
 */
package com.calbeza.mainmodule

import android.content.Context
import com.calbeza.activitylimitmodule.RealityCheckDelegate
import com.calbeza.activitylimitmodule.RealityCheckManager
import com.calbeza.cardstack.CardStackView
import com.calbeza.cardstack.CardStackWebView
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.SportsConfig
import com.calbeza.gen6.data.SportsConfigurationDelegate
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.TapEvent
import java.lang.ref.WeakReference

class SportsConfigView(context: Context) : CardStackView(context), SessionListener, PageDataListener,
    RealityCheckDelegate, SportsConfigurationDelegate {

    /**
     * Held weakly, so this reference does not keep the listener alive.
     */
    var delegate: WeakReference<PageEventListener>? = null
    /**
     * Set by popCardsAndComplete and invoked on every onConfigured; it is not cleared after
     * running, so later reloads call it again.
     */
    var sportsconfigCompleteCallback: (() -> Unit)? = null
    override fun onCreateChildren() {
        super.onCreateChildren()

        AppGlobals.userSettings.sportsConfig.addDelegate(this)
        // The reality check and the inactivity alert run in the sports page.
        RealityCheckManager.getInstance().addDelegate(this)
        foundationLayout = LayoutFactory.verticalLayout()
        AppGlobals.userSettings.sportsConfig.reload()

    }

    override fun onPageData(pageData: String) {
        AppGlobals.userSettings.sportsConfig.reload()
    }

    override fun onReady() {

    }
    override fun onReload() {
    }

    override fun shouldOverrideUrl(url: String): Boolean {
        // Runs the SessionListener default for its side effects but ignores its result, so this
        // view never overrides a URL.
        super<SessionListener>.shouldOverrideUrl(url)
        return false
    }

    override fun onNavigateBack() {
    }

    fun reloadSportsConfig() {
        AppGlobals.userSettings.sportsConfig.reload()
    }

    /**
     * An empty handler, so taps are accepted and do nothing.
     */
    override var tapHandler: ((TapEvent) -> Unit)? = {}

    override fun onMessage(type: BridgeEvent, message: String) {
    }

    override fun onConfigured(flashVars: SportsConfig) {
        sportsconfigCompleteCallback?.invoke()
    }

    override fun attachWebView(webView: CardStackWebView) {
    }

    override fun evaluateScript(callback: String) {
        webView.evaluateJavaScript(callback)
    }

    override fun onClose2() {
    }

    override fun onReady2() {
    }

    override fun onRetry2() {
    }

    override fun popCardsAndComplete(whenCompleted: () -> Unit) {
        // Stored before the reload starts, so the completion can call it back through
        // onConfigured.
        sportsconfigCompleteCallback = whenCompleted
        AppGlobals.userSettings.sportsConfig.reload()

    }

    override fun onSuspendedChanged(suspended: Boolean) {
    }

    /**
     * Must match onCreateChildren so neither manager keeps calling a released view.
     */
    override fun onReleased() {
        RealityCheckManager.getInstance().removeDelegate(this)
        AppGlobals.userSettings.sportsConfig.removeDelegate(this)
    }
}
