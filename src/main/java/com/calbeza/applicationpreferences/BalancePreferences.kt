/*
 * Keeps a balance value and per-customer enable flags, and tells registered visibility listeners
 * when a flag changes. Listeners are added and removed through the companion, which forwards to a
 * lazily created shared instance. The enable and disable methods on any instance notify that
 * shared instance's listeners, not the listeners of the instance they were called on. A customer
 * with no stored flag counts as enabled.
 */
package com.calbeza.applicationpreferences

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.util.JsonSerializable
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry

class BalancePreferences : JsonSerializable, DelegateContainer<VisibilityListener> {
    private val registry = DelegateRegistry<VisibilityListener>()
    var balance = 0.00
    private val userFlags = mutableMapOf<String, Boolean>()

    fun isEnabledForCurrentUser(): Boolean {
        // A customer id never passed to enableForUser or disableForUser has no map entry, so it
        // falls back to true.
        return userFlags[AppGlobals.userSettings.customerId] ?: true
    }

    fun disableForUser(forUser: String) {
        userFlags[forUser] = false
        // Listeners are notified after the flag is stored, so a listener that calls
        // isEnabledForCurrentUser already sees the new value for that customer.
        getInstance().delegates.forEach { it.onVisibilityChanged(false) }
    }

    fun enableForUser(forUser: String) {
        userFlags[forUser] = true
        getInstance().delegates.forEach { it.onVisibilityChanged(true) }
    }

    companion object {
        private val instanceHolder: Lazy<BalancePreferences> = lazy { BalancePreferences() }

        private fun getInstance(): BalancePreferences {
            return instanceHolder.value
        }

        fun addDelegate(delegate: VisibilityListener) {
            getInstance().addDelegate(delegate)
        }

        fun removeDelegate(delegate: VisibilityListener) {
            getInstance().removeDelegate(delegate)
        }
    }

    override fun serialize(): String {
        return super.serialize()
    }

    override fun addDelegate(delegate: VisibilityListener) {
        registry.addDelegate(delegate)
    }

    override val delegates: ArrayList<VisibilityListener>
        get() = registry.delegates

    override fun removeDelegate(delegate: VisibilityListener) {
        registry.removeDelegate(delegate)
    }
}
