package com.calbeza.mainmodule

import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.LifecycleOwner
import app.remoteconfig.PushConfigManager
import app.remoteconfig.RemoteConfigManager
import app.search.SearchConfig
import com.calbeza.activitylimitmodule.RealityCheckManager
import com.calbeza.brazemodule.BrazeModule
import com.calbeza.cardstack.CardStackView
import com.calbeza.cardstack.GamesCard
import com.calbeza.cardstack.MainModuleDelegate
import com.calbeza.cardstack.PopupFactory
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppConfigLoader
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.ServiceLocatorRules
import com.calbeza.gen6.data.SportsConfig
import com.calbeza.gen6.data.SportsConfigurationDelegate
import com.calbeza.gen6.navigation.NavigationDelegate
import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.navigation.PageTab
import com.calbeza.gen6.reporting.ContentAnalytics
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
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
 * The main screen: the main web view with the site's pages, the card stack over it, the casino tab
 * and the layer that popups show in. It opens the tab that a link asks for, zooms in when the
 * startup screen hands over to it, and checks the app's and the device's versions once startup is
 * complete.
 */
@Suppress("UNCHECKED_CAST")
class MainModule(context: Context) : LayoutView(context), InvalidUrlListener, ModuleHost, MainModuleDelegate,
    PopupFactory, SportsConfigurationDelegate, NavigationDelegate {

    /** The main web view; the page's bridge handlers are registered on it. */
    val webView = WebViewContainer(context)

    /** The sports pages' card stack, over the main web view, and the casino tab (MainContextFactory kinds 0 and 1). */
    val sportsConfigView: SportsConfigView by lazy(MainContextFactory(context, 0) as () -> SportsConfigView)
    /**
     * Created on first use; added to the view only when the casino tab first opens.
     */
    val casinoView: CasinoWebsiteView by lazy(MainContextFactory(context, 1) as () -> CasinoWebsiteView)
    /**
     * The tab whose page shows; openTab compares against it before updating it.
     */
    private var currentTab = PageTab.HOME

    /** The layer that popups show in; hidden while none shows. */
    private val popupRoot = FooterContainerView(context)

    /** Made once a configuration says that the user's limit breaches are to be shown. */
    private var limitBreaches: LimitBreachManager? = null

    /**
     * Held weakly, so this view does not keep the home screen alive.
     */
    private var delegate: WeakReference<HomeScreenView>? = null
    private var delayZoomIn = false
    private var startupComplete = false
    private val versionChecker by lazy { VersionChecker(this) }

    override fun onCreateChildren() {
        // This view takes the viewport's size on each update; onLayoutUpdate passes it on to the
        // web view and the popup layer.
        ViewAnimator.register(this) { metrics ->
            width = metrics.width
            height = metrics.height
        }
        // The main web view is added first, so everything added after it draws over it.
        addSubview(webView)
        // The page shows from now on: scripts for it run at once.
        webView.suspended = false
        registerBridgeHandlers(webView)
        // Braze's and Optimove's page handlers replace the generic ones that the web view's build
        // registered.
        BrazeModule.attachWebView(webView)
        OptimoManager.getInstance().attachWebView(webView)
        // The app's navigation requests open here.
        NavigationManager.addDelegate(this)
        webView.addMessageHandler(object : MessageBridge {
            override fun postMessage(message: String) = showLastLogin(message)
        }, BridgeEvent.LastLoginAvailable)
        // The page's activity-limit messages (reality check, inactivity alert) go to the manager.
        webView.addDelegate(RealityCheckManager.getInstance())
        addCardStack(sportsConfigView)
        // Added after the card stack so popups draw over it.
        addSubview(popupRoot)
        PopupManager.attachRoot(popupRoot)
        AppGlobals.userSettings.sportsConfig.addDelegate(this)
        // The page fetches the remote config through it (FirebaseConfigWebInterface.fetchConfig).
        RemoteConfigManager.getInstance().attachToWebView(webView.webview)
    }

    override fun onLayoutUpdate() {
        webView.width = width
        webView.height = height
        popupRoot.width = width
        popupRoot.height = height
    }

    fun setDelegate(delegate: WeakReference<HomeScreenView>) {
        this.delegate = delegate
    }

    /**
     * Starts the services of the domain that the startup settled on (the settings screen may have
     * changed it and dropped the previous session store), among them the search settings, the
     * escalated push messages and the push manager, which the startup flow then asks whether
     * notifications are on; starts Braze before the gaming configuration loads; then loads the
     * home page while the startup screen still covers this view.
     */
    fun initialise() {
        CookieStore2.instance.baseUrl = AppGlobals.config.domain
        AppGlobals.sessionStore = PushConfigManager().also { it.subscribe() }
        SearchConfig()
        PushMessageManager2.initialize(context)
        PushManager.initializeManager(context.applicationContext)
        AppGlobals.retryPolicy.setTopicSource(ServiceLocatorRules(emptyList()))
        // The context must be a LifecycleOwner; the cast throws otherwise.
        BrazeModule.initialise(context as LifecycleOwner)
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
        // Only the first true has an effect; false and repeated calls return at once.
        if (!complete || startupComplete) return
        startupComplete = true
        // The view grows from 0.9 to full scale over 0.3 s.
        after(if (delayZoomIn) 0.4f else 0f) {
            tween({ scaleX = it; scaleY = it }, { 0.9f }, { 1f }, 0.3f)
        }
        versionChecker.checkVersion()
    }

    /**
     * Opens the tab's page, or the given link in it. The casino tab shows over the main web view;
     * opening it again while it shows steps back in it, as a tap on its tab does.
     */
    fun openTab(tab: PageTab, link: String) {
        // The tab's ordinal is reported, so reordering PageTab changes the value sent.
        ContentAnalytics.setCurrentTab(tab.ordinal)
        if (tab == PageTab.CASINO) {
            // currentTab still holds the previous tab here, so only a repeated casino request
            // steps back.
            if (currentTab == PageTab.CASINO) casinoView.onBack()
            currentTab = tab
            // superview is null until the casino tab first opens.
            if (casinoView.superview == null) {
                addCardStack(casinoView)
                casinoView.delegate = this
                // The popup layer stays on top.
                addSubview(popupRoot)
            }
            casinoView.visible = true
            // An empty link keeps the casino tab's current page.
            if (link.isNotEmpty()) CasinoWebsiteView.handleUrl(link)
            return
        }
        // Leaving the casino tab hides it but keeps it in the view, with its cards.
        if (currentTab == PageTab.CASINO) casinoView.visible = false
        currentTab = tab
        // An empty link opens the base URL.
        webView.navigateURL(link.ifEmpty { AppGlobals.baseUrl() })
    }

    /**
     * A page asked for: page data (a "#…" hash, encoded as the card pages encode theirs) or a URL
     * opens in the main web view, leaving the casino tab.
     */
    override fun onNavigateTo(pageData: String, flags: Int?) = openTab(PageTab.HOME,
        if (pageData.startsWith("#")) AppGlobals.baseUrl() + "/#" + pageData.replace("#", "/").replace("^", "%5E") else pageData)

    /**
     * A switched tab opens at its default page.
     */
    override fun onTabSwitched(to: PageTab) = openTab(to, "")

    private fun addCardStack(stack: CardStackView) {
        addSubview(stack)
        ViewAnimator.register(stack, updater = MainSelectRouter(stack, 2) as (ViewportMetrics) -> Unit)
    }

    /** The page says that a last login time is known: the modal shows it once. */
    private fun showLastLogin(lastLoginTime: String) {
        LastLoginModal(context, lastLoginTime).showLastLoginModal()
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
            // Any type other than OS gets the update screen, which is given the url; added last,
            // it draws over everything.
            addSubview(if (invalidType == ClientPlatform.OS) UnsupportedOsView(context) else ForceUpdateScreen(context, url))
        }
    }

    /** A configuration that asks for the user's limit breaches starts their manager, once. */
    override fun onConfigured(flashVars: SportsConfig) {
        // "== true" counts a null flag as off; the null check keeps one manager per main screen.
        if (flashVars.userBreachesRequired == true && limitBreaches == null) {
            limitBreaches = LimitBreachManager(context, this, flashVars.userBreachesRequired)
        }
    }

    /** Closes the casino tab's cards before a page that waited for a login is opened. */
    override fun reset() {
        // Reading casinoView creates it if the casino tab never opened, though it stays out of the
        // view.
        casinoView.clearCards()
    }

    /** A game opens in a card over the casino tab. */
    override fun openUrl(url: String) {
        // The card reports to this screen both as its main-module delegate and for user
        // notification popups.
        casinoView.addCard(GamesCard(context).apply {
            this.url = url
            mainModuleDelegate = this@MainModule
            userNotificationPopupDelegate = this@MainModule
        })
    }

    override fun createPopup(path: String, popupAcceptedCallback: () -> Unit): AnimatableView =
        WebPopupView(context).apply {
            url = path
            this.popupAcceptedCallback = popupAcceptedCallback
        }

    /**
     * The location check's state, which the gaming pages ask for: GeoServiceManager holds it and
     * tells a listener once it is known.
     */
    override val scrollPosition: Int?
        get() = GeoServiceManager.instance.lastState

    override fun addScrollListener(callback: (Int) -> Unit) = GeoServiceManager.instance.setCallback(callback)

    override val scrollOffset: Number
        get() = webView.scrollOffset.y

    /** A game card closed: nothing of the main screen waits on it. */
    override fun onPause() {}

    companion object {
        /** A card stack follows the viewport's size. */
        @JvmStatic
        fun applyCardStackLayout(stack: CardStackView, metrics: ViewportMetrics) {
            stack.width = metrics.width
            stack.height = metrics.height
        }
    }
}
