/*
 * Implements the session listener for a card with every callback left empty, so bridge messages,
 * lifecycle and suspension changes are ignored.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.SessionListener

class CardCallbackAdapter(private val card: WebCardView) : SessionListener {
    override fun onMessage(type: BridgeEvent, message: String) {}

    override fun onClose2() {}
    override fun onReady2() {}
    override fun onRetry2() {}

    override fun onSuspendedChanged(suspended: Boolean) {}

    override fun shouldOverrideUrl(url: String): Boolean {
        // Runs the default handling, then reports false whatever it returned.
        super.shouldOverrideUrl(url)
        return false
    }

    override fun onNavigateBack() {}
}
