package com.calbeza.applicationpreferences

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.util.JsonSerializable
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry

/**
 * A single shared instance, created lazily, holds the listener registry; the static add and remove
 * calls always go to that instance.
 */
class BalancePreferences : JsonSerializable, DelegateContainer<VisibilityListener> {
    private val delegates = DelegateRegistry<VisibilityListener>()
    var balance = 0.00
    private val userFlags = mutableMapOf<String, Boolean>()

    fun isEnabledForCurrentUser(): Boolean {
        // A user with no recorded flag counts as enabled, so the default for an unknown or new
        // user is true.
        return userFlags[AppGlobals.featureB.userId()] ?: true
    }

    fun disableForUser(forUser: String) {
        userFlags[forUser] = false
        // Listeners are notified through the shared instance, not this one, so a separately
        // created instance still reaches the registered listeners.
        getInstance().delegates.getDelegates().forEach { it.onVisibilityChanged(false) }
    }

    fun enableForUser(forUser: String) {
        userFlags[forUser] = true
        getInstance().delegates.getDelegates().forEach { it.onVisibilityChanged(true) }
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
         * instance.
         */
        private val instanceHolder: Lazy<BalancePreferences> = lazy { BalancePreferences() }

        private fun getInstance(): BalancePreferences {
            return instanceHolder.value
        }

        fun addDelegate(delegate: VisibilityListener) {
            getInstance().add2(delegate)
        }

        fun removeDelegate(delegate: VisibilityListener) {
            getInstance().remove2(delegate)
        }
    }

    override fun serialize(): String {
        return super.serialize()
    }

    override fun add2(delegate: VisibilityListener) {
        delegates.add2(delegate)
    }

    override fun getDelegates(): ArrayList<VisibilityListener> {
        return delegates.getDelegates()
    }

    override fun remove2(delegate: VisibilityListener) {
        delegates.remove2(delegate)
    }
}
