package com.calbeza.mainmodule

/**
 * onNetworkChanged arrives on the connectivity callback thread; onNetworkUpdated arrives on the
 * main thread.
 */
interface NetworkStateDelegate {
    /**
     * Indicates the network state has changed.
     */
    fun onNetworkChanged()

    /**
     * Indicates the network state has stabilised.
     */
    fun onNetworkUpdated()
}
