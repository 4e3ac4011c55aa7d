/*
 * Holds process-wide search settings in companion fields: the minimum term length and whether web
 * search is on. It recomputes them from pushed config values and the user's site code.
 * Construction registers for user-settings and remote-config updates, subscribes to the site list
 * endpoint and then computes once. Registered SearchToggle delegates are told only when web search
 * flips.
 */
package app.search

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.RemoteConfigKey
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.data.UserSettingsListener
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry
import app.remoteconfig.ConfigDelegate

class SearchConfig: DelegateContainer<SearchToggle> by DelegateRegistry<SearchToggle>(), ConfigDelegate, UserSettingsListener {
    init {
        AppGlobals.userSettings.addDelegate(this)
        AppGlobals.sessionStore?.apply {
            addDelegate(RemoteConfigKey.SiteSearchWebEnabled, this@SearchConfig)
            addDelegate(RemoteConfigKey.SiteSearchMinCharacters, this@SearchConfig)
        }
        // Runs on each delivery from this subscription and replaces the Asian site list before
        // recomputing.
        AppGlobals.retryPolicy.subscribe("#AX#", url = "/searchapi/config") {
            // Comma-separated site list, held as the stem's value (CI) as pushed config values are.
            // If the stem or entry is missing, the previous list is kept.
            AppGlobals.logging.getStem("SITE_SEARCH_ASIAN")?.data?.getString(Code.pushedConfigIdCode)?.split(",")?.apply {
                asianSites = this.toMutableList()
                refreshSettings()
            }
        }
        refreshSettings()
    }

    override fun onConfigUpdated(stem: Stem, updateData: StemUpdateData) {
        refreshSettings()
    }

    fun refreshSettings() {
        // Without a session store nothing is recomputed, so the defaults of 2 and true stay.
        AppGlobals.sessionStore?.apply {
            val configuredMinCharacters = getPushedConfigId(RemoteConfigKey.SiteSearchMinCharacters)?.toIntOrNull()
            // sites on the SITE_SEARCH_ASIAN list always search from the first character
            minCharacters = if (asianSites.contains(AppGlobals.userSettings.siteCode)) 1 else configuredMinCharacters ?: 1
            // A missing value leaves webEnabled as it was.
            getPushedConfigId(RemoteConfigKey.SiteSearchWebEnabled)?.apply {
                // Entries match exactly without trimming: "uk,de" enables site "de", but "uk, de"
                // does not.
                this.split(",").contains(AppGlobals.userSettings.siteCode).apply {
                    // Delegates hear only a change, not every refresh.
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
        /**
         * Companion state is shared by every SearchConfig instance and read directly by
         * SearchField.
         */
        private var asianSites: List<String> = ArrayList()
        var webEnabled = true

        var minCharacters = 2
    }
}
