/*
 * Client for the push-notification alerts endpoints, kept as one shared instance, with a local
 * cache of per-classification subscriptions. Each public call first asks PushManager for the
 * device token and sends its request inside that callback, so results arrive later through
 * HTTPLoader handlers, which pass them to the companion's private helpers. Subscription state
 * lives in a PushPreferences object that loadPreferences caches in
 * PreferencesStore.additionalPrefs, and the fetch, remove and refresh paths all edit its
 * classificationSubscriptions list in place. A successful removal ends by calling
 * fetchMissingSubscriptions for the same ids, and updateInProgress lets only one such fetch run at
 * a time.
 */
package com.calbeza.pushnotificationslib

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.DataModel
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.HTTPLoader.HttpMethod
import com.calbeza.gen6.net.HTTPLoader.RequestOptions
import com.calbeza.gen6.reporting.Reporter
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.pushnotificationslib.MatchAlertsPushBridge.MatchAlertsDelegateRegistry
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

class AlertsAPI private constructor() {
    val reporter: Reporter = AppGlobals.logger
    private var updateInProgress = false

    /**
     * Body of removeeventalerts, serialized by Gson under these property names: each
     * classification carries its id and the subscriber ids to drop under it.
     */
    @DataModel
    data class RemoveEventsRequestPayload(
        var deviceId: String,
        var classifications: List<ClassificationPayload>,
    )

    @DataModel
    data class ClassificationPayload(
        var id: String,
        var subscriberIds: List<Long>,
    )

    /**
     * Keys are classification ids and values the subscriber ids to remove under each. On a
     * response, the local cache drops those classifications and fetches them again.
     */
    fun removeSubscriptions(removalLookup: Map<String, List<Long>>) {
        val loader = HTTPLoader()
        val options = RequestOptions()
        options.method = HttpMethod.POST
        PushManager.requestDeviceToken { token ->
            sendRemoveEvents(removalLookup, options, this, loader, token)
        }
    }

    /**
     * The flag is sent as this device's global alert setting. No response or error handler is set,
     * so the caller never learns the outcome.
     */
    fun setGlobalAlerts(flag: Int) {
        val loader = HTTPLoader()
        val options = RequestOptions()
        options.method = HttpMethod.POST
        PushManager.requestDeviceToken { token ->
            sendSetGlobalAlerts(options, flag, loader, token)
        }
    }

    /**
     * Narrows inputList in place to the classification ids whose cached entry is missing or
     * expired, then posts them. Example: inputList ["5", "7"] with a cached 5 whose timeout is
     * still ahead and no cached 7 leaves ["7"] to fetch. Had 5 expired, both would stay. The
     * caller's own list is shortened.
     */
    fun fetchMissingSubscriptions(inputList: MutableList<String>) {
        // Only one subscription fetch runs at a time; a call made while one is pending is dropped,
        // not queued. The flag clears when a response or an error arrives, or nothing needs
        // fetching.
        if (updateInProgress) {
            return
        }
        updateInProgress = true
        val preferences = loadPreferences()
        val existingSubscriptions = preferences.classificationSubscriptions
        for (existingSub in existingSubscriptions) {
            // indexOf finds only the first match, so a duplicated id loses one copy per matching
            // cached entry.
            val index = inputList.indexOf("${existingSub.classificationId}")
            if (index > -1) {
                if (existingSub.timeout > System.currentTimeMillis()) {
                    inputList.removeAt(index)
                }
            }
        }
        if (inputList.size > 0) {
            PushManager.requestDeviceToken { token ->
                val loader = HTTPLoader()
                val options = RequestOptions()
                options.method = HttpMethod.POST
                // inputList also goes to the response handler, which treats it as the set of ids
                // whose cached entries are replaced.
                options.data = Gson().toJson(ClassificationSubscriptionsPayload(token, inputList.toTypedArray()))
                loader.onBinaryResponse = { bytes ->
                    handleClassificationSubscriptions(this, preferences, inputList, bytes)
                }
                loader.onStringError = { updateInProgress = false }
                loader.performLoad(AppGlobals.baseUrl() + "/pushnotificationsapi/getclassificationsubscriptions", options)
            }
        } else {
            // With nothing stale, listeners get the cached list as it stands and no request is
            // made.
            MatchAlertsDelegateRegistry.instance.notifySubscriptionsChanged(existingSubscriptions)
            updateInProgress = false
        }
    }

    /**
     * The callback runs only when the body decodes to a non-null EventAlertsResponse. No error
     * handler is set, so a failed request never calls it.
     */
    fun getEventAlerts(then: (EventAlertsResponse) -> Unit) {
        val loader = HTTPLoader()
        PushManager.requestDeviceToken { token ->
            requestEventAlerts(loader, this, then, token)
        }
    }

