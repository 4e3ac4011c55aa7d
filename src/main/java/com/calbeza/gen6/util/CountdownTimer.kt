/*
 * Counts down a duration given in seconds against the wall clock on a java.util.Timer thread, and
 * reports each expiry to listeners and callbacks. start fixes a target instant and schedules
 * periodic checks. Each check recomputes the time left and shortens the period for the final
 * sub-second stretch. On expiry it either restarts or cancels its task. stop pauses the countdown,
 * and reset restores the full duration.
 */
package com.calbeza.gen6.util

import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.RemoteConfigKey
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class CountdownTimer(
    time: Float,
    val repeats: Boolean = false
) : DelegateContainer<CountdownListener> {
    /**
     * Every check overwrites this, so a start after stop resumes from the last checked value,
     * which can be up to one period stale.
     */
    var remainingMillis = (time * 1000).toInt()
    private var targetTime: Calendar? = null
    private val initialMillis: Int = (time * 1000).toInt()
    private var periodMillis: Long = if (time > 1000) 1000 else time.toLong()

    private val delegateList = DelegateRegistry<CountdownListener>()

    /**
     * Runs on the timer thread at each check, after remainingMillis is refreshed and before any
     * reschedule or expiry handling.
     */
    var preCheckCallback: ((CountdownTimer) -> Unit)? = null
    var tickCallback: ((CountdownTimer) -> Unit)? = null

    var tickCount: Int = 0
        private set

    var running: Boolean = false
        private set

    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    override val delegates: ArrayList<CountdownListener>
        get() = delegateList.delegates

    private fun handleTick() {
        // repeat the timer if applicable, if not then cancel the timer
        if (repeats) {
            tickCount++
            remainingMillis = initialMillis
            // Durations over a second get back a one-second period, while shorter ones keep the
            // period that was shortened for their final stretch.
            periodMillis = if (remainingMillis > 1000) 1000 else periodMillis
            start()
        } else {
            timerTask?.cancel()
        }

        notifyListeners()
    }

    fun notifyListeners() {
        delegateList.delegates.forEach { it.onTimerTick(this) }
        tickCallback?.invoke(this)
    }

    private fun checkRemaining() {
        val targetTime = this.targetTime ?: return
        val current = Calendar.getInstance()
        remainingMillis = (targetTime.timeInMillis - current.timeInMillis).toInt()
        preCheckCallback?.invoke(this)

        // With a 1000 ms period and 400 ms left, the task is rescheduled at 400 ms, so expiry is
        // seen then rather than 600 ms late.
        if (remainingMillis in 1..<1000 && periodMillis >= 1000) {
            periodMillis = remainingMillis.toLong()
            timerTask?.cancel()

            timerTask = timerRestartTask()

            val period = if (periodMillis > 0) periodMillis else 1

            // The reschedule replaces the Timer and cancels the old one, so its thread ends too.
            timer?.cancel()
            timer = Timer()
            timer!!.scheduleAtFixedRate(timerTask!!, period, period)
        }

        if (remainingMillis <= 0) {
            handleTick()
        }
    }

    override fun addDelegate(delegate: CountdownListener) {
        delegateList.addDelegate(delegate)
    }

    override fun removeDelegate(delegate: CountdownListener) {
        delegateList.removeDelegate(delegate)
    }

    fun reset() {
        stop()
        remainingMillis = initialMillis
    }

    fun start() {
        running = true
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MILLISECOND, remainingMillis)
        targetTime = calendar
        timerTask?.cancel()
        timerTask = timerRestartTask()
        timer?.cancel()
        timer = Timer()

        // scheduleAtFixedRate rejects a period of zero, so the period is raised to 1 ms.
        val period = if (periodMillis > 0) periodMillis else 1
        timer!!.scheduleAtFixedRate(timerTask!!, period, period)
    }

    private fun timerRestartTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                // The flag is shared by all instances, and while it is set, runs skip the check,
                // so no timer counts down or expires.
                if (!timerFixEnabled) {
                    checkRemaining()
                }
            }
        }
    }

    fun stop() {
        timerTask?.cancel()
        running = false
    }

    companion object CountdownTimerCompanion {
        private var timerFixEnabled: Boolean = false

        fun disableTimerFix() {
            timerFixEnabled = false
        }

        fun initFromSettings() {
            // A missing session store compares null with "1", which leaves the flag false.
            timerFixEnabled = AppGlobals.sessionStore?.getPushedConfigId(RemoteConfigKey.TimerFixEnabled) == "1"
        }
    }
}
