package com.calbeza.gen6.data

import com.calbeza.gen6.net.CloseFlag
import com.calbeza.gen6.net.ConnectionDetails
import com.calbeza.gen6.net.ConnectionManager
import com.calbeza.gen6.net.MessageType
import com.calbeza.gen6.net.TcpSocketTransport
import com.calbeza.gen6.net.Transport
import com.calbeza.gen6.net.TransportListener
import com.calbeza.gen6.net.TransportMessage
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the streaming connection alive, manages topic subscriptions and passes
 * received messages to the codec and the listener.
 */
open class ResponseCallbacks : TransportListener {

    /**
     * Listener that receives events from the data processor
     */
    var listener: TopicListener? = null

    /**
     * Provider of extra topics that are appended to each subscription group on connect
     */
    var topicsProvider: (() -> ArrayList<String>)? = null

    /**
     * Set when the connection has been closed, cleared when a new connection starts
     */
    var ready: Boolean = false

    /**
     * Map of topic strings to their subscription timeout timers
     */
    val subscriptionTimers: MutableMap<String, Timer> by lazy { createTimerMap() }

    // region private fields
    private var connecting: Boolean = false
    private val pendingTopics: ArrayList<String> by lazy { createTopicList() }
    private val queuedMessages: ArrayList<TopicMessage> by lazy { createMessageList() }
    private val messageHandler: Lazy<TopicDiffCodec> = lazy { createMessageHandler() }
    private val groupMap: Lazy<Map<Int, Transport>> = lazy { createDefaultMap() }

    private var idleTimer: Timer? = null
    private var retryTimer: Timer? = null
    private var subscriptionsReady: Boolean = false

    private var connection: ConnectionManager? = null

    private var connectionName: String = ""

    private val dispatcher: ExecutorCoroutineDispatcher by lazy { createDispatcher() }
    // endregion

    /**
     * The transport used for transport code 4
     */
    private fun createDefaultMap(): Map<Int, Transport> = linkedMapOf(
        4 to TcpSocketTransport()
    )

    /**
     * Codec that parses and applies the stream messages
     */
    private fun createMessageHandler(): TopicDiffCodec {
        return TopicDiffCodec("StreamDataProcessor")
    }

    /**
     * Runs all work of this processor on a single thread
     */
    private fun createDispatcher(): ExecutorCoroutineDispatcher {
        // One thread means every coroutine launched on this dispatcher runs one at a time, so the
        // mutable fields and lists here are only touched in sequence and need no locks.
        val executor: ExecutorService = Executors.newFixedThreadPool(1)
        return executor.asCoroutineDispatcher()
    }

    // region initialization
    /**
     * Creates an empty list
     */
    private fun createTopicList(): ArrayList<String> = ArrayList()

    /**
     * Creates an empty list
     */
    private fun createMessageList(): ArrayList<TopicMessage> = ArrayList()

    /**
     * Creates a map of topic strings to timers
     */
    private fun createTimerMap(): MutableMap<String, Timer> = LinkedHashMap()

    //endregion

    // region coroutines
    /**
     * Schedules timer tasks to handle idle timeout in a task
     */
    private inner class IdleTimeoutTimerTask : TimerTask() {

        /**
         * Launches the handleIdleTimeout in a new coroutine
         */
        override fun run() {
            CoroutineScope(dispatcher).launch {
                handleIdleTimeout()
            }
        }
    }

    /**
     * Schedules timer tasks to handle reconnect in a task
     */
    private inner class ReconnectTimerTask : TimerTask() {

        /**
         * Launches the handleReconnect in a new coroutine
         */
        override fun run() {
            CoroutineScope(dispatcher).launch {
                handleReconnect()
            }
        }
    }

    /**
     * Schedules timer tasks to handle idle timeout in a task
     */
    private inner class IdleTimerTask : TimerTask() {

        /**
         * Launches the handleIdleTimeout in a new coroutine
         */
        override fun run() {
            CoroutineScope(dispatcher).launch {
                handleIdleTimeout()
            }
        }
    }

    /**
     * Launches the closeConnection in a coroutine
     */
    private fun closeConnection(manager: ConnectionManager?, flags: CloseFlag) {
        CoroutineScope(dispatcher).launch {
            // Reset fields
            connecting = false
            ready = true

            // Close connection
            try {
                manager?.close(flags)
            } catch (e: Exception) {
                // Errors while closing are ignored
            }
        }
    }

