package com.calbeza.startupmodule

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.preference.PreferenceManager
import app.render.PreRequisite
import app.render.RenderGate
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.Tween
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.tween
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.util.SettingKey
import com.calbeza.geolocationmodule.GeolocationManager
import com.calbeza.mainmodule.NetworkMonitor
import com.calbeza.mainmodule.NetworkStateDelegate
import com.calbeza.pushnotificationslib.PushManager
import com.calbeza.sportsbook.SettingsActivity
import app.theme.ThemeColours
import java.lang.ref.WeakReference
import java.net.URL

/**
 * Runs the startup flow: waits for a network connection, then shows the
 * queued setup prompts (location, notifications) one after another.
 *
 * Reports progress and completion via [StartupDelegate].
 */
open class StartupView2(context: Context) : LayoutView(context), SetupListener, NetworkStateDelegate {

    companion object {
        /** The first step of the startup flow. */
        const val INITIAL_STEP = 0
    }

    /** Receives lifecycle callbacks for ready/complete/retry events. */
    var delegate: StartupDelegate? = null

    private var loadingView: StartupScreen? = null

    private val setupItems: ArrayList<PromptView> by lazy { ArrayList() }
    /**
     * GreenScreen is created lazily behind a weak reference, so get() may return null; every use
     * is null-checked.
     */
    private val greenScreen: WeakReference<GreenScreen> by lazy { WeakReference(GreenScreen(context)) }

    private var currentItem: PromptView? = null

    /** Intro tween; cancelled in [release]. */
    private var introAnimation: Tween? = null
    private var exitAnimation: Tween? = null

    /** Set once the settings screen has been opened. */
    private var settingsOpened: Boolean = false

    override fun onCreateChildren() {
        ViewAnimator.registry.register(this) { metrics ->
            width = metrics.width
            height = metrics.height
        }

        greenScreen.get()?.let { addSubview(it) }

        // When already connected, startup finishes at once, so no loading screen is shown and no
        // network delegate is registered.
        if (NetworkMonitor.isConnected()) {
            finishStartup()
            return
        }

        StartupScreen(context).also {
            loadingView = it
            addSubview(it)
        }
        // This delegate is added only on the offline path. onNetworkUpdated and release remove it.
        NetworkMonitor.addDelegate(this)
    }

    /**
     * Starts the intro tween.
     * Skipped if setup prompts are queued.
     */
    override fun startIntro() {
        // The intro tween runs only when no prompts are queued, animating from 0 to 1 over 0.4.
        if (setupItems.isEmpty()) {
            @Suppress("UNCHECKED_CAST")
            introAnimation = tween(
                StartupProgressListener() as (Float) -> Unit,
                { 0f },
                { 1f },
                0.4f
            )
        }
    }

    /**
     * Shows the next setup prompt.
     * Completes the flow if the queue is empty.
     */
    override fun advanceSetup() { runNextSetupItem() }

    /** Notifies the delegate to retry the startup sequence. */
    override fun onCancel() { delegate?.onRetry() }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.colour3355443)
    }

    override fun onNetworkChanged() { }

    override fun onNetworkUpdated() {
        NetworkMonitor.removeDelegate(this)
        loadingView?.let { removeChild(it) }
        loadingView = null
        finishStartup()
    }

    fun release() {
        // loadingView is non-null only while this view is registered as a network delegate. The
        // check therefore removes only a delegate that was actually added.
        if (loadingView != null) {
            NetworkMonitor.removeDelegate(this)
        }
        introAnimation?.cancel()
        exitAnimation?.cancel()
        greenScreen.get()?.cancelAnimations()
        ViewAnimator.registry.unregister(this)
    }

    private fun runNextSetupItem() {
        // The outgoing prompt's layout is refreshed before the next prompt is added on top.
        currentItem?.updateLayout()

        if (setupItems.isEmpty()) {
            notifySetupComplete()
        } else {
            // Prompts run in the order they were queued: location first, then notifications.
            val item = setupItems.removeAt(0)
            item.width = width
            item.height = height
            item.delegate = this
            this.currentItem = item
            addSubview(item)
        }
    }

    private fun notifySetupComplete() {
        delegate?.onSetupComplete()
    }

    fun startSetupFlow() {
        // The network prerequisite is marked complete even when the early return below skips all
        // prompts.
        RenderGate.complete(PreRequisite.NETWORK_CONNECTION)
        // Both location and notifications already enabled: no prompts are shown.
        if (GeolocationManager.isLocationEnabled(context) && PushManager.isNotificationsEnabled()) {
            notifySetupComplete()
            return
        }

        // This is reached only when location or notifications is still off. finishStartup clears
        // this flag before calling here.
        RenderGate.active = true

        setupItems.add(LocationSetupView(context))
        // Notifications need a runtime permission only from API 33 (Tiramisu). Below that, only
        // the location prompt is queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setupItems.add(NotificationsSetupView(context))
        }

        greenScreen.get()?.startExitAnimation()
        runNextSetupItem()
    }

    private fun finishStartup() {
        // The gate is cleared before onReady; startSetupFlow may set it active again.
        RenderGate.active = false
        // The settings screen opens once at startup unless it was set to be skipped; its back
        // press goes on with the startup through loadDomain.
        if (!settingsOpened && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("skip_settings", false)) {
            openSettings()
            return
        }
        delegate?.onReady()
        startSetupFlow()
    }

    /** Opens the settings screen; its callback reloads the starting domain. */
    private fun openSettings() {
        PreferencesStore.settingsKey = null
        settingsOpened = true
        SettingsActivity.setBackPressCallback { loadDomain(null) }
        context.startActivity(Intent(context, SettingsActivity::class.java))
    }

    /**
     * Resolves the starting domain from preferences and restarts the setup flow.
     * @param domain when not null, the stored last domain is cleared first
     */
    private fun loadDomain(domain: String?) {
        val accessor = PreferencesStore
        if (domain != null) {
            // A non-null domain clears the stored value, so the default URL is used below. The
            // argument's own value is ignored.
            accessor.setStringPref(SettingKey.LAST_DOMAIN, "")
        }

        // A missing or empty stored domain falls back to the default address.
        val mainBookURL = if (accessor.getStringPref(SettingKey.LAST_DOMAIN).isNullOrEmpty())
            "https://www.sportsbook.example"
        else
            accessor.getStringPref(SettingKey.LAST_DOMAIN)

        // URL throws MalformedURLException if the stored string is not a valid URL.
        val url = URL(mainBookURL)

        AppGlobals.ServiceLocator.sessionStore = null
        AppGlobals.ServiceLocator.config.domain = url

        delegate?.onReady()
        startSetupFlow()
    }
}
