/*
 * Reference-counts topic subscriptions and turns the first subscribe and the last unsubscribe of
 * each topic into server requests. Topics starting with '#' are page topics, fetched through
 * pullDataProcessor.requestPage and released with cancelPull. Other topics go to
 * streamDataProcessor, either at once with DONT_BATCH or batched into comma-joined strings that
 * one flushPending call, enqueued on AppGlobals.validator, sends. Handlers wait in topicListeners
 * until a page arrives, loads or fails, or are enqueued at once when AppGlobals.logging already
 * has a Stem. A final unsubscribe normally waits 15 seconds on a main-looper Handler kept in
 * graceHandlers, and a new subscribe cancels it.
 */
package com.calbeza.gen6.data

import android.os.Handler
import android.os.Looper
import com.calbeza.gen6.net.CloseFlag
import com.calbeza.gen6.net.TransportMessage
import com.calbeza.gen6.reporting.DebugLog
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry

open class SubscriptionManager(
    private val streamDataProcessor: ResponseCallbacks,
    private val pullDataProcessor: PullDataProcessor,
) : PullDataListener, TopicListener, DelegateContainer<MessageListener> {

    companion object {
        private const val GRACE_PERIOD_MS = 15_000L

        /**
         * Ends a stream topic: DONT_BATCH sends the unsubscribe at once, otherwise it joins the
         * batched flush. The listeners and Stem are then dropped, and any grace Handler for the
         * topic is cancelled and forgotten, so this is also the body a grace timer runs.
         */
        private fun unsubscribeInternal(
            pullOption: RequestFlags,
            subscriptionManager: SubscriptionManager,
            topic: String,
            stem: Stem?,
        ) {
            if (pullOption hasFlag RequestFlags.DONT_BATCH) {
                subscriptionManager.streamDataProcessor.unsubscribe(topic)
            } else {
                subscriptionManager.queueUnsubscribe(topic)
            }

            subscriptionManager.removeTopic(topic, stem)
            subscriptionManager.graceHandlers[topic]?.let {
                it.removeCallbacksAndMessages(null)
                subscriptionManager.graceHandlers.remove(topic)
            }
        }

        /**
         * Page-topic counterpart of unsubscribeInternal: it cancels the pull instead of sending an
         * unsubscribe, then does the same cleanup.
         */
        private fun unsubscribeDirect(
            subscriptionManager: SubscriptionManager,
            topic: String,
            stem: Stem?,
        ) {
            subscriptionManager.pullDataProcessor.cancelPull(topic)
            subscriptionManager.removeTopic(topic, stem)
            subscriptionManager.graceHandlers[topic]?.let {
                it.removeCallbacksAndMessages(null)
                subscriptionManager.graceHandlers.remove(topic)
            }
        }
    }

    private val delegateList = DelegateRegistry<MessageListener>()

    private var topicSource: ServiceLocatorRules? = null

    private val refCountsLazy = lazy { newStringMap() }

    /**
     * Per-topic subscribe count; unsubscribe acts only once it falls below 1.
     */
    private val refCounts: MutableMap<String, Int>
        get() = refCountsLazy.value

    /**
     * Comma-joined topics waiting for flushPending; empty means nothing is queued.
     */
    private var pendingSubscribes = ""

    private var pendingUnsubscribes = ""

    private val graceHandlersLazy = lazy { newHandlerMap() }

    /**
     * One Handler per topic with a running grace timer; its presence marks an unsubscribe as
     * pending.
     */
    private val graceHandlers: MutableMap<String, Handler>
        get() = graceHandlersLazy.value

    private val topicListenersLazy = lazy { newTopicMap() }

    /**
     * Handlers waiting per topic. A key whose list is empty still counts as subscribed, so later
     * subscribes only append and send no request.
     */
    val topicListeners: MutableMap<String, ArrayList<(String) -> Unit>>
        get() = topicListenersLazy.value

    /**
     * Runs after the property initializers above, so the lazy maps can be built when the
     * processors call back.
     */
    init {
        registerCallbacks()
        streamDataProcessor.topicsProvider = ::getSubscribedPushTopics
    }

    /**
     * When both lists are set, one swapSubscriptions call carries them; otherwise each non-empty
     * list is sent alone. Both are then cleared, so the next queue call enqueues a new flush.
     */
    private fun flushPending() {

        if (pendingSubscribes.isNotEmpty() && pendingUnsubscribes.isNotEmpty()) {
            streamDataProcessor.swapSubscriptions(pendingSubscribes, pendingUnsubscribes)
        } else {
            if (pendingSubscribes.isNotEmpty()) {
                streamDataProcessor.subscribe(pendingSubscribes)
            }
            if (pendingUnsubscribes.isNotEmpty()) {
                streamDataProcessor.unsubscribe(pendingUnsubscribes)
            }
        }

        pendingSubscribes = ""
        pendingUnsubscribes = ""
    }

    fun subscribe(topic: String,
                  flags: RequestFlags? = RequestFlags.NONE,
                  url: String? = null,
                  handler: (String) -> Unit) {

        val resolvedFlags = flags ?: RequestFlags.NONE

        // A topic never seen starts from 0, so its first subscribe gives 1.
        refCounts[topic] = (refCounts[topic] ?: 0) + 1

        val stem = AppGlobals.logging.getStem(topic)

        // A resubscribe within the grace period cancels the pending unsubscribe. If no Stem
        // exists, the old listener list is dropped so the code below requests the topic again.
        graceHandlers[topic]?.let {
            it.removeCallbacksAndMessages(null)
            if (stem == null && topicListeners[topic] != null) {
                topicListeners.remove(topic)
            }
            graceHandlers.remove(topic)
        }

        // An existing Stem means the data is already there, so the handler is enqueued rather than
        // called inside subscribe.
        if (stem != null) {
            AppGlobals.validator.enqueue {
                handler(topic)
            }
        } else {

            val topicListenerList = topicListeners[topic]

            // Only the first handler for a topic creates the list and sends a request. With
            // SUPPRESS_SERVER_MESSAGE the handler is still registered, but nothing is sent.
            topicListenerList?.add(handler) ?: run {

                topicListeners[topic] = arrayListOf(handler)

                // first() throws on an empty topic. An explicit url wins over the endpoint of the
                // topicSource rule.
                if (topic.first() == '#') {
                    if (!(resolvedFlags hasFlag RequestFlags.SUPPRESS_SERVER_MESSAGE)) {
                        pullDataProcessor.requestPage(
                            topic,
                            topicSource?.findRule(topic)?.buildCustomerParams(),
                            url ?: topicSource?.findRule(topic)?.endpoint,
                            resolvedFlags,
                        )
                    }
                } else {
                    if (!(resolvedFlags hasFlag RequestFlags.SUPPRESS_SERVER_MESSAGE)) {
                        if (!(resolvedFlags hasFlag RequestFlags.DONT_BATCH)) {
                            queueSubscribe(topic)
                        } else {
                            streamDataProcessor.subscribe(topic)
                        }
                    }
                }
            }
        }
    }

    fun unsubscribe(topic: String, flags: RequestFlags = RequestFlags.NONE): Unit {

        // A missing count yields 0, not -1, so an unknown topic is released. Example: two
        // subscribes give 2; the first unsubscribe stores 1 and returns, and the second stores 0
        // and goes on.
        val count = refCounts[topic]?.let { it - 1 } ?: 0
        refCounts[topic] = count
        if (count >= 1) {
            return
        }

        val knownStem = AppGlobals.logging.getStem(topic)

        // shed runs as soon as the count drops, before any grace delay.
        knownStem?.shed()

        when (topic.firstOrNull()) {

            '#' -> {

                // A page topic whose grace timer is already running is left to that timer unless
                // NO_GRACE_PERIOD is given.
                if (graceHandlers[topic] == null || flags hasFlag RequestFlags.NO_GRACE_PERIOD) {

                    // A timer starts only for a page topic that has a Stem. Without a Stem, or
                    // with NO_GRACE_PERIOD, the pull is cancelled now, and that also clears any
                    // running timer.
                    if (!(flags hasFlag RequestFlags.NO_GRACE_PERIOD) && knownStem != null) {

                        val delayHandler = Handler(Looper.getMainLooper())
                        delayHandler.postDelayed({ unsubscribeDirect(this, topic, knownStem) }, GRACE_PERIOD_MS)
                        graceHandlers[topic] = delayHandler

                    } else {
                        unsubscribeDirect(this, topic, knownStem)
                    }
                }
            }

            else -> {

                // Returns before any cleanup, so the listeners, the Stem and the count of 0 all
                // stay.
                if (flags hasFlag RequestFlags.SUPPRESS_SERVER_MESSAGE) {
                    return
                }

                // A running timer already covers this topic.
                if (graceHandlers[topic] != null && !(flags hasFlag RequestFlags.NO_GRACE_PERIOD)) {
                    return
                }

                if (flags hasFlag RequestFlags.NO_GRACE_PERIOD) {
                    unsubscribeInternal(flags, this, topic, knownStem)
                } else {
                    val delayHandler = Handler(Looper.getMainLooper())
                    delayHandler.postDelayed({ unsubscribeInternal(flags, this, topic, knownStem) }, GRACE_PERIOD_MS)
                    graceHandlers[topic] = delayHandler
                }
            }
        }
    }

    /**
     * Clears both batch strings first, so queued but unflushed changes are dropped and an already
     * enqueued flush sends nothing. Each count is forced to 1, so the single unsubscribe call
     * takes it to 0 whatever it was. The default NO_GRACE_PERIOD releases at once; null flags
     * become NONE and start grace timers instead.
     */
    fun unsubscribeAll(except: Array<String> = arrayOf(),
                       flags: RequestFlags? = RequestFlags.NO_GRACE_PERIOD) {

        pendingSubscribes = ""
        pendingUnsubscribes = ""

        refCounts.entries.forEach {

            if (except.contains(it.key)) {
                return@forEach
            }

            refCounts[it.key] = 1
            unsubscribe(it.key, flags ?: RequestFlags.NONE)
        }

        // graceHandlers keeps its running timers, so a resubscribe within the grace period still
        // cancels one; each timer drops its own entry when it fires.
        topicListeners.clear()
        refCounts.clear()
    }

    override fun onPullFailed(pageTopic: String) {

        // The entry is removed before callbacks are invoked, so each runs once and a re-entrant
        // subscribe requests the page again.
        topicListeners.remove(pageTopic)?.let { callback ->
            while (callback.isNotEmpty()) {
                // Callbacks run in reverse order of registration.
                callback.removeAt(callback.lastIndex)(pageTopic)
            }
        }
    }

    /**
     * Drains the handlers newest first but keeps the empty list, so later subscribes to this topic
     * send no new request. Only when no Stem exists is the entry removed, so the next subscribe
     * requests the page again.
     */
    override fun onPageTopicReceived(pageTopic: String) {

        topicListeners[pageTopic]?.let { callback ->
            while (callback.isNotEmpty()) {
                callback.removeAt(callback.lastIndex)(pageTopic)
            }
        }

        if (AppGlobals.logging.getStem(pageTopic) == null) {
            DebugLog.trace("no Stem returned for subscription  -> $pageTopic")
            topicListeners.remove(pageTopic)
        }
    }

    /**
     * Same drain as onPageTopicReceived but without the Stem check, so the empty list always
     * stays.
     */
    override fun onPullLoaded(pageTopic: String) {

        topicListeners[pageTopic]?.let { callback ->
            while (callback.isNotEmpty()) {
                callback.removeAt(callback.lastIndex)(pageTopic)
            }
        }
    }

    override fun onReset() {}

    /**
     * Fans each message out to every registered MessageListener; info reaches their onInfoChanged
     * the same way.
     */
    override fun onMessageReceived(message: TransportMessage) {
        delegateList.delegates.forEach {
            it.onMessageReceived(message)
        }
    }

    override fun onInfoReceived(info: StemUpdateData) {
        delegateList.delegates.forEach {
            it.onInfoChanged(info)
        }
    }

    override fun addDelegate(delegate: MessageListener) {
        delegateList.addDelegate(delegate)
    }

    override fun removeDelegate(delegate: MessageListener) {
        delegateList.removeDelegate(delegate)
    }

    /**
     * Queues every non-'#' key into the batched subscribe; the handler lists, refCounts and
     * topicListeners are left untouched.
     */
    fun queueTopicsForSubscribe(topics: Map<String, ArrayList<(String) -> Unit>>) {

        topics.entries.forEach {
            if (it.key.first() != '#') {
                queueSubscribe(it.key)
            }
        }
    }

    fun sendMessage(topic: String, message: String) {
        streamDataProcessor.send(topic, message)
    }

    fun setTopicSource(topicsource: ServiceLocatorRules?) {
        topicSource = topicsource
    }

    fun getTopicSource(): ServiceLocatorRules? {
        return topicSource
    }

    /**
     * Closes the stream and logs it. Counts, listeners and timers are kept, and reset reconnects.
     */
    fun onDisconnected() {

        streamDataProcessor.close(CloseFlag.SEND_CLOSE)

        AppGlobals.logger.info(
            "Disconnected from streamDataProcessor",
            mapOf("streamDataProcessor: " to "$streamDataProcessor"),
        )
    }

    open fun reset() {
        streamDataProcessor.connect()
    }

    /**
     * Supplied to streamDataProcessor as topicsProvider; the result includes topics whose listener
     * list is already drained.
     */
    internal open fun getSubscribedPushTopics(): ArrayList<String> {
        return ArrayList(topicListeners.keys.filter { itTopic -> itTopic.first() != '#' })
    }

    /**
     * Lists page topics and stream topics alike, one per line.
     */
    fun getTopicList(): String {
        return topicListeners.keys.joinToString(separator = "\n")
    }

    private fun registerCallbacks() {
        streamDataProcessor.listener = this
        pullDataProcessor.listener = this
    }

    override val delegates: ArrayList<MessageListener>
        get() = delegateList.delegates

    /**
     * The first queue call of a batch, subscribe or unsubscribe, enqueues the single flush; later
     * calls just append. Example: queueSubscribe a, queueUnsubscribe b, queueSubscribe c leaves
     * "a,c" and "b", which one swapSubscriptions call sends.
     */
    private fun queueSubscribe(topic: String) {

        if (pendingSubscribes.isEmpty() && pendingUnsubscribes.isEmpty()) {
            AppGlobals.validator.enqueue {
                flushPending()
            }
        } else if (pendingSubscribes.isNotEmpty()) {
            pendingSubscribes = pendingSubscribes + ","
        }

        pendingSubscribes = pendingSubscribes + topic
    }

    /**
     * Mirror of queueSubscribe for pendingUnsubscribes.
     */
    private fun queueUnsubscribe(topic: String) {

        if (pendingSubscribes.isEmpty() && pendingUnsubscribes.isEmpty()) {
            AppGlobals.validator.enqueue {
                flushPending()
            }
        } else if (pendingUnsubscribes.isNotEmpty()) {
            pendingUnsubscribes = pendingUnsubscribes + ","
        }

        pendingUnsubscribes = pendingUnsubscribes + topic
    }

    /**
     * Drops the listener list and deletes the Stem if one was given.
     */
    private fun removeTopic(topic: String, lookupStem: Stem?) {
        topicListeners.remove(topic)
        lookupStem?.deleteStem()
    }
}

private fun newStringMap(): MutableMap<String, Int> {
    return mutableMapOf()
}

private fun newHandlerMap(): MutableMap<String, Handler> {
    return mutableMapOf()
}

private fun newTopicMap(): MutableMap<String, ArrayList<(String) -> Unit>> {
    return mutableMapOf()
}