    /**
     * Schedules timer tasks to handle timeout in a task
     */
    private inner class TimeoutTimerTask(
        private val function: (Timer) -> Unit,
        private val timer: Timer
    ) : TimerTask() {

        /**
         * Launches the closure in a new coroutine
         */
        override fun run() {
            CoroutineScope(dispatcher).launch {
                function(timer)
            }
        }
    }

    /**
     * Resolves the topic of a received message and parses it in the background
     */
    private inner class MessageReceivedCoroutine(
        private val message: TransportMessage,
        private val owner: ResponseCallbacks
    ) {
        fun run() {
            val topic: String

            if (message.messageType == MessageType.INITIAL_TOPIC_LOAD) {
                // The topic has arrived, so its subscription timeout is no longer needed
                topic = message.topic
                invalidateSubscriptionTimer(topic)
            } else {
                // Only a slash after the first character splits the topic; "A/B" gives "A", while
                // "/A" and "A" stay whole.
                topic = if (message.topic.indexOf("/") > 0) message.topic.substringBefore("/") else message.topic
            }

            // Reset the wait for message read timer to bump the timeout forward
            idleTimer?.cancel()
            val instance = Timer()
            idleTimer = instance
            // 80000 ms of silence triggers an idle timeout; every received message pushes it back
            // by replacing the timer.
            instance.schedule(IdleTimerTask(), 80000)

            // An initial load of a topic that already exists is parsed on the main thread
            val h = AppGlobals.logging.getStem(topic)
            var messages: Array<DataMessage> = emptyArray()
            // An initial load for a topic that already exists is a refresh, so parsing is left to
            // the main thread, where the existing topic lives.
            val refresh = h != null && message.messageType == MessageType.INITIAL_TOPIC_LOAD

            if (!refresh) {
                messages = owner.getMessageHandler().parseSnapshot(message.message, topic)
            }

            CoroutineScope(Dispatchers.Main).launch {
                MessageDispatchCoroutine(refresh, messages, message, topic).run()
            }
        }
    }

    /**
     * Applies the parsed data messages and notifies the listener
     */
    private inner class MessageDispatchCoroutine(
        private val refresh: Boolean,
        private var messages: Array<DataMessage>,
        private val message: TransportMessage,
        private var topic: String
    ) {
        fun run() {
            if (refresh) {
                // Refresh messages are parsed here, on the main thread, rather than on the worker
                // dispatcher.
                messages = getMessageHandler().parseRefresh(message.message, topic)
            }

            for (dataMessage in messages) {
                if (refresh) {
                    // During a refresh each data message carries its own topic, which replaces the
                    // outer topic for the rest of this loop.
                    topic = dataMessage.topic
                }

                // Check for null message attributes
                dataMessage.updateData?.let { attributes ->
                    val token = attributes.getString(Code.validationTokenKey()) ?: ""
                    if (token.isNotEmpty()) {
                        AppGlobals.utilities.setTime(token)
                    }

                    // Check if topic is empty
                    if (topic == "EMPTY") {
                        // Get topic identifier
                        val topicId: String = attributes.getString(Code.topicId()) ?: ""

                        // Check for valid identifier
                        if (topicId.isNotEmpty()) {
                            AppGlobals.logger.info(
                                "Empty topic",
                                mapOf("topicId: " to attributes.getString(Code.topicId()).toString())
                            )

                            // Assign topic reference and destroy topic
                            topic = attributes.getString(Code.topicId()) ?: ""
                            // An empty-topic reply means the requested topic has no data, so its
                            // subscription timer is cleared and the local topic is deleted.
                            invalidateSubscriptionTimer(topic)

                            AppGlobals.logging.getStem(topic)?.deleteStem()
                        }
                    }

                    // Pass topic info to listener
                    listener?.onInfoReceived(attributes)
                }

                // Apply updates to topic
                getMessageHandler().enqueueChange(dataMessage, topic, message.topic, refresh) { updated ->
                    listener?.onPageTopicReceived(updated)
                }
            }

            // Sent through the validator queue so the listener hears of the processed message
            // after the queued topic changes.
            AppGlobals.validator.enqueue {
                listener?.onMessageReceived(message)
            }
        }
    }
    //endregion


    // region accessors
    /**
     * List of configured groups
     */
    open fun getSubscriptionGroups(): ArrayList<ConnectionDetails> = AppGlobals.config.connectionDetails

    /**
     * Map of groups with matching transports
     */
    fun getGroupMap(): Map<Int, Transport> = groupMap.value

