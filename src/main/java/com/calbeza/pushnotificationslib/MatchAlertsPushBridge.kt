/*
 * Connects the web view's match-alert bridge events to native push handling.
 * MatchAlertsWebViewDelegate registers itself with the WebViewContainer when created, sends the
 * stored token to the page, and dispatches binary bridge messages. Subscription updates are
 * decoded, merged into the cached PushPreferences, broadcast through MatchAlertsDelegateRegistry
 * and then pruned. Subscription lookups go to AlertsAPI, and permission requests either return the
 * token or go through the runtime-permission or settings flow. Results reach the page by
 * evaluating JavaScript callbacks whose names come from JavascriptMethodNames. Preferences are
 * read through getPreferences, which caches one instance per class name in
 * PreferencesStore.additionalPrefs, so merges change shared state that later calls see.
 */
package com.calbeza.pushnotificationslib

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.util.JsonSerializable
import com.calbeza.sportsbook.App
import com.calbeza.sportsbook.AppDelegate
import com.calbeza.sportsbook.NotificationRequestCode
import com.calbeza.sportsbook.PermissionRequestCode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class MatchAlertsPushBridge {
    /**
     * Listens to one web view's session events and acts as a MatchAlertsDelegate that writes
     * results back into that same page.
     */
    internal class MatchAlertsWebViewDelegate(
        private val context: Context,
        private val webview: WebViewContainer
    ) : SessionListener, MatchAlertsDelegate {

        /**
         * Construction registers the listener and at once pushes the stored token, so the page
         * receives a device id without asking for one.
         */
        init {
            webview.addDelegate(this)
            setDeviceId(getPreferences<PushPreferences>().token)
        }

        override fun onSubscriptionsChanged(data: List<ClassificationSubscription>) {
            try {
                // Backslashes are escaped before quotes so the JSON fits inside a double-quoted JS
                // string; reversing the order would double the backslashes added for quotes, e.g.
                // {"a":1} must become {\"a\":1}.
                val message = Gson().toJson(data).replace("\\", "\\\\").replace("\"", "\\\"")
                webview.evaluateJavaScript("${JavascriptMethodNames.lookup(NativeCallbackName.PushNotificationsAlertsUpdated)}(\"$message\")")
            } catch (exception: Exception) {
                AppGlobals.logger.error("Error encoding classification subscriptions")
            }
        }

        override fun setDeviceId(deviceId: String) {
            webview.evaluateJavaScript("${JavascriptMethodNames.lookup(NativeCallbackName.PushNotificationsSetDeviceId)}(\"$deviceId\")")
        }

        override fun onBinaryMessage(eventName: BridgeEvent, message: ByteArray) {
            // Bridge events not listed here are ignored.
            when (eventName) {
                BridgeEvent.MatchAlertsUpdated ->
                    onMatchAlertsUpdated(message)
                BridgeEvent.MatchAlertsRetrieveSubscriptions ->
                    retrieveSubscriptions(message)
                BridgeEvent.MatchAlertsAskForPermission ->
                    requestNotificationPermission()
                BridgeEvent.MatchAlertsDisplayNotificationsDisabled ->
                    showNotificationsDisabled(context)
                else -> {
                }
            }
        }

        // cached instance, else the stored JSON, else a new default instance
        inline fun <reified T : JsonSerializable> getPreferences(): T {
            // A class with no qualified name (local or anonymous) gets a fresh instance that is
            // never cached; the first constructor must be callable with no arguments.
            val key = T::class.qualifiedName ?: return T::class.constructors.first().call()

            // The cast returns the same cached object, so callers that mutate it change the shared
            // copy.
            return PreferencesStore.additionalPrefs[key]?.let { it as T } ?: run {
                val preferences = PreferencesStore.userPrefs?.getString(key, null)?.let { preferencesString ->
                    try {
                        // A stored string such as "null" makes fromJson return null; !! turns that
                        // into an exception, which falls back to a default instance.
                        Gson().fromJson<T>(preferencesString, object : TypeToken<T>() {}.type)!!
                    } catch (exception: Exception) {
                        T::class.constructors.first().call()
                    }
                } ?: T::class.constructors.first().call()

                // Caching after the first load means later calls skip JSON parsing and return this
                // same instance.
                PreferencesStore.additionalPrefs[key] = preferences
                preferences
            }
        }

        override fun onUrlChanged2(url: String, title: String) {
            super.onUrlChanged2(url, title)
        }

        override fun shouldOverrideUrl(url: String): Boolean {
            super.shouldOverrideUrl(url)
            // Always reports the URL as not overridden, whatever the superclass returns.
            return false
        }

        /**
         * Handles one decoded ClassificationSubscription from the page; bytes that fail to decode
         * are logged and the update is dropped.
         */
        fun onMatchAlertsUpdated(message: ByteArray) {

            val result = try {
                Gson().fromJson(String(message), ClassificationSubscription::class.java)!!
            } catch (exception: Exception) {
                AppGlobals.logger.error("Failed to decode PUNO Data", mapOf("Error: " to "$exception"))
                return
            }

            var prefs = getPreferences<PushPreferences>()
            // mergeSubscription mutates and returns the same cached PushPreferences, so the
            // reassignment keeps the same reference.
            prefs = mergeSubscription(result,prefs)

            // Listeners get the merged list before the pruning below runs.
            MatchAlertsDelegateRegistry.instance.notifySubscriptionsChanged(prefs.classificationSubscriptions)

            // drop subscriptions without alert types and classifications left without usable subscriptions
            outer@ for (i in prefs.classificationSubscriptions.size-1 downTo 0) {

                val subscription = prefs.classificationSubscriptions[i].subscriptions

                for (j in subscription.size-1 downTo 0) {
                    if (subscription[j].alertTypes == 0 ) {
                        // Example: alertTypes [0, 3] leaves one subscription with 3; alertTypes
                        // [0, 0] empties the list, and the check below removes the classification.
                        subscription.removeAt(j)
                    }
                }

                if (subscription.isEmpty()) {
                    prefs.classificationSubscriptions.removeAt(i)
                    continue@outer
                }

                if (subscription.size == 1 && subscription[0].alertTypes == 0 &&
                    (subscription[0].inPlayFixtureId == 0 || subscription[0].preMatchFixtureId == 0)) {
                    prefs.classificationSubscriptions.removeAt(i)
                    continue@outer
                }
            }
        }

        override fun onNavigateBack() {
            // NOOP
        }

        override fun onReady2() {
            // NOOP
        }

        override fun onMessage(eventName: BridgeEvent, message: String) {
            super.onMessage(eventName, message)
        }

        override fun onRetry2() {
            // NOOP
        }

        override fun onSuspendedChanged(suspended: Boolean) {
            // NOOP
        }

        override fun onClose2() {
            // NOOP
        }

        private fun requestNotificationPermission() {

            // When notifications are already enabled, the stored token goes straight back to the
            // page and no prompt is shown.
            if (PushManager.isNotificationsEnabled()) {
                val preferences = getPreferences<PushPreferences>()

                val token = preferences.token

                webview.evaluateJavaScript("${JavascriptMethodNames.lookup(NativeCallbackName.PushNotificationsPermission)}(\"$token\")")
            } else {
                // From API 33 on, posting notifications is a runtime permission; with no current
                // activity nothing is requested and the page gets no callback.
                if (Build.VERSION.SDK_INT >= 33) {
                    val activity = App.currentActivity
                    activity?.let {
                        AppDelegate.requestPermission(it, PermissionRequestCode.POST_NOTIFICATIONS) { results ->
                            handlePermissionResult(
                                it,
                                this,
                                results
                            )
                        }
                    }
                }  else {
                    // Below API 33 there is no runtime prompt, so the user is sent to the
                    // notification settings instead.
                    AppDelegate.launchSettings(NotificationRequestCode.NOTIFICATIONS)
                }
            }
        }

        private fun handlePermissionResult(activity: AppCompatActivity, delegate: MatchAlertsWebViewDelegate, results: IntArray) {
            // Only the first result is read; an empty array, as from a cancelled request, does
            // nothing.
            if (results.isNotEmpty()) {
                when (results[0]) {
                    PackageManager.PERMISSION_GRANTED -> {
                        val preferences = delegate.getPreferences<PushPreferences>()

                        delegate.webview.evaluateJavaScript("${JavascriptMethodNames.lookup(NativeCallbackName.PushNotificationsPermission)}(\"${preferences.token}\")")
                    }
                    PackageManager.PERMISSION_DENIED -> {
                        showNotificationsDisabled(activity)
                    }
                }
            }
        }

        private fun showNotificationsDisabled(context: Context) {
            PushManager.showNotificationsDisabled(context)
        }

        private fun retrieveSubscriptions(message: ByteArray) {
            try {
                // The message must be a JSON array of classification id strings; any parse
                // failure, including a null result, is caught and the raw message is logged.
                val classificationIds = Gson().fromJson(String(message), Array<String>::class.java).toList()
                AlertsAPI.instance.fetchMissingSubscriptions(ArrayList(classificationIds))
            } catch (exception: Exception) {
                AppGlobals.logger.error("Error parsing message", mapOf("message: " to String(message)))
            }
        }


        /**
         * Merges an incoming classification into the stored list: an existing entry with the same
         * classificationId gains or replaces a subscription, and an unknown classification is
         * appended whole.
         */
        private fun mergeSubscription(result: ClassificationSubscription?, prefs: PushPreferences): PushPreferences {

            if (result == null) return prefs


            // Scanning from the end means the last entry with a matching classificationId is the
            // one merged into.
            for (i in prefs.classificationSubscriptions.size -1 downTo 0) {
                val classificationAlert = prefs.classificationSubscriptions[i]
                // check id
                if (classificationAlert.classificationId == result.classificationId) {
                    // check fixtureId && alertKey
                    val currentSubscriptions = classificationAlert.subscriptions
                    // only the first subscription of the result is merged, compared with the first existing one
                    val subscription = result.subscriptions.firstOrNull() ?: return prefs
                    // A matching classification with no subscriptions is skipped; if no other
                    // entry matches, result is appended as another entry with the same id.
                    val eSubscription = currentSubscriptions.firstOrNull() ?: continue
                    val sameAlertType = eSubscription.preMatchFixtureId == subscription.preMatchFixtureId
                    val sameTypeInPlay = eSubscription.inPlayFixtureId == subscription.inPlayFixtureId
                    // True only when the existing pre-match fixture id is non-zero and equals the
                    // incoming one.
                    val sameAlertTypePre = eSubscription.preMatchFixtureId != 0 && sameAlertType
                    // Same rule for the in-play fixture id: non-zero on the existing subscription
                    // and equal to the incoming one.
                    val sameAlertTypeIP = !(eSubscription.inPlayFixtureId == 0 || !sameTypeInPlay)

                    val sameAlert = eSubscription.alertKey == subscription.alertKey
                    // replace on a matching non-zero fixture id or a full match, otherwise add
                    if (!sameAlertTypePre && !sameAlertTypeIP && !(sameAlert && sameAlertType && sameTypeInPlay)) {
                        currentSubscriptions.add(subscription)
                        return prefs
                    }
                    // eSubscription is the list's first element, so this search finds it by
                    // equality as the element to overwrite.
                    val index = currentSubscriptions.withIndex().find { it.value == eSubscription }?.index ?: -1
                    currentSubscriptions[index] = subscription
                    return prefs
                }
            }

            // No classification with this id was merged into, so the whole incoming classification
            // is stored.
            prefs.classificationSubscriptions.add(result)

            return prefs
        }
    }

    /**
     * A single shared broadcaster that fans subscription and device-id updates out to every
     * registered MatchAlertsDelegate.
     */
    internal class MatchAlertsDelegateRegistry private constructor() : DelegateContainer<MatchAlertsDelegate> {
        private val registry = DelegateRegistry<MatchAlertsDelegate>()

        override fun addDelegate(delegate: MatchAlertsDelegate) = registry.addDelegate(delegate)

        override fun removeDelegate(delegate: MatchAlertsDelegate) = registry.removeDelegate(delegate)

        override val delegates get() = registry.delegates

        fun notifySubscriptionsChanged(data: List<ClassificationSubscription>) {
            delegates.forEach { it.onSubscriptionsChanged(data) }
        }

        fun notifyDeviceIdSet(deviceId: String) {
            delegates.forEach { it.setDeviceId(deviceId) }
        }

        companion object RegistryHolder {
            /**
             * Created lazily on first access; the private constructor leaves this as the only
             * instance.
             */
            val instance: MatchAlertsDelegateRegistry by lazy { MatchAlertsDelegateRegistry() }

            /**
             * Adds the delegate to the shared instance, so it receives every later broadcast from
             * the two notify methods.
             */
            fun register(delegate: MatchAlertsDelegate) = instance.addDelegate(delegate)

            fun notifySubscriptionsChanged(data: List<ClassificationSubscription>) =
                instance.notifySubscriptionsChanged(data)
        }
    }
}
