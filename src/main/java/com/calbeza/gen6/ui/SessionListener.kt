package com.calbeza.gen6.ui

/**
 * Every callback has an empty default, so implementers override only the ones they need.
 */
interface SessionListener {
    fun onReady2() {}

    fun onSuspendedChanged(suspended: Boolean) {}

    fun onClose2() {}

    fun onRetry2() {}

    fun onNavigateBack() {}

    /**
     * URL has changed
     */
    fun onUrlChanged2(url: String, previousURL: String) {}

    /**
     * Should override the URL
     */
    fun shouldOverrideUrl(url: String): Boolean = false

    /**
     * Receiving incoming messages of various types
     */
    fun onMessage(type: BridgeEvent, message: String) {}

    /**
     * Receiving incoming binary messages of various types
     */
    fun onBinaryMessage(type: BridgeEvent, data: ByteArray) {}
}