    open fun getMessageHandler(): TopicDiffCodec = messageHandler.value

    fun getConnection(): ConnectionManager? {
        return connection
    }

    fun setConnection(value: ConnectionManager?) {
        connection = value
    }
    // endregion

    // region methods
    /**
     * Closes and reopens the connection after no data arrived for too long
     */
    private fun handleIdleTimeout() {
        AppGlobals.logger.info("idleTimeoutHandler ->", mapOf("StreamDataProcessor: " to toString()))
        CoroutineScope(dispatcher).launch {

            // Close connection and reconnect
            if (connection != null) {
                close(CloseFlag.NONE)
                connect()
            }
        }
    }

    /**
     * Clears a subscription timer for a topic
     */
    private fun invalidateSubscriptionTimer(topic: String) {
        CoroutineScope(dispatcher).launch {
            // Cancel matching timer and remove from map
            val subscriptionTimer = subscriptionTimers[topic]

            // Check for successful match
            if (subscriptionTimer == null) {
                // With no exact match, any timer whose key before "/" equals the topic is
                // cancelled; the second test also matches every key that has no slash.
                val it = subscriptionTimers.iterator()

                while (it.hasNext()) {
                    val next = it.next()
                    // Keys without "/" come back unchanged from substringBefore.
                    val key = next.key.substringBefore("/")

                    // Invalidate timers with partial matches on key
                    if (key == topic || key == next.key) {
                        next.value.cancel()
                        // Removal goes through the iterator so the map is not changed while being
                        // walked.
                        it.remove()
                    }
                }
            } else {
                // Cancel timer and remove from queue
                subscriptionTimer.cancel()
                subscriptionTimers.remove(topic)
            }
        }
    }

    /**
     * Publishes the queued subscription request cluster or message
     */
    private fun flushSubscriptionQueue() {
        // Publish subscription cluster
        val len = pendingTopics.size

        if (len > 0) {
            try {
                subscribe(pendingTopics.joinToString(","))
                // The pending list is only cleared once subscribe returns; on an exception the
                // topics stay queued for the next flush.
                pendingTopics.clear()
            } catch (e: Exception) {
                // Report error
                AppGlobals.logger.error(
                    "Error processing the subscription queue",
                    mapOf("Topics: " to pendingTopics.joinToString(","), "Error:" to e.message.toString())
                )
            }
        }

        // Send queued message
        while (queuedMessages.size > 0) {
            // Messages go out in the order they were queued; send only queues again if the
            // connection dropped in the meantime.
            val queued = queuedMessages.removeAt(0)
            send(queued.topic, queued.message)
        }
    }

    /**
     * Callback for TransportListener
     */
    final override fun onConnected() {
        CoroutineScope(dispatcher).launch {

            // Reset fields
            connecting = false

            // Check connection
            val current = connection
            if (current != null && current.isConnected) {
                // Only the part before the first "-" is kept, so "name-2" becomes "name".
                connectionName = connection?.connectionName ?: ""

                // Keep connection name clean
                if (connectionName.indexOf("-") > -1) {
                    connectionName = connectionName.substringBefore("-")
                }

                // Notify listener on a reconnection, otherwise remember the first connection
                if (subscriptionsReady) {
                    CoroutineScope(Dispatchers.Main).launch {
                        listener?.onReset()
                    }
                } else {
                    subscriptionsReady = true
                }

                // Cancel retry timer and reset reference
                if (retryTimer != null) {
                    retryTimer!!.cancel()
                    retryTimer = null
                }

                // Start waiting for data on idle connections
                idleTimer?.cancel()
                val timer = Timer()
                idleTimer = timer
                // Starts the idle wait even before any message arrives, so a connection that stays
                // silent for 80000 ms is reopened.
                timer.schedule(IdleTimeoutTimerTask(), 80000)

                // Subscribe to pending topics
                flushSubscriptionQueue()
            } else if (retryTimer == null) {
                // Notify listeners of disconnection
                connectionName = "Not connected"

                // Reset retry timer and queue next connection attempt
                retryTimer?.cancel()
                val min = 0L
                val max = 5000L
                // The retry delay is spread between 5000 and 10000 ms, for example 2300 drawn plus
                // 5000 gives 7300 ms.
                var randomRetryInterval = (min..max).random()
                randomRetryInterval += 5000L

                // Queue next connection attempt
                val timer = Timer()
                retryTimer = timer
                timer.schedule(ReconnectTimerTask(), randomRetryInterval)

                AppGlobals.logger.info(
                    "Reconnect in retryInterval (ms)", mapOf(
                        "retryInterval: " to randomRetryInterval.toString(),
                        "StreamDataProcessor: " to this.toString()
                    )
                )

                // Cancel idle timer because the app will handle data retry
                idleTimer?.cancel()
            }
        }
    }

