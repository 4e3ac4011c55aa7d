/*
 * Registers itself as the private processor's listener and passes each MSG and BAL message to
 * every delegate. On reset, it merges every topic prefixed "S_" into one topic keyed by the
 * current session token. All listeners from those topics move to the merged topic before
 * subscriptions are queued again.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.net.TransportMessage

class StreamDataRouter(
    streamDataProcessor: PrivateStreamDataProcessor,
    pullDataProcessor: PullDataProcessor
) : SubscriptionManager(streamDataProcessor, pullDataProcessor), StreamDataListener {

    init {
        streamDataProcessor.listener2 = this
    }

    override fun dispatchMessage(message: TransportMessage) {
        delegates.forEach {
            it.onMessageReceived(message)
        }
    }

    override fun dispatchBalance(message: TransportMessage) {
        delegates.forEach {
            it.onMessageSent(message)
        }
    }

    override fun onReset(){
        val topicsNeedReinstate: ArrayList<String> = arrayListOf()
        val listenersToReinstate: ArrayList<(String) -> Unit> = arrayListOf()
        // Entries are removed through the iterator so the map can change during the loop. Example:
        // if S_a and S_b both exist, their listeners merge into S_<token>, and finding two topics
        // triggers the error log.
        topicListeners.iterator().also {
            while (it.hasNext()) {
                val entry = it.next()
                if (entry.key.startsWith("S_")) {
                    topicsNeedReinstate.add(entry.key)
                    // extract all the listener that where linked to the topic
                    listenersToReinstate.addAll(entry.value)
                    // remove all existing listeners
                    it.remove()
                }
            }
        }
        // make a new topic with the session ID
        topicListeners["S_${CookieStore2.instance.getSessionToken() ?: "" }"] = listenersToReinstate

        // re-queuing
        queueTopicsForSubscribe(topicListeners)

        // report when more than one session topic was found
        if (topicsNeedReinstate.size > 1) {
            AppGlobals.logger.error(
                "Attempted to send multiple session to UDP",
                mapOf("sessionSubscriptionsFound: " to topicsNeedReinstate.joinToString(",")),
            )
        }
    }

    /**
     * Returns a new empty list, so no push topics are reported from here.
     */
    override fun getSubscribedPushTopics(): ArrayList<String> = ArrayList()

    override fun reset() {
        super.reset()
        // make sure there is at least 1 session stem entry
        val sessionTopic = "S_${CookieStore2.instance.getSessionToken() ?: "" }"
        // An existing list is kept, so listeners already on the current session topic are not
        // dropped.
        if (topicListeners[sessionTopic] == null) {
            topicListeners[sessionTopic] = ArrayList()
        }

    }

}
