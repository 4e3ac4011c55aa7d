/*
 * Holds one module's key-to-string values and, per key, a list of weakly referenced
 * ModuleValueStore observers with optional transforms. A companion map keyed by module label
 * shares stores across the app. observe registers an observer and pushes the current value at
 * once. notifyObservers pushes every value to its key's observers, then enqueues a cleanup on
 * AppGlobals.validator.
 */
package com.calbeza.gen6.util

import com.calbeza.gen6.data.AppGlobals
import java.lang.ref.WeakReference

class ObserverStore {
    var moduleId: String? = null
    /**
     * Each entry wraps its observer in a WeakReference, so the list itself does not keep observers
     * reachable.
     */
    private var observers: MutableMap<String, ArrayList<WeakObserver>> = mutableMapOf()
    var values: MutableMap<String, String> = mutableMapOf()

    companion object StoreFactory {
        private val instances = lazy { mutableMapOf<String, ObserverStore>() }
        fun getStores() = instances.value

        // Creates and registers the store lazily on first request for a module.
        fun getStore(forModule: AppModule): ObserverStore {
            var store = getStores()[forModule.label]
            if (store == null) {
                store = ObserverStore()
                store.moduleId = forModule.label
                getStores()[forModule.label] = store
            }

            return store
        }
    }

    fun removeObserver(observer: ModuleValueStore) {
        observers.keys.forEach { key ->
            observers[key]?.apply {
                val iter = iterator()
                while (iter.hasNext()) {
                    val item = iter.next()
                    if (item.observer?.get() == observer) {
                        iter.remove()
                    }
                }
            }
        }
    }

    fun notifyObservers() {
        values.forEach { (key, value) ->
            observers[key]?.forEach { obs ->
                var v = value
                // The transform is applied per observer, so two observers on one key can receive
                // different strings.
                obs.transform?.apply { v = this(v) }
                obs.observer?.get()?.apply { this.replaceValue(v) }
            }
        }

        // Afterwards drop entries that no longer hold an observer reference
        AppGlobals.validator.enqueue {
            values.forEach { (key, _) ->
                observers[key]?.apply {
                    val iter = iterator()
                    while (iter.hasNext()) {
                        val item = iter.next()
                        if (item.observer == null) {
                            iter.remove()
                        }
                    }
                }
            }
        }
    }

    fun observe(key: String, observer: ModuleValueStore, transform: ((String) -> String)? = null) {
        // Removing first moves the observer from any earlier key to this one, so within one store
        // it receives updates for a single key.
        removeObserver(observer)
        val target = observers[key] ?: ArrayList()
        target.add(WeakObserver(WeakReference(observer), transform))
        observers[key] = target

        // If a value is already loaded, the observer gets it immediately, transformed the same way
        // notifyObservers would.
        values[key]?.apply {
            var v: String = this
            transform?.apply { v = this(v) }
            observer.replaceValue(v)
        }
    }
}