    /**
     * Callback for TransportListener
     */
    final override fun onDisconnected() {
        // Disconnection and failure share the reconnect logic of onConnected, which checks
        // isConnected to decide the branch.
        onConnected()
    }

    /**
     * Callback for TransportListener
     */
    final override fun onFailed() {
        onConnected()
    }

    /**
     * Callback for TransportListener
     */
    override fun onMessage(message: TransportMessage) {
        CoroutineScope(dispatcher).launch {
            MessageReceivedCoroutine(message, this@ResponseCallbacks).run()
        }
    }

    /**
     * Subscribes to a single topic
     */
    fun subscribe(topic: String) {
        // Subscribe to the topic if connection is ready
        CoroutineScope(dispatcher).launch {

            // A waiting retry is skipped and a connection is made right away when a topic is
            // requested and the connection is not known to be closed.
            if (retryTimer != null && !ready) {
                retryTimer!!.cancel()
                retryTimer = null
                connect()
            }

            // Send subscription if attached to connection
            val current = connection
            if (current != null && current.isConnected) {
                // Check for large payload
                val len = topic.length

                // Requests over 9900 characters are split at the first comma and each half is
                // subscribed again, recursing until every part fits or has no comma.
                if (len > 9900) {
                    val partition = topic.indexOf(",")

                    // Skip malformed syntax
                    if (partition == -1) {
                        // A long request with no comma cannot be split and is dropped after the
                        // report.
                        AppGlobals.logger.error("Unable to break apart large subscription")
                    } else {
                        // Split at the first comma
                        if (partition > 0) {
                            subscribe(topic.substring(0, partition))
                        }

                        val p2 = partition + 1

                        if (p2 < topic.length) {
                            subscribe(topic.substring(p2, topic.length))
                        }
                    }
                } else {
                    // Publish whole cluster
                    connection?.subscribe(topic)

                    // Split the topics into a list
                    val clusters = topic.split(",")

                    for (cluster: String in clusters) {
                        // Each topic in the cluster gets its own timer; if its data has not
                        // arrived in 10000 ms the connection is closed and reconnected.
                        addSubscriptionTimeout(cluster) {
                            AppGlobals.logger.info(
                                "subscriptionTimeoutHandler for topic",
                                mapOf("Topic: " to cluster)
                            )
                            handleSubscriptionTimeout()
                        }
                    }
                }
            } else {
                // Queue subscription request
                pendingTopics.add(topic)
            }
        }
    }

    /**
     * Lets go of the topic by publishing unsubscribe message
     */
    fun unsubscribe(topic: String) {
        // Unsubscribe from the topic asynchronously
        CoroutineScope(dispatcher).launch {

            // Remove queued subscription if present
            val i: Int = pendingTopics.indexOf(topic)

            // Only the first identical queued entry is removed, and only whole cluster strings
            // match.
            if (i > -1) {
                pendingTopics.removeAt(i)
            }

            // Unsubscribe if attached to connection
            val current = connection
            if (current != null) {
                if (current.isConnected) {
                    current.unsubscribe(topic)
                }
            }
        }
    }

    /**
     * Publishes a message to a topic, or queues it until connected
     */
    fun send(topic: String, message: String) {

        CoroutineScope(dispatcher).launch {

            if (connection != null) {
                // Messages sent while unconnected wait in the queue until flushSubscriptionQueue
                // runs on the next connection.
                if (connection!!.isConnected == true) {
                    connection?.publish(topic, message)
                } else {
                    queuedMessages.add(TopicMessage(topic, message))
                }
            } else {
                queuedMessages.add(TopicMessage(topic, message))
            }
        }
    }

    /**
     * Handles subscription timeout in a new coroutine
     */
    private fun handleSubscriptionTimeout() {
        // Close connection
        CoroutineScope(dispatcher).launch {
            val current = connection
            if (current != null) {
                closeConnection(current, CloseFlag.NONE)
                // Calling onConnected after the close schedules the reconnect, since the closed
                // connection no longer reports itself as connected.
                onConnected()
            }
        }
    }

