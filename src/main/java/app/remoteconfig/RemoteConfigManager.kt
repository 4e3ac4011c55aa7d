/*
 * Singleton around Firebase Remote Config. initialize applies fetch settings and starts
 * fetchAndActivate, and completion marks the config fetched whether or not the fetch succeeded.
 * Delegates registered before then are each told once through onFetched and then dropped.
 * attachToWebView exposes a WebConfigBridge to page scripts, which receive every value serialized
 * as JSON. Typed reads go through getValue.
 */
package app.remoteconfig

import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.GatedWebView
import com.calbeza.gen6.util.GsonHelper
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import kotlin.reflect.KClass

class RemoteConfigManager : DelegateContainer<RemoteConfigDelegate> {
    var isFetched = false
        private set

    private val delegateRegistry = DelegateRegistry<RemoteConfigDelegate>()
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    override val delegates: ArrayList<RemoteConfigDelegate>
        get() = delegateRegistry.delegates

    override fun addDelegate(delegate: RemoteConfigDelegate) {
        delegateRegistry.addDelegate(delegate)
    }

    override fun removeDelegate(delegate: RemoteConfigDelegate) {
        delegateRegistry.removeDelegate(delegate)
    }

    fun attachToWebView(webView: GatedWebView) {
        val bridge = WebConfigBridge(webView)
        webView.addJavascriptInterface(bridge, WebConfigBridge.INTERFACE_NAME)
        // A bridge is registered only while the fetch is pending. Afterwards, fetchConfig answers
        // at once, so no delegate is needed.
        if (!isFetched) {
            addDelegate(bridge)
        }
    }

    fun getAllAsStrings(): Map<String, String> =
        remoteConfig.all.mapValues { it.value.asString() }

    fun getAllAsJson(): String =
        GsonHelper.instance.toJson(getAllAsStrings())

    fun <T : Any> getValue(key: RemoteConfigKey, configType: KClass<T>): T? {
        val value = remoteConfig[key.key]
        // Only String, Long, Double and Boolean are read. Any other class returns null, e.g.
        // getValue(key, Int::class) gives null.
        val raw: Any? = when (configType) {
            String::class  -> value.asString()
            Long::class    -> value.asLong()
            Double::class  -> value.asDouble()
            Boolean::class -> value.asBoolean()
            else           -> return null
        }
        @Suppress("UNCHECKED_CAST")
        return if (configType.isInstance(raw)) raw as T else null
    }

    internal fun setFetched(value: Boolean) {
        isFetched = value
        // Iterating a copy lets delegates remove themselves inside onFetched. Clearing afterwards
        // makes notification one-shot.
        delegateRegistry.delegates.toList().forEach { it.onFetched() }
        delegateRegistry.delegates.clear()
    }

    private fun startFetch() {
        remoteConfig.setConfigSettingsAsync(
            remoteConfigSettings {
                // Fetches within an hour of the last one are served from the cache.
                minimumFetchIntervalInSeconds = 3600
                fetchTimeoutInSeconds = 60
            }
        )
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            onFetchResult(task)
        }
    }

    private fun onFetchResult(task: Task<Boolean>) {
        if (task.isSuccessful) {
            setFetched(true)
        } else {
            // A failure still marks the config fetched, so waiting page callbacks run with
            // whatever values are active.
            AppGlobals.logger.error("Firebase remote config fetch failed")
            setFetched(true)
        }
    }

    companion object {
        private val instanceHolder: Lazy<RemoteConfigManager> = lazy { RemoteConfigManager() }

        fun getInstance(): RemoteConfigManager = instanceHolder.value

        fun initialize() = getInstance().startFetch()
    }
}
