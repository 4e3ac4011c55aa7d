package app.search

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.RemoteConfigKey
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.data.UpdateData
import com.calbeza.gen6.data.ValueListener
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry
import app.remoteconfig.ConfigDelegate

/**
 * Listens to site changes and remote config pushes and re-derives the search settings on each.
 */
class SearchConfig: DelegateContainer<SearchToggle> by DelegateRegistry<SearchToggle>(), ConfigDelegate, ValueListener {
    init {
        AppGlobals.featureB.addListener(this)
        AppGlobals.sessionStore?.apply {
            addRemoteConfigProvider(RemoteConfigKey.SiteSearchWebEnabled, this@SearchConfig)
            addRemoteConfigProvider(RemoteConfigKey.SiteSearchMinCharacters, this@SearchConfig)
        }
        AppGlobals.subscriptionManager.request("#AX#", url = "/searchapi/config") {
            // Comma-separated site list for the current code. If the stem or entry is missing, the
            // previous list is kept.
            AppGlobals.dataStore.getStem("SITE_SEARCH_ASIAN")?.data?.get(Code.current())?.split(",")?.apply {
                asianSites = this.toMutableList()
            }
        }
        // This may run before the config request returns, so asianSites can still be empty here.
        refreshSettings()
    }

    override fun onConfigUpdated(stem: Stem, updateData: UpdateData) {
        refreshSettings()
    }

    fun refreshSettings() {
        AppGlobals.sessionStore?.apply {
            // A missing or non-numeric pushed value falls back to 1, not to the default of 2.
            val configuredMinCharacters = getPushedConfigId(RemoteConfigKey.SiteSearchMinCharacters)?.toIntOrNull()
            // sites on the SITE_SEARCH_ASIAN list always search from the first character
            minCharacters = if (asianSites.contains(AppGlobals.featureB.siteCode())) 1 else configuredMinCharacters ?: 1
            // Delegates are told only when the flag actually flips. An absent key leaves
            // webEnabled unchanged.
            getPushedConfigId(RemoteConfigKey.SiteSearchWebEnabled)?.apply {
                this.split(",").contains(AppGlobals.featureB.siteCode()).apply {
                    if (this != webEnabled) {
                        webEnabled = this
                        delegates.forEach {
                            if (webEnabled) it.onWebSearchEnabled() else it.onWebSearchDisabled()
                        }
                    }
                }
            }
        }
    }

    companion object {
        private var asianSites: List<String> = ArrayList()
        var webEnabled = true

        /**
         * Stays 2 until refreshSettings runs with a session store.
         */
        var minCharacters = 2
    }
}
