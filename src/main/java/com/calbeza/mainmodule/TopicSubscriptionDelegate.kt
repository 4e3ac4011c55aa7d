package com.calbeza.mainmodule

/**
 * Minimal delegate interface for topic management.
 */
interface TopicSubscriptionDelegate {
    /**
     * Called for every subscribed topic before the subscription is made.
     */
    fun ensureTopic(topic: String)
    fun isTopicAllowed(topic: String): Boolean
}