    /**
     * Answers GlobalAlertsResponse(0, false) at once when notifications are off, without
     * requesting a token, and does the same when the request fails.
     */
    fun getGlobalAlerts(callback: (GlobalAlertsResponse) -> Unit) {
        val loader = HTTPLoader()
        if (PushManager.isNotificationsEnabled()) {
            PushManager.requestDeviceToken { token ->
                loader.onBinaryResponse = { data ->
                    handleGlobalAlertsResponse(this, callback, data)
                }
                loader.onStringError = {
                    callback(GlobalAlertsResponse(0, false))
                }
                loader.performLoad(AppGlobals.baseUrl() + "/pushnotificationsapi/getglobalalerts?deviceid=" + token, RequestOptions())
            }
        } else {
            callback(GlobalAlertsResponse(0, false))
        }
    }

    /**
     * Asks the server to remove all event alerts for this device. On any response the cached
     * subscriptions are zeroed and then cleared.
     */
    fun refreshAlerts() {
        val loader = HTTPLoader()
        PushManager.requestDeviceToken { token ->
            loader.onBinaryResponse = { data ->
                clearAlertTypesAndSave(data)
            }
            loader.performLoad(AppGlobals.baseUrl() + "/pushnotificationsapi/removealleventalerts?deviceid=" + token, RequestOptions())
        }
    }

