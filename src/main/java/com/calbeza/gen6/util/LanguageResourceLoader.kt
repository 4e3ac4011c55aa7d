/*
 * Fetches localized string tables from the language API and loads them into per-module
 * ObserverStore instances, caching the raw response bytes in preferences. restoreLanguage starts a
 * request on one shared instance and, if cached bytes exist, replays them through the same onData
 * path. Each onData call rebuilds the values of each module it contains and then notifies every
 * store's observers.
 */
package com.calbeza.gen6.util

import profiling.Strings
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.ResponseListener
import com.calbeza.gen6.net.UrlParams
import org.json.JSONObject

class LanguageResourceLoader : ResponseListener {

    companion object LanguageLoaderFactory {
        private val instance = LanguageResourceLoader()

        fun restoreLanguage() {
            instance.requestLanguageResources()

            PreferencesStore.getAdditionalPrefs<LanguageCachePreferences>().data?.apply {
                instance.onData(this)
                AppGlobals.logger.info("Restored ML from previous session")
            }


        }
    }

    private val client = lazy { HTTPLoader() }
    private fun getClient() = client.value

    /**
     * Expects a JSON object whose top-level keys are module ids, each mapping to an object of
     * string values, e.g. {"MainModule":{"title":"Hi"}}; a module value that is not an object
     * fails the cast.
     */
    override fun onData(data: ByteArray) {
        val json = JSONObject(data.toString(Charsets.UTF_8))

        json.keys().forEach { moduleId ->
            if (moduleId == null) {
                return@forEach
            }

            // Reuses the existing store for this module id so its registered observers remain, or
            // creates and registers a new one.
            var store = ObserverStore.getStores()[moduleId] ?: ObserverStore()
            ObserverStore.getStores()[moduleId] = store
            store.moduleId = moduleId
            // Values are replaced wholesale, so a key absent from this response is dropped rather
            // than kept from earlier data.
            store.values = mutableMapOf()

            val mod = json.get(moduleId) as JSONObject
            mod.keys().forEach { key ->
                if (key == null) {
                    return@forEach
                }
                store.values[key] = mod.getString(key)
            }
        }

        // Notifies every store, including ones this response did not touch.
        ObserverStore.getStores().forEach { (_, store) ->
            store.notifyObservers()
        }

        // Caches the raw bytes only after the parse above has finished without throwing, so
        // restoreLanguage can replay them later.
        PreferencesStore.getAdditionalPrefs<LanguageCachePreferences>().data = data
    }

    override fun onError(error: String) {
        AppGlobals.logger.error("Failed to load resource files for language", mapOf("languageId: " to AppGlobals.userSettings.languageId))
    }

    /**
     * Sends a, cid and lid as URL variables; the result comes back through onData or onError via
     * the listener set here.
     */
    fun requestLanguageResources() {
        val client = getClient()
        client.listener = this

        client.performLoad(Strings.joinPath(Strings.getBaseUrl(AppGlobals), "/applanguageapi/getdata"), HTTPLoader.RequestOptions().apply {
            urlVariables = UrlParams().apply {
                this.put("a", "1")
                this.put("cid", AppGlobals.userSettings.customerId)
                this.put("lid", AppGlobals.userSettings.languageId)
            }
        })
    }
}
