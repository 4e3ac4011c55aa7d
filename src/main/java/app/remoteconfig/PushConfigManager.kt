/*
 * Watches a pushed config stem tree and sends per-attribute changes to ConfigDelegate listeners
 * keyed by RemoteConfigKey. subscribe registers for the "P_CONFIG" key with the retry policy, and
 * each received id loads a stem through logging.getStem, makes it current, dispatches its children
 * and then observes them. Changing currentStem detaches the manager from the old stem and its
 * visible children before observing the new root. A stem is matched to an attribute by comparing
 * its attribute name string with each enum key.
 */
package app.remoteconfig

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.RemoteConfigKey
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.data.StemObserver

class PushConfigManager : StemObserver {

    private val configKey = "P_CONFIG"

    /**
     * Lists are created on demand by addDelegate. The same delegate added twice is called twice
     * per update, and removeDelegate drops every copy.
     */
    val delegatesByAttribute: MutableMap<RemoteConfigKey, ArrayList<ConfigDelegate>> by lazy { mutableMapOf<RemoteConfigKey, ArrayList<ConfigDelegate>>() }

    var currentStem: Stem? = null
        set(value) {
            field?.visibleChildren?.forEach {
                it.removeDelegate(this)
            }
            field?.removeDelegate(this)
            field = value
            value?.let { it.addDelegate(this) }
        }

    override fun onStemUpdated(stem: Stem, updateData: StemUpdateData) {
        // A root stem named P_CONFIG fans out to each child. Any other stem is treated as one
        // attribute. A name that matches no enum key is ignored.
        if (stem.data.getString(Code.attributeNameCode) != configKey) {
            val attribute = RemoteConfigKey.values().find {stem.data.getString(Code.attributeNameCode) == it.key}
            if(attribute != null) {
                notifyDelegates(stem, attribute)
            }
        } else {
            // The config root carries each attribute on its own child stem.
            stem.visibleChildren.forEach { childStem ->
                val childAttribute = RemoteConfigKey.values().find {childStem.data.getString(Code.attributeNameCode) == it.key}
                childAttribute?.let {
                    notifyDelegates(childStem, it)
                }
            }
        }
    }

    private fun notifyDelegates(stem: Stem, attribute: RemoteConfigKey) {
        delegatesByAttribute[attribute]?.forEach {
            it.onConfigUpdated(stem, stem.data)
        }
    }

    private fun onConfigIdReceived(configId: String) {
        currentStem = AppGlobals.logging.getStem(configId)
        currentStem?.let {
            onStemUpdated(it, it.data)
            it.visibleChildren.forEach { it.addDelegate(this) }
        }
    }

    fun getAttributeBytes(attribute: Code): ByteArray? {
        return currentStem?.data?.getBytes2(attribute)
    }

    fun addDelegate(attribute: RemoteConfigKey, delegate: ConfigDelegate) {
        (delegatesByAttribute.getOrPut(attribute) { arrayListOf() }).add(delegate)
        // If a config has already arrived, a new delegate is called at once, but with the root
        // stem rather than the attribute's child stem.
        currentStem?.let {
            delegate.onConfigUpdated(it, it.data)
        }
    }

    fun removeDelegate(attribute: RemoteConfigKey, delegate: ConfigDelegate) {
        delegatesByAttribute[attribute]?.removeAll { it == delegate }
    }

    private fun findStemByAttribute(attribute: RemoteConfigKey): Stem? {
        return currentStem?.visibleChildren?.find {
            it.data.getString(Code.attributeNameCode) == attribute.key
        }
    }

    /**
     * Returns null when no config is loaded or no child carries that attribute name.
     */
    fun getPushedConfigId(pushedConfigIdKey: RemoteConfigKey): String? {
        val pushedConfigIdStem = findStemByAttribute(pushedConfigIdKey)
            ?: return null

        return pushedConfigIdStem.data.getString(Code.pushedConfigIdCode)
    }

    override fun onStemInserted(stem: Stem, insertStem: Stem) {
        onStemUpdated(insertStem, insertStem.data)
        insertStem.addDelegate(this)
    }

    override fun onStemRemoved(stem: Stem) {
        // The removed stem is dispatched once more before unsubscribing, so delegates see its
        // final data.
        onStemUpdated(stem, stem.data)
        stem.removeDelegate(this)
    }

    fun subscribe() {
        AppGlobals.retryPolicy.subscribe(configKey) {
            onConfigIdReceived(it)
        }
    }
}
