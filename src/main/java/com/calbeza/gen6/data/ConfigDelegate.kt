package com.calbeza.gen6.data

/**
 * Waits for the custom pull URL of its page data from AppConfigLoader.
 */
interface ConfigDelegate {
    val pageData: String
    /**
     * May be given null, so implementers must handle no subscription.
     */
    fun onSubscriptionFound(subscriptionData: SubscriptionData?)
}
