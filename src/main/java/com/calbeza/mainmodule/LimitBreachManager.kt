package com.calbeza.mainmodule

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calbeza.activitylimitmodule.performApiRequest
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.MessageListener
import com.calbeza.gen6.data.RequestFlags
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.TransportMessage
import com.calbeza.gen6.net.UrlParams
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.StemObserver
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.util.CountdownTimer
import com.google.gson.Gson

/**
 * Does nothing unless breachesRequired is true; null is treated as false.
 */
class LimitBreachManager(val context: Context, rootView: LayoutView, breachesRequired: Boolean?) : DialogueDelegate,
    MessageListener, StemObserver {
    // Fetches the queued spending limit breaches and starts a timer for each of them. When a timer fires the breach
    // is created and its dialogue is shown. Dialogues are shown one at a time and reported as displayed and acknowledged.

    override var stem: Stem? = null
        get() {
            return field
        }
        set(incomingStem) {
            // Moving the delegate from the old stem to the new one keeps this manager registered
            // on at most one stem.
            if (field != null) field?.removeDelegate(this)
            if (incomingStem != null) incomingStem.addDelegate(this)
            field = incomingStem
        }

    private val breachReporter = LimitBreachApi()
    private var breachTimers: ArrayList<CountdownTimer> = arrayListOf()
    private var rootView: LayoutView? = null
    private val dialogues: MutableMap<DialogueUIPayload, DialogueView> = mutableMapOf()
    private var activeDialogue: DialogueView? = null

    // Container added to the root view that holds the breach dialogues.
    private val popup by lazy {
        FullWidthView(context)
    }

    /**
     * The popup is added to the root and the fetch starts only when breaches are required, so
     * otherwise no network call is made.
     */
    init {
        if (breachesRequired == true) {
            this.rootView = rootView
            popup.height = rootView.height
            rootView.addSubview(popup)
            fetchQueuedBreaches()
        }
    }

    private fun positionDialogue(dlg: DialogueView, vpm: ViewportMetrics) {
        dlg.y = vpm.insetTop + 50
    }

    private fun fetchQueuedBreaches() {
        // Both the breach fetch and the stem subscription are skipped unless this flag is exactly
        // true.
        if (AppGlobals.userSettings.loggedIn) {
            // Fetch the queued breaches and start a timer for each of them.
            HTTPLoader().apply {
                onBinaryResponse =
                    {
                        onBreachesFetched(it)
                    }
                onStringError = { msg -> AppGlobals.logger.error("Get Limit Breaches API failed", mapOf("Error: " to msg)) }
            }.performLoad(
                AppGlobals.baseUrl() + "/greeceresponsiblegamblingapi/getlimitqueuebreachdetails",
                HTTPLoader.RequestOptions()
            )

            // Subscribe to the breach stem.
            AppGlobals.navigator.addDelegate(this)
            AppGlobals.navigator.subscribe(storeKey) { onStemLoaded(it) }
        }
    }

    private fun onBreachesFetched(breachData: ByteArray) {
        // The whole body is decoded as UTF-8 text before being parsed as JSON.
        val breaches = Gson().fromJson(breachData.decodeToString(), Breaches::class.java).breaches

        scheduleBreaches(breaches)
    }

    private fun scheduleBreaches(breaches: ArrayList<Breaches.Breach>) {
        // Old timers are stopped first so a repeated fetch does not fire the same breach twice.
        if (breachTimers.isNotEmpty()) cancelBreachTimers()
        breaches.forEach { breach ->
            val currentTime = AppGlobals.utilities.currentTime?.time ?: System.currentTimeMillis()
            // Milliseconds until the breach date; a breach 90,000 ms away gives a 90 second timer.
            // Breaches with no date get no timer, and past dates give a negative start.
            val datePresetTimeDiff: Float? =
                breach.breachDate?.let { dateProvided -> (dateProvided.time - currentTime).toFloat() }
            val timer: CountdownTimer? = datePresetTimeDiff?.let { startTimeSeconds ->
                CountdownTimer(startTimeSeconds / 1000)
            }
            timer?.apply {
                // When the timer fires, a breach of this type is created, which then fetches and
                // shows its dialogue. The callback is in place before the timer starts: a past
                // date fires on the timer's thread a millisecond after the start.
                tickCallback = { onBreachTimerFired(breach, this) }
                start()
                breachTimers.add(this)
            }
        }
    }

    private fun onBreachTimerFired(breach: Breaches.Breach, timer: CountdownTimer) {
        createLimitBreach(breach.breachTypeId)
    }

    private fun onStemLoaded(incomingString: String) {
        val stem = AppGlobals.logging.getStem(storeKey)
        // Keep the loaded stem and fetch the breach view data when its flag is set.
        if (stem != null) {
            this@LimitBreachManager.stem = stem

            // Only the value "1" triggers the fetch; any other value or a missing flag is ignored.
            if (stem.data.getString(Code.activeFlag) == "1") {
                markBreachesSeen()
            }
        }
    }

    override fun onInfoChanged(info: StemUpdateData) {
        // Reacts only to updates for this manager's own topic.
        if (info.getString(Code.topicKey()) == storeKey && info.getString(Code.activeFlag) == "1") {
            markBreachesSeen()
        }
    }

    private fun onDialogueReceived(data: ByteArray) {
        val dlgUiPayload = Gson().fromJson(data.decodeToString(), DialogueUIPayload::class.java)
        // Only one dialogue is shown at a time; the others wait until it is closed.
        if (dialogues.keys.contains(dlgUiPayload).not()) {
            DialogueView(context).apply {
                delegate = this@LimitBreachManager
                payload = dlgUiPayload
                dialogues[dlgUiPayload] = this
                // Later dialogues stay in the map until the active one closes.
                if (activeDialogue == null) {
                    showDialogue(this)
                }
            }
        }
    }

    private fun showDialogue(dialogue: DialogueView) {
        activeDialogue = dialogue
        dialogue.apply {
            includeInLayout = false
            popup.addSubview(this)

            ViewAnimator.registry.register(this, updater = { positionDialogue(dialogue, it) })

            payload?.apply {
                // Breaches without an id are left out of the report.
                val breachIds = breaches.map { it.userBreachInformationId }.filterNotNull()
                // 2: the breaches were displayed
                breachReporter.setLimitBreaches(2, breachIds)
            }
        }
    }

    override fun onDialogueClosed(dialogue: DialogueView) {
        val payload = dialogue.payload ?: return
        dialogues.remove(payload)
        // Posting the close animation to the main looper runs it on the UI thread even if this
        // callback comes from another thread.
        Handler(Looper.getMainLooper()).post {
            dialogue.animateClose()
        }
        // Cleared before the next dialogue is picked, so the one shown next becomes active.
        activeDialogue = null
        val acknowledgedIds = payload.breaches.map { it.userBreachInformationId }.filterNotNull()
        // 3: the breaches were acknowledged
        breachReporter.setLimitBreaches(3, acknowledgedIds)

        // Shows the next waiting dialogue, if any; map order decides which.
        dialogues.values.firstOrNull()?.apply { showDialogue(this) }
    }

    private fun cancelBreachTimers() {
        breachTimers.forEach { timer ->
            timer.stop()
        }
        // Replaced with a new list, so stopped timers are not reused.
        breachTimers = arrayListOf()
    }

    /**
     * Fetches the breach view data, flagging the breaches as seen, and shows the returned dialogue.
     */
    private fun markBreachesSeen() {
        val loader = HTTPLoader().apply {
            onBinaryResponse =
                {
                    onDialogueReceived(it)
                }
            onStringError = { msg -> logSpendLimitError(msg) }
        }
        performApiRequest(
            AppGlobals.baseUrl(),
            "/greeceresponsiblegamblingapi/getlimitbreachesviewdata",
            loader,
            HTTPLoader.RequestOptions().apply {
                // Asks the server to mark the breaches as seen in the same request that returns
                // the view data.
                urlVariables = UrlParams().apply { put("SetBreachesSeen", "1") }
            }
        )
    }

    private fun createLimitBreach(breachType: Int? = null) {
        val loader = HTTPLoader().apply {
            onBinaryResponse =
                {
                    markBreachesSeen()
                }
            onStringError = { msg -> logCreateBreachErrorImpl(msg) }
        }
        performApiRequest(
            AppGlobals.baseUrl(),
            "/greeceresponsiblegamblingapi/createlimitbreach",
            loader,
            HTTPLoader.RequestOptions().apply {
                // With no type, the request is sent without a BreachType parameter.
                breachType?.let { urlVariables = UrlParams().apply { put("BreachType", "$it") } }
                method = HTTPLoader.HttpMethod.GET
            }
        )
    }

    private fun logSpendLimitError(msg: String) {
        AppGlobals.logger.error("getSpendLimitViewData API failed", mapOf("Error: " to msg))
    }

    companion object {
        var storeKey = "__udub"

        private fun logCreateBreachErrorImpl(msg: String) {
            AppGlobals.logger.error("CreateLimitBreach API failed", mapOf("Error: " to msg))
        }
    }

    private fun clearGracePeriod() {
        AppGlobals.navigator.unsubscribe(storeKey, RequestFlags.NO_GRACE_PERIOD)
    }

    override fun onStemUpdated() {
        // nothing to do here
    }

    override fun onStemUpdated(stem: Stem, updateData: StemUpdateData) {
        // nothing to do here
    }

    /**
     * Removing the stem tears everything down: the popup, the navigator delegate, the subscription
     * and all pending timers.
     */
    override fun onStemRemoved(stem: Stem) {
        this.stem = null
        rootView?.removeSubview(popup)
        AppGlobals.navigator.removeDelegate(this)
        clearGracePeriod()
        cancelBreachTimers()
    }

    override fun onStemInserted(
        stem: Stem,
        insertStem: Stem
    ) {
        // nothing to do here.
    }

    override fun onMessageSent(message: TransportMessage) {
    }

    override fun onMessageReceived(message: TransportMessage) {
    }
}