    /**
     * Sends an unsubscribe and a subscribe request in a single message
     */
    fun swapSubscriptions(subscribe: String, unsubscribe: String) {
        CoroutineScope(dispatcher).launch {
            val current = connection
            if (current != null && current.isConnected) {
                connection?.resubscribe(subscribe, unsubscribe)

                val cluster = subscribe.split(",")

                for (topic in cluster) {
                    addSubscriptionTimeout(topic) {
                        AppGlobals.logger.info(
                            "subscriptionTimeoutHandler",
                            mapOf("subscribe: " to subscribe, "unsubscribe: " to unsubscribe)
                        )
                        handleSubscriptionTimeout()
                    }
                }
            } else {
                // Queued without the unsubscribe part; the unsubscribe list is not kept when the
                // connection is down.
                pendingTopics.add(subscribe)
            }
        }

    }

    /**
     * Opens network connections to the configured brokers
     * <p>
     * Launches the connection coroutine
     */
    fun connect() {
        // Skip if attempting to connect
        if (connecting) {
            // This check runs on the caller's thread, before the coroutine sets connecting, so two
            // quick calls can both pass it.
            return
        }

        // Made outside the coroutine, so the manager exists before the old connection is closed on
        // the dispatcher.
        val manager = ConnectionManager(this)

        CoroutineScope(dispatcher).launch {
            // Close current connection if present
            val current = connection
            if (current != null) {
                // closeConnection sets ready to true in its own coroutine, which runs after this
                // one, so ready can end up true after connect.
                closeConnection(current, CloseFlag.NONE)
            }

            // Set connection initialization fields
            connecting = true
            ready = false

            // Map connection instance to connection manager
            connection = manager

            // Assume no limit on reconnection attempts
            manager.maxAttempts = 0

            // Topics to append to every subscription group
            var allTopics = ArrayList<String>()

            // Trigger topics provider if set
            topicsProvider?.let {
                // The provider runs on the main thread while this dispatcher waits, keeping the
                // single worker blocked until it returns.
                withContext(Dispatchers.Main) {
                    allTopics = it.invoke()
                }
            }

            for (connectionGroupDetails in getSubscriptionGroups()) {
                // Use the transport mapped to the group, TCP otherwise
                connectionGroupDetails.transportMethod =
                    getGroupMap()[connectionGroupDetails.transportMethodId] ?: TcpSocketTransport()

                allTopics.forEach { topic ->
                    // Assign and append topics
                    if (!connectionGroupDetails.defaultTopic.contains(",$topic")) {
                        connectionGroupDetails.defaultTopic = connectionGroupDetails.defaultTopic + "," + topic
                    }
                }

                // Assign each group to a channel
                manager.addConnection(connectionGroupDetails)
            }

            // Attempt connection
            manager.connect()
        }
    }

    /**
     * Closes data connections in a coroutine
     */
    fun close(flags: CloseFlag) {
        CoroutineScope(dispatcher).launch {

            // Stop idle timer
            idleTimer?.cancel()

            // Close the connection manager in a controlled shutdown
            closeConnection(connection, flags)
        }
    }

    /**
     * Starts a timer that calls onTimeout unless the topic's data arrives first
     */
    private fun addSubscriptionTimeout(topic: String, onTimeout: (Timer) -> Unit) {
        CoroutineScope(dispatcher).launch {
            // Cancel subscription timer if exists
            subscriptionTimers[topic]?.cancel()

            // Create new timer
            val subscriptionTimer: Timer = Timer()
            // The task gets its own timer so the timeout handler can see which timer fired.
            subscriptionTimer.schedule(TimeoutTimerTask(onTimeout, subscriptionTimer), 10000)

            // Map the subscription to the timer
            if ((topic.indexOf("/") > -1)) {
                // Keys are stored without the part after "/", matching how received topics are
                // reduced before the timer is looked up.
                subscriptionTimers[topic.substringBefore("/")] = subscriptionTimer
            } else {
                // Associate topic group with timer
                subscriptionTimers[topic] = subscriptionTimer
            }
        }
    }

    /**
     * Sends connection request with registered connections in a coroutine
     */
    private fun handleReconnect() {
        AppGlobals.logger.info("reconnectHandler")

        // Reset retry timer and change state
        retryTimer = null

        CoroutineScope(dispatcher).launch {

            // Reset fields
            connecting = false

            // Reinitiate connection
            connect()
        }
    }
    //endregion
}