    companion object {
        val instance = AlertsAPI()

        /**
         * Example: {"a": [1, 2], "b": [3]} becomes classifications [(a, [1, 2]), (b, [3])] and ids
         * [a, b]. The map call is used only for its side effects. If encoding throws, the error is
         * reported and no request goes out.
         */
        private fun sendRemoveEvents(eventsToRemove: Map<String, List<Long>>, options: RequestOptions, api: AlertsAPI, loader: HTTPLoader, token: String) {
            val clsArray = mutableListOf<ClassificationPayload>()
            val clersList = mutableListOf<String>()
            eventsToRemove.map { (id, subs) ->
                clsArray.add(ClassificationPayload(id, subs))
                clersList.add(id)
            }
            val data = RemoveEventsRequestPayload(token, clsArray)
            try {
                options.data = Gson().toJson(data).toString()
            } catch (e: Exception) {
                api.reporter.error("The following error occured whilst attempting to encode the payload data for alerts", mapOf("Error: " to e.toString()))
                return
            }
            // The body is ignored, so any response counts as success. No error handler is set, so
            // a failed request leaves the cache unchanged.
            loader.onBinaryResponse = {
                removeClassificationsFromPreferences(api, clersList)
            }
            loader.performLoad(AppGlobals.baseUrl() + "/pushnotificationsapi/removeeventalerts", options)
        }

        private fun sendSetGlobalAlerts(options: RequestOptions, alertTypes: Int, loader: HTTPLoader, token: String) {
            // Built by hand rather than with Gson: Flag goes out as a bare number, while DeviceId
            // and LanguageId go out as quoted strings.
            options.data = "{\"DeviceId\":\"$token\",\"Flag\":$alertTypes,\"LanguageId\":\"${AppGlobals.userSettings.languageId}\"}"

            loader.performLoad(AppGlobals.baseUrl() + "/pushnotificationsapi/setglobalalerts", options)
        }

        /**
         * Example: stored [A(1), B(2), C(3)] with ids ["2"]. At i=2 C is kept, at i=1 B is removed
         * from the copy, and at i=0 A is kept, leaving [A, C]. The removed ids are no longer
         * cached, so the closing fetch finds all of them missing and requests them again, unless
         * another fetch is pending.
         */
        private fun removeClassificationsFromPreferences(api: AlertsAPI, ids: MutableList<String>) {
            val preferences = loadPreferences()
            val existingSubscriptions = preferences.classificationSubscriptions
            var i = preferences.classificationSubscriptions.lastIndex

            // A copy of the stored list: removals by index from the last keep the remaining indices
            // valid, and the stored list then takes the copy's contents.
            val alteredSubscriptions = ArrayList(preferences.classificationSubscriptions)
            while (i >= 0) {
                // existingSubscriptions is the stored list itself. It lines up index for index
                // with the copy, because nothing is removed from it before the clear below.
                if (ids.contains("${existingSubscriptions[i].classificationId}")) {
                    alteredSubscriptions.removeAt(i)
                }
                i -= 1
            }
            preferences.classificationSubscriptions.clear()
            preferences.classificationSubscriptions.addAll(alteredSubscriptions)
            api.fetchMissingSubscriptions(ids)
        }

        /**
         * The in-progress flag clears first, so even a parse failure frees the next fetch. Cached
         * entries for every requested id are dropped before the returned ones are added, so a
         * requested id the server leaves out vanishes from the cache. Listeners get only the newly
         * fetched entries.
         */
        private fun handleClassificationSubscriptions(api: AlertsAPI, preferences: PushPreferences, ids: List<String>, bytes: ByteArray) {
            api.updateInProgress = false
            try {
                val subscriptions = Gson().fromJson(String(bytes, Charsets.UTF_8), Array<ClassificationSubscription>::class.java)
                val newSubscriptions = ArrayList<ClassificationSubscription>()
                // A null parse result, as Gson gives for an empty body, fails here and is reported
                // by the generic catch.
                newSubscriptions.addAll(subscriptions!!)
                val iterator = preferences.classificationSubscriptions.iterator()
                while (iterator.hasNext()) {
                    if (ids.indexOf("${iterator.next().classificationId}") > -1) {
                        iterator.remove()
                    }
                }
                // Setting timeout after add still reaches the stored entry, because the list holds
                // the same object.
                for (subscription in subscriptions) {
                    preferences.classificationSubscriptions.add(subscription)
                    // Fetched subscriptions stay valid for one day
                    subscription.timeout = System.currentTimeMillis() + 86400000
                }
                MatchAlertsDelegateRegistry.instance.notifySubscriptionsChanged(newSubscriptions)
            } catch (ex: JsonSyntaxException) {
                api.reporter.error("Malformed JSON trying to parse getClassificationSubscriptions() response", mapOf("Response: " to String(bytes, Charsets.UTF_8)))
            } catch (ex: Exception) {
                api.reporter.error("Error trying to parse getClassificationSubscriptions() response", mapOf("Response: " to String(bytes, Charsets.UTF_8)))
            }
        }

        // Returns the cached preferences, else the stored JSON, else a fresh instance
        private fun loadPreferences(): PushPreferences {
            // Preferences are cached under the class's qualified name, as PreferencesStore keeps
            // them; without one a fresh, uncached instance is returned each time.
            val preferencesKey = PushPreferences::class.qualifiedName
                ?: return PushPreferences::class.constructors.first().call()
            val cached = PreferencesStore.additionalPrefs[preferencesKey]
            if (cached != null) {
                return cached as PushPreferences
            }
            val json = PreferencesStore.userPrefs?.getString(preferencesKey, null)
            // JSON that fails to parse, or parses to null, falls back to a fresh instance rather
            // than failing the call.
            val loaded: PushPreferences = if (json != null) {
                try {
                    Gson().fromJson<PushPreferences>(json, object : TypeToken<PushPreferences>() {}.type)!!
                } catch (e: Exception) {
                    PushPreferences::class.constructors.first().call()
                }
            } else {
                PushPreferences::class.constructors.first().call()
            }
            // Later calls return this same object, so edits made on any path are seen by all the
            // others without reading storage again.
            PreferencesStore.additionalPrefs[preferencesKey] = loaded
            return loaded
        }

        /**
         * Decoding errors are only reported, and then is not called. The request error path in
         * getGlobalAlerts, by contrast, answers GlobalAlertsResponse(0, false).
         */
        private fun handleGlobalAlertsResponse(api: AlertsAPI, then: (GlobalAlertsResponse) -> Unit, bytes: ByteArray) {
            try {
                val response: GlobalAlertsResponse = Gson().fromJson(String(bytes, Charsets.UTF_8), GlobalAlertsResponse::class.java)
                then(response)
            } catch (ex: Exception) {
                api.reporter.error("Could not decode GlobalAlertsResponse with", mapOf("Response: " to String(bytes, Charsets.UTF_8)))
            }
        }

        private fun handleEventAlertsResponse(api: AlertsAPI, then: (EventAlertsResponse) -> Unit, bytes: ByteArray) {
            try {
                val response = Gson().fromJson(String(bytes, Charsets.UTF_8), EventAlertsResponse::class.java)
                if (response != null) {
                    then(response)
                }
            } catch (ex: Exception) {
                api.reporter.error("Error occured when decoding response from geteventalerts Error", mapOf("Error: " to ex.toString(), "Data: " to bytes.toString()))
            }
        }

        /**
         * data is not read. Every subscription under every classification is cast to
         * JSONSubscription and has alertTypes set to 0. Listeners are told of the zeroed list, and
         * then the cached list is emptied.
         */
        private fun clearAlertTypesAndSave(data: ByteArray) {
            val prefs = loadPreferences()
            for (i in 0 until prefs.classificationSubscriptions.size) {
                for (j in 0 until prefs.classificationSubscriptions[i].subscriptions.size) {
                    (prefs.classificationSubscriptions[i].subscriptions[j] as JSONSubscription).let {
                        it.alertTypes = 0
                    }
                }
            }

            MatchAlertsDelegateRegistry.notifySubscriptionsChanged(prefs.classificationSubscriptions)
            prefs.classificationSubscriptions.clear()
        }

        private fun requestEventAlerts(loader: HTTPLoader, api: AlertsAPI, then: (EventAlertsResponse) -> Unit, token: String) {
            loader.onBinaryResponse = { data ->
                handleEventAlertsResponse(api, then, data)
            }
            // The device token and the language, zone and country ids go into the query string as
            // raw values.
            val url = "${AppGlobals.baseUrl()}/pushnotificationsapi/geteventalerts?deviceid=$token&languageid=${AppGlobals.userSettings.languageId}&zoneid=${AppGlobals.userSettings.zid}&countryid=${AppGlobals.userSettings.countryId}"
            loader.performLoad(url, RequestOptions())
        }
    }
}
