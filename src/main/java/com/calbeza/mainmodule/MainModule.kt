package com.calbeza.mainmodule

import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.LifecycleOwner
import app.remoteconfig.PushConfigManager
import app.remoteconfig.RemoteConfigManager
import app.search.SearchConfig
import com.calbeza.brazemodule.BrazeModule
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppConfigLoader
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.ServiceLocatorRules
import com.calbeza.gen6.navigation.PageTab
import com.calbeza.gen6.reporting.ContentAnalytics
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.ui.tween
import com.calbeza.gen6.util.LanguageResourceLoader
import com.calbeza.gen6.util.UtilCollectionHolder
import com.calbeza.mainmodule.geolocation.GeoServiceManager
import com.calbeza.pushmessagemodule.PushMessageManager2
import com.calbeza.pushnotificationslib.PushManager
import com.calbeza.optimovemodule.OptimoManager
import com.calbeza.sportsbook.HomeScreenView
import com.calbeza.startupmodule.ForceUpdateScreen
import com.calbeza.startupmodule.UnsupportedOsView
import java.lang.ref.WeakReference

/**
 * The main screen: the main web view with the site's pages. It opens the tab that a link asks
 * for, zooms in when the startup screen hands over to it, and checks the app's and the device's
 * versions once startup is complete.
 */
class MainModule(context: Context) : LayoutView(context), InvalidUrlListener {

    /** The main web view; the page's bridge handlers are registered on it. */
    val webView = WebViewContainer(context)

    private var delegate: WeakReference<HomeScreenView>? = null
    private var delayZoomIn = false
    private var startupComplete = false
    private val versionChecker by lazy { VersionChecker(this) }

    override fun onCreateChildren() {
        ViewAnimator.register(this) { metrics ->
            width = metrics.width
            height = metrics.height
        }
        addSubview(webView)

        // The page asks for the geoservices state: the signed-in user's geoservices start, and the
        // manager's next state goes to the page's geostate callback. (The web view registers its
        // own bridge when it is added, so page handlers are added after it.)
        webView.addMessageHandler(object : MessageBridge {
            override fun postMessage(message: String) {
                GeoServiceManager.instance.setCallback { webView.evaluateJavaScript("${NativeCallbackName.GeoState.callbackName}($it)") }
                GeoServiceManager.instance.refreshUserStatus()
            }
        }, BridgeEvent.SupportsGeoComplyStateManager)
        // The page fetches the remote config through it (FirebaseConfigWebInterface.fetchConfig).
        RemoteConfigManager.getInstance().attachToWebView(webView.webview)
    }

    override fun onLayoutUpdate() {
        webView.width = width
        webView.height = height
    }

    fun setDelegate(delegate: WeakReference<HomeScreenView>) {
        this.delegate = delegate
    }

    /**
     * Starts the services of the domain that the startup settled on (the settings screen may have
     * changed it and dropped the previous session store), among them the search settings, the
     * escalated push messages and the push manager, which the startup flow then asks whether
     * notifications are on; joins Braze and Optimove to the web view before the gaming
     * configuration loads; then loads the home page while the startup screen still covers this
     * view.
     */
    fun initialise() {
        CookieStore2.instance.baseUrl = AppGlobals.config.domain
        AppGlobals.sessionStore = PushConfigManager().also { it.subscribe() }
        SearchConfig()
        PushMessageManager2.initialize(context)
        PushManager.initializeManager(context.applicationContext)
        AppGlobals.retryPolicy.setTopicSource(ServiceLocatorRules(emptyList()))
        BrazeModule.initialise(context as LifecycleOwner)
        BrazeModule.attachWebView(webView)
        OptimoManager.getInstance().attachWebView(webView)
        AppGlobals.userSettings.sportsConfig.reload()
        AppConfigLoader.fetch()
        LanguageResourceLoader.restoreLanguage()
        UtilCollectionHolder.uploadCrashLog(context)
        webView.navigateURL(AppGlobals.baseUrl())
    }

    /** With a delay the zoom waits for the startup screen's 0.4 s fade over this view. */
    fun setDelayZoomIn(delay: Boolean) {
        delayZoomIn = delay
    }

    fun setStartupComplete(complete: Boolean) {
        if (!complete || startupComplete) return
        startupComplete = true
        after(if (delayZoomIn) 0.4f else 0f) {
            tween({ scaleX = it; scaleY = it }, { 0.9f }, { 1f }, 0.3f)
        }
        versionChecker.checkVersion()
    }

    /** Opens the tab's page, or the given link in it. */
    fun openTab(tab: PageTab, link: String) {
        ContentAnalytics.setCurrentTab(tab.ordinal)
        webView.navigateURL(link.ifEmpty { AppGlobals.baseUrl() })
    }

    fun applyConfiguration(newConfig: Configuration) {
        ViewAnimator.updateDarkMode(newConfig.uiMode)
        markGraphicsDirty()
    }

    /**
     * The version check found this app or this device too old: the matching screen covers all. The
     * check answers on its HTTP thread, so the screen is added on the main thread.
     */
    override fun onInvalidUrl(url: String?, invalidType: ClientPlatform) {
        AppGlobals.validator.enqueue {
            addSubview(if (invalidType == ClientPlatform.OS) UnsupportedOsView(context) else ForceUpdateScreen(context, url))
        }
    }
}
