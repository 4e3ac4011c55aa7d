/*
 * Hosts the casino site in a card-stack web view whose URLs depend on a gaming configuration
 * fetched from the server. Work that needs that configuration goes into pendingActions: the first
 * page load, push registration, cookie application, language reloads and deferred URLs.
 * fetchGamingConfig runs and clears that queue once gamingSubdomain and the related fields are
 * set, or at once when the sports configuration is already hydrated. Login and user-setting
 * callbacks only set flags, which attachWebView and appendSessionParams act on later. Outside URLs
 * enter through the companion's handleUrl and reach routeUrl, where "/play" links wait in
 * pendingUrl until the user is logged in.
 */
package com.calbeza.mainmodule

import android.content.Context
import com.calbeza.activitylimitmodule.RealityCheckDelegate
import com.calbeza.activitylimitmodule.RealityCheckManager
import com.calbeza.cardstack.CardStackView
import com.calbeza.cardstack.CardStackWebView
import com.calbeza.cardstack.ExternalLink
import com.calbeza.cardstack.WebCard
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.cookies.getBaseDomain
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.DataModel
import com.calbeza.gen6.data.LoginNotificationListener
import com.calbeza.gen6.data.SportsConfiguration
import com.calbeza.gen6.data.UserSettings
import com.calbeza.gen6.data.UserSettingsListener
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.UserAgent
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.util.AppSessionEvent
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.loginmodule.LoginSessionHolder
import com.calbeza.loginmodule.LoginType
import com.calbeza.loginmodule.MarketTab
import com.calbeza.pushnotificationslib.PushPreferences
import com.calbeza.pushnotificationslib.PushTokenRegistrar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import defaults.DefaultConfigs
import app.theme.ThemeColours

