package com.calbeza.mainmodule

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry
import com.calbeza.gen6.util.CountdownTimer
import java.util.ArrayList

/**
 * Singleton. All use goes through the companion functions, which act on the one instance.
 */
class NetworkMonitor private constructor() : DelegateContainer<NetworkStateDelegate> by DelegateRegistry() {

    companion object {
        private val instance = NetworkMonitor()

        /**
         * Adds a delegate that is notified when the network status changes.
         */
        fun addDelegate(delegate: NetworkStateDelegate) {
            instance.addDelegate(delegate)
        }

        /**
         * Removes a delegate that is notified when the network status changes.
         */
        fun removeDelegate(delegate: NetworkStateDelegate) {
            instance.removeDelegate(delegate)
        }

        /**
         * Stop checking network status and drop all delegates.
         */
        fun stopMonitoring() {

            instance.delegates.clear()
            instance.connectivityManager?.unregisterNetworkCallback(instance.networkCallback)
        }

        /**
         * Begin checking network status.
         */
        fun startMonitoring(context: Context) {

            instance.connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Register the network callback
            instance.connectivityManager?.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                instance.networkCallback
            )
            // When the throttle fires, delegates get onNetworkUpdated on the main thread.
            instance.throttle.tickCallback = { instance.postToMainLooper() }
        }

        /**
         * Get the connectivity state.
         */
        fun isConnected(): Boolean {
            return instance.connected
        }
    }

    private var connectivityManager: ConnectivityManager? = null
    private val activeNetworks = ArrayList<Network>()
    private var connected: Boolean = false
    private var throttle = CountdownTimer(1.0f)

    /**
     * Runs on the connectivity callback thread, not the main thread.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Store the active network and update the status to connected
            activeNetworks.add(network)
            connected = true

            // The first network notifies at once. Each further arrival restarts the throttle, so a
            // burst of networks yields a single onNetworkUpdated.
            if (activeNetworks.size == 1) {
                //first network available, notify delegates immediately
                postToMainLooper()
            } else {
                //restart the timer so delegates are notified when it fires
                throttle.stop()
                throttle.start()
            }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)

            // Check if the network's capabilities indicate internet access
            connected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Removes every entry equal to the lost network, including duplicates.
            activeNetworks.takeIf { it.isNotEmpty() }?.let {
                activeNetworks.iterator().apply {
                    while (hasNext()) {
                        if (next() == network) {
                            remove()
                        }
                    }

                }
            }

            // Losing the last network clears connected without an onNetworkUpdated. Otherwise the
            // throttle is reset and delegates are updated straight away.
            if (activeNetworks.isEmpty()) {
                connected = false
            } else {
                //we still have network connectivity, reset the throttle and notify delegates
                throttle.reset()
                postToMainLooper()
            }

            // Called on the callback thread, iterating the live delegate list rather than a copy.
            instance.delegates.forEach { it.onNetworkChanged() }
        }

        override fun onUnavailable() {
            super.onUnavailable()
            // Leaves connected unchanged.
            activeNetworks.clear()

            instance.delegates.forEach { it.onNetworkChanged() }
        }
    }

    /**
     * Posting ensures onNetworkUpdated always reaches delegates on the main thread.
     */
    private fun postToMainLooper() {
        Handler(Looper.getMainLooper()).post {
            notifyDelegates()
        }
    }

    private fun notifyDelegates() {
        // A copy, because a delegate may remove itself when it is told.
        delegates.toList().forEach {
            it.onNetworkUpdated()
        }
    }
}
