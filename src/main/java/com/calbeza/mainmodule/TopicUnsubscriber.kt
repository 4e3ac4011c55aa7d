package com.calbeza.mainmodule

/**
 * Narrow interface for unregistering a topic from the push-subscription ledger.
 */
interface TopicUnsubscriber {
    /**
     * Removes one topic from the ledger.
     */
    fun onTopicRemoved(topic: String)
}