class CasinoWebsiteView(context: Context) : CardStackView(context),
    SessionListener,
    PageDataListener,
    RealityCheckDelegate,
    WebCard,
    UserSettingsListener {

    companion object {
        /**
         * Set to the most recently created instance in onCreateChildren; while it is null,
         * handleUrl's calls do nothing.
         */
        var currentView: CasinoWebsiteView? = null
        var externalLinks: List<ExternalLink>? = null
        /**
         * Shared by all instances; an empty string means no URL is waiting, and routeUrl clears it
         * whenever it routes a URL.
         */
        private var pendingUrl: String = ""

        // Routes the url now when possible, otherwise keeps it until the user state allows it
        fun handleUrl(url: String) {
            // A non-null subdomain means a configuration has been applied, either "www" from the
            // hydrated path or the server's value.
            if (currentView?.gamingSubdomain != null) {
                currentView?.routeUrl(url)
            } else {
                pendingUrl = url
                // The closure reads pendingUrl when the queue is drained, so only the latest URL
                // is routed; routeUrl then empties pendingUrl, so any earlier queued closures find
                // nothing to do.
                currentView?.pendingActions?.add { if (pendingUrl.isNotEmpty()) currentView?.routeUrl(pendingUrl) }
            }
        }
    }

    /**
     * Set to true by the first attachWebView, right after the configuration fetch starts, even if
     * the response has not arrived yet.
     */
    override var webViewReady: Boolean = false
    private var webViewInitialized = false
    var replayInProgress = false
    /**
     * Drained in insertion order by fetchGamingConfig; entries added after a drain wait for the
     * next fetch.
     */
    private var pendingActions = ArrayList<() -> Unit>()
    var gamingSubdomain: String? = null
    /**
     * Set by every settings and login callback; attachWebView consumes it and reloads the page the
     * next time the web view is shown.
     */
    private var needsRefresh = false
    var reloadEnabled = true
    /**
     * Holds the configuration's query_param, or an empty string when it is absent; loadGamingHome
     * and appendQueryParam append it.
     */
    private var queryParam: String = ""
    var delegate: ModuleHost? = null

    /**
     * Gson fills these fields by their JSON key names; fetchGamingConfig gives the two nullable
     * fields defaults.
     */
    @DataModel
    data class Casino(
        val sub_domain: String,
        val path: String,
        val name: String,
        val members_platform: String,
        val login_type: String,
        val product_id: String,
        val root_path: String,
        val query_param: String?,
        val external_links: List<ExternalLink>?
    )

    @DataModel
    data class GamingResponse(
        val casino: Casino
    )

    /**
     * Stays empty until a configuration response sets it; getGamingHost appends it to the base
     * URL.
     */
    private var rootPath: String = ""

    /** The gaming site's host, from the gaming configuration's subdomain. */
    private var gamingUrl: String? = null

    private fun getGamingHost(): String {
        return (AppGlobals.baseUrl() + rootPath).replace("www", gamingSubdomain ?: "")
    }

    override fun onCreateChildren() {
        currentView = this
        ViewAnimator.register(this) { metrics -> layoutFoundation(this, metrics) }
        webView.disableFullScreenHandler = true
        AppGlobals.userSettings.addDelegate(this)
        // When the post-login notification finishes, any URL that was held for login is routed
        // again.
        AppGlobals.userSettings.loginListeners.add(object : LoginNotificationListener { override fun postLoginNotificationComplete() = resumePendingUrl(this@CasinoWebsiteView) })
        // The reality check and the inactivity alert run in the casino page too.
        RealityCheckManager.getInstance().addDelegate(this)
        super.onCreateChildren()
    }

    override fun onPageData(pageData: String) {
    }

    /**
     * Applies the cookie now if a configuration is present, otherwise queues a closure that checks
     * the subdomain again when the queue is drained.
     */
    override fun onWebViewLoaded() {
        if (gamingSubdomain != null) {
            applyAaatCookie()
        } else {
            pendingActions.add { applyCookieIfSubdomain() }
        }
    }


    fun onRenderEnd() {
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        // The background colour depends on whether a full-screen game is showing.
        if (isFullScreenGameEnabled()) {
            graphics.fillRect(rect, ThemeColours.fullScreenBackground)
        } else {
            graphics.fillRect(rect, ThemeColours.defaultBackground)
        }
    }

    fun onOrientationChanged(newValue: Boolean) {
    }

    fun onNavigated() {
        AppGlobals.validator.enqueue {
            sendDemoLaunchMessage(this)
        }
    }

    override fun onReleased() {
        RealityCheckManager.getInstance().removeDelegate(this)
    }

    override fun evaluateScript(callback: String) {
        webView.evaluateJavaScript(callback)
    }

    /**
     * Setting changes only mark the view for a reload, which happens on the next attachWebView.
     */
    override fun onTokenChanged(user: UserSettings, newValue: String) {
        this.needsRefresh = true
    }

    override fun onAccountChanged(user: UserSettings, newValue: String) {
        this.needsRefresh = true
    }

    override fun onStringSettingChanged(user: UserSettings, newValue: String) {
        this.needsRefresh = true
    }

    override fun onIntSettingChanged(user: UserSettings, newValue: Int) {
        this.needsRefresh = true
    }

    override fun onBoolSettingChanged(user: UserSettings, newValue: Boolean) {
        this.needsRefresh = true
    }

    fun onWebNavigated() {
    }

    /**
     * Queues the language reload before the fetch, so a hydrated configuration runs it at once and
     * a remote fetch runs it once the response is parsed.
     */
    override fun popCardsAndComplete(whenCompleted: () -> Unit) {
        // Reload the current page with the current language once the configuration is fetched
        this@CasinoWebsiteView.pendingActions.add { replaceLanguageInUrl() }
        this@CasinoWebsiteView.fetchGamingConfig()
    }

    fun onMessageReceived(callback: String) {
    }

    fun onRetryRequested() {
    }

    /**
     * Runs on each attach: layout, colours and the visibility message every time, and the bridge
     * handler and first load only once.
     */
    override fun attachWebView(webView: CardStackWebView) {
        webView.percentWidth = LayoutDefaults.fullWidth
        webView.customUserAgent = UserAgent.releaseAgent()
        foundation.addSubview(webView)
        ViewAnimator.register(this) { metrics -> setWebViewHeight(webView, metrics) }

        webView.backgroundColor = ThemeColours.webViewBackground
        webView.refreshLayout()
        webView.bypassTouches = true
        webView.suspended = false

        // Initial page load-request
        if (!webViewInitialized) {
            webView.addMessageHandler(CasinoMessageHandler(this, getContext()), BridgeEvent.Gaming)
            // The home load runs before the push-preference update, since the queue is drained in
            // order.
            this@CasinoWebsiteView.pendingActions.add { loadGamingHome(webView) }
            // Queued before the fetch, which runs the queue at once when the configuration is there.
            this@CasinoWebsiteView.pendingActions.add { updatePushPreferences() }
            this@CasinoWebsiteView.fetchGamingConfig()
            this@CasinoWebsiteView.webViewReady = true
            webViewInitialized = true
        }

        // Tells the page it has become visible each time the web view is attached.
        webView.evaluateJavaScript("window.postMessage(JSON.stringify({ message:\"Sports_Gaming_Visible\" }),\"*\")")

        // User details changed since the last time the web view was shown
        if (this.needsRefresh) {
            this.needsRefresh = false
            AppGlobals.validator.enqueue {
                this@CasinoWebsiteView.popCardsAndComplete {}
            }
        }
    }

    fun onLostLoginRequested() {
    }

    fun onCloseRequested() {
    }

    override fun onLoggedInChanged(user: UserSettings, newValue: Boolean) {
        // The next appendSessionParams call adds "sl=1" once after this login change.
        sessionParamPending = true
        this.needsRefresh = true
        if (!newValue) {
            // After a logout, the next "/play" URL may request a login again.
            loginRequested = false
        }
        // Reads the global login state rather than newValue; when logged in, it re-registers the
        // push token and opens any URL that was waiting.
        if (AppGlobals.userSettings.loggedIn) {
            val cache = loadPushPrefsCache()
            PushTokenRegistrar.pushTokenRegistration(cache.locale, cache.token) {}
            if (pendingUrl != "") {
                this.delegate?.openUrl(pendingUrl)
                pendingUrl = ""
            }
        }
    }

    /**
     * If a popup is showing, only a session event is logged; otherwise the gaming page is loaded
     * again.
     */
    fun onBack() {
        if (this.isPopupVisible()) {
            CounterLogger.logSessionEvent(AppSessionEvent.CloseCardByTappingTabBar)
        } else {
            loadGamingPage()
        }
    }

    /**
     * Looks up the in-memory map first, then the JSON stored on disk, then falls back to a default
     * instance. An unreadable stored value also falls back to the default. Whatever is found is
     * stored in memory, so later calls return that same object.
     */
    private fun loadPushPrefsCache(): PushPreferences {
        val key = PushPreferences::class.simpleName

        if (key == null) return PushPreferences::class.constructors.first().call()

        // Check in-memory cache first
        val cachedObj = PreferencesStore.additionalPrefs[key]
        if (cachedObj != null) {
            return cachedObj as PushPreferences
        }

        // If not in cache, try to load from disk
        val existingData = PreferencesStore.userPrefs?.getString(key, null)
        val parsed = if (existingData != null) {
            try {
                Gson().fromJson<PushPreferences>(existingData, PushPreferencesCacheType().type)!!
            } catch (e: Exception) {
                PushPreferences::class.constructors.first().call()
            }
        } else {
            PushPreferences::class.constructors.first().call()
        }

        // Update in-memory cache and return
        PreferencesStore.additionalPrefs[key] = parsed
        return parsed
    }

    /**
     * Issues one HTTP request per call unless the configuration is hydrated. A successful parse
     * sets the login type, platform, product, subdomain, gaming URL, query, root path and links,
     * then drains pendingActions.
     */
    private fun fetchGamingConfig() {
        // Configuration already present: run the queued actions right away
        if (AppGlobals.userSettings.sportsConfig.hydrated) {
            // "www" makes getGamingHost leave the base host unchanged; gamingUrl keeps whatever
            // value it already had.
            gamingSubdomain = "www"
            pendingActions.forEach { it() }
            pendingActions.clear()
            return
        }

        val userAgentString = DefaultConfigs.getDefaultLocale(true)
        // The app type sent to the server is the first segment of the default locale string.
        val firstSegment = SegmentHelper.firstSegmentOf(userAgentString)

        val loader = HTTPLoader()
        val user = AppGlobals.userSettings

        // Create request URL with query parameters
        val url = StringBuilder(AppGlobals.baseUrl())
            .append("/gamingservices/gam-client-gos-svcv1/gamingconfigurationv2?")
            .append("countryid=").append(user.countryId)
            .append("&platform=").append(user.platformId)
            .append("&os=android&apptype=").append(firstSegment)
            .append("&locale=").append(userAgentString)
            .append("&stateid=").append(user.countryStateId)
            .append("&loggedin=").append(if (user.loggedIn) "1" else "0")
            .append("&languageid=").append(user.languageId)
            .toString()

        // Perform request with HTTPLoader
        loader.performLoad(url, HTTPLoader.RequestOptions())

        // Handle binary response (success case)
        loader.onBinaryResponse = { bytes ->
            try {
                // Decodes with the platform default charset, which is UTF-8 on Android.
                val jsonString = String(bytes)
                val response = Gson().fromJson(jsonString, GamingResponse::class.java)

                LoginSessionHolder.session.setLoginType(LoginType.fromValue(response.casino.login_type))
                AppGlobals.userSettings.membersPlatform = response.casino.members_platform
                AppGlobals.userSettings.productId = response.casino.product_id

                // Update URL with gaming subdomain
                val currentHost = AppGlobals.baseUrl()
                // gamingUrl is the base URL with every "www" replaced; unlike getGamingHost, it
                // has no root path.
                val updatedHost = currentHost.replace("www", response.casino.sub_domain)
                gamingUrl = updatedHost

                gamingSubdomain = response.casino.sub_domain
                queryParam = response.casino.query_param ?: ""
                rootPath = response.casino.root_path
                externalLinks = response.casino.external_links ?: emptyList()

                // The queue is drained only on success; on a parse failure its entries stay queued
                // and externalLinks becomes empty.
                pendingActions.forEach { it() }
                pendingActions.clear()
            } catch (e: Exception) {
                AppGlobals.logger.error(
                    "Failed to parse Gaming Configuration response",
                    mapOf("Error" to (e.message ?: ""))
                )
                // Gives readers of externalLinks an empty list rather than null after a failed
                // parse.
                externalLinks = emptyList()
            }
        }

        // Handle string error
        loader.onStringError = { error ->
            AppGlobals.logger.error(
                "GamingConfiguration fetch API error",
                mapOf("Error: " to error)
            )
        }
    }

    private fun applyCookieIfSubdomain() {
        if (gamingSubdomain != null) {
            applyAaatCookie()
        }
    }

    /**
     * The lookbehind regex replaces only the value after "lng=", e.g. "…?lng=en&x=1" with language
     * "de" becomes "…?lng=de&x=1".
     */
    private fun replaceLanguageInUrl() {
        val regex = Regex("(?<=lng=)[^&]*")
        val currentUrl = webView.currentURL
        val modifiedUrl = currentUrl.replace(regex) { AppGlobals.userSettings.languageId }

        if (gamingUrl != null) {
            // A local copy lets the mutable field be smart-cast to a non-null String.
            val gamingUrl = gamingUrl
            // A current page outside the gaming URL is replaced by the gaming page rather than
            // reloaded in the new language.
            if (gamingUrl != null && !modifiedUrl.contains(gamingUrl)) {
                loadGamingPage()
                return
            }
        }

        webView.navigateURL(appendSessionParams(modifiedUrl))
    }

    private fun refreshWebUrl(gamingUrl: String?) {
        // Navigates only when both the field and the argument are non-null.
        if (this.gamingUrl != null && gamingUrl != null) {
            webView.navigateURL(appendSessionParams(gamingUrl))
        }
    }

    private fun setWebViewHeight(webView: CardStackWebView, metrics: ViewportMetrics) {
        webView.height = height
    }

    private fun loadGamingHome(webView: CardStackWebView) {
        val user = AppGlobals.userSettings
        // e.g. language "en", platform 3 and query "src=app" give host +
        // "?lng=en&platform=3&src=app".
        webView.navigateURL(getGamingHost() + "?lng=" + user.languageId + "&platform=" + user.platformId + "&" + queryParam)
    }

    private fun loadGamingPage() {
        val gamingUrl = gamingUrl
        if (gamingUrl != null) {
            webView.navigateURL(appendSessionParams(gamingUrl))
        } else {
            // The field is read when the queue is drained, after the configuration has set it.
            pendingActions.add { refreshWebUrl(this.gamingUrl) }
        }
    }

    // Adds "sl=1" once after a login, otherwise strips it, then appends the configured query
    private fun appendSessionParams(domain: String): String {
        val operator = if (domain.contains("?")) "&" else "?"
        var url = domain

        if (AppGlobals.userSettings.loggedIn && sessionParamPending) {
            sessionParamPending = false
            url = "$domain${operator}sl=1"
        } else if (domain.contains("?sl=1")) {
            // Removes a leading "sl=1", e.g. "…/x?sl=1&a=2" becomes "…/x?a=2" and "…/x?sl=1"
            // becomes "…/x".
            url = domain.replace("?sl=1&", "?").replace("?sl=1", "")
        } else if (domain.contains("&sl=1")) {
            // Removes a later "sl=1", e.g. "…?a=2&sl=1" becomes "…?a=2".
            url = domain.replace("&sl=1", "")
        }

        if (queryParam.isNotEmpty()) {
            url = appendQueryParam(url)
        }
        return url
    }

    private fun sendDemoLaunchMessage(view: CasinoWebsiteView) {
        val message = "window.postMessage(JSON.stringify({ message: \"Sports_DemoLaunchGame\"}))"
        view.webView.evaluateJavaScript(message)
    }

    /**
     * Set by onLoggedInChanged and cleared by the first appendSessionParams call made while logged
     * in.
     */
    private var sessionParamPending = false
    /**
     * Keeps routeUrl from asking for a login more than once while a "/play" URL waits; a logout
     * resets it.
     */
    private var loginRequested = false

    private fun updatePushPreferences() {
        val cache = loadPushPrefsCache()
        // Registers the push token with the cached locale and token, then refreshes the login
        // preferences.
        PushTokenRegistrar.pushTokenRegistration(cache.locale, cache.token) {}
        LoginSessionHolder.session.refreshLoginPreferences()
    }

    /**
     * The "/play" check ignores case. Logged-in users get the URL opened through the delegate.
     * Otherwise it is held and a login is requested once. Any other URL opens in this web view and
     * clears the held URL.
     */
    private fun routeUrl(url: String) {
        val lowerUrl = url.lowercase()

        if (lowerUrl.contains("/play")) {
            if (AppGlobals.userSettings.loggedIn) {
                pendingUrl = ""
                isPopupVisible()
                currentView?.delegate?.openUrl(url)
            } else {
                pendingUrl = url
                if (!loginRequested) {
                    loginRequested = true
                    LoginSessionHolder.session.applyLoginType(MarketTab.DEFAULT)
                }
            }
        } else {
            pendingUrl = ""
            currentView?.webView?.navigateURL(url)
        }
    }

    /**
     * Resets the delegate, then routes any held URL again; the login state at that point decides
     * the branch.
     */
    private fun resumePendingUrl(view: CasinoWebsiteView) {
        view.delegate?.reset()
        if (pendingUrl.isNotEmpty()) {
            view.routeUrl(pendingUrl)
        }
    }

    private fun appendQueryParam(url: String): String {
        // e.g. "…?a=1" with query "src=app" gives "…?a=1&src=app".
        val operator = if (url.contains("?")) "&" else "?"
        return "$url$operator$queryParam"
    }

    private fun layoutFoundation(view: CasinoWebsiteView, metrics: ViewportMetrics) {
        // Each postLayout closure clears itself after it runs, so it runs once for each viewport
        // change that ViewAnimator reports.
        view.foundationLayout = LayoutFactory.verticalLayout(topMargin = metrics.insetTop)
        view.postLayout = { layoutWidth(metrics, view) }
        view.foundation.postLayout = { layoutWebView(view, metrics) }
    }

    private fun layoutWidth(metrics: ViewportMetrics, view: CasinoWebsiteView) {
        // Width is adjusted only in landscape, e.g. width 2400 with side insets of 80 each gives
        // 2240.
        if (metrics.width > metrics.height) {
            view.width = metrics.width - (metrics.insetLeft + metrics.insetRight)
        }
        view.postLayout = null
    }

    private fun layoutWebView(view: CasinoWebsiteView, metrics: ViewportMetrics) {
        // Places the web view below the top inset and shrinks it by the same amount, so it ends at
        // the foundation's bottom edge.
        view.webView.setY(metrics.insetTop)
        view.webView.height = view.foundation.height - metrics.insetTop
        view.foundation.postLayout = null
    }

    private fun applyAaatCookie() {
        // When a value is stored for the cookie, it is set again for the base domain of the
        // configured host; when no value is stored, nothing happens.
        val cookieStore = CookieStore2.instance
        val aaatCookie = cookieStore.getCookieValue("aaat")
        aaatCookie?.let {
            aaatCookie.let {
                CookieStore2.instance.setCookie("aaat", "", it, getBaseDomain(AppGlobals.config.domain.host))
            }
        }
    }

}

/**
 * The subclass keeps the generic type for Gson's fromJson in loadPushPrefsCache.
 */
class PushPreferencesCacheType : TypeToken<PushPreferences>()
