/*
 * Keeps server time running locally between updates. setTime parses a London-time timestamp into
 * baseTime and into a copy shifted by userSettings.tzam minutes, then notifies listeners. Its
 * first call also queues advanceClock. From then on, advanceClock reposts itself each second on
 * the main looper, adds real elapsed time to both values and sends onTick.
 */
package com.calbeza.gen6.util

import android.os.Handler
import android.os.Looper
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry
import com.calbeza.gen6.data.AppGlobals
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ServerClock : DelegateContainer<ClockListener> {
    private val delegateList = DelegateRegistry<ClockListener>()
    private val handler = Handler(Looper.getMainLooper())

    var timeString: String? = null
        private set
    var baseTime: Date? = null
        private set
    /**
     * effectiveEnd falls back to baseTime while this is null.
     */
    private var adjustedTime: Date? = null

    private var formattedTime: String? = null

    /**
     * Zero until setTime runs, and advanceClock returns without reposting while it is zero.
     */
    private var lastTickMillis: Long = 0

    val currentTime: Date?
        get() = baseTime

    val effectiveEnd: Date?
        get() = adjustedTime ?: baseTime

    override val delegates: ArrayList<ClockListener>
        get() = delegateList.delegates

    companion object TimeParser {
        fun parseToCalendar(input: String): Calendar {
            val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.UK)
            // The returned Calendar holds that instant in the device's default zone.
            dateFormat.timeZone = TimeZone.getTimeZone("Europe/London")

            val date = try {
                val inputFiltered = when {
                    // Only the pattern's 14 characters are parsed, so a 17-character input drops
                    // its last three.
                    input.length > 14 -> input.subSequence(0, 14).toString()
                    else -> input
                }
                // A failed or empty parse returns the current time with a logged warning instead
                // of throwing.
                dateFormat.parse(inputFiltered) ?: run {
                        AppGlobals.logger.warn("No date parsed for input - Defaulting to current time", mapOf("input: " to input))
                        Date(System.currentTimeMillis())
                    }
            } catch (ex: ParseException) {
                AppGlobals.logger.warn("Error parsing input - Defaulting to current time", mapOf("input: " to input))
                Date(System.currentTimeMillis())
            }

            val calendar = Calendar.getInstance()
            calendar.time = date

            return calendar
        }

        fun parseWithOffset(input: String): Calendar {
            val calendar = parseToCalendar(input)

            // A tzam of 60 gives a time one hour later than parseToCalendar's.
            calendar.add(Calendar.MINUTE, AppGlobals.userSettings.tzam)

            return calendar
        }
    }

    fun setTime(time: String) {
        // Only the first call queues the loop, and later calls just resync the times.
        if (timeString == null) {
            AppGlobals.validator.enqueue {
                advanceClock()
            }
        }
        timeString = time
        baseTime = parseToCalendar(time).time
        // Restarting the tick here makes the next advance add only the time since this resync.
        lastTickMillis = System.currentTimeMillis()

        val calendar = parseToCalendar(time)
        val calendarAdjusted = Calendar.getInstance()
        calendarAdjusted.time = calendar.time

        calendarAdjusted.add(Calendar.MINUTE, AppGlobals.userSettings.tzam)

        adjustedTime = calendarAdjusted.time

        delegateList.delegates.forEach {
            it.onTimeChanged(time)
        }
    }

    private fun advanceClock() {
        if (lastTickMillis == 0L) return
        val currentTick = System.currentTimeMillis()
        // The elapsed milliseconds, about 1000 per tick, keep both times tracking real time
        // between resyncs.
        val deltaMillis = (currentTick - lastTickMillis).toInt()
        lastTickMillis = currentTick
        val calendar = Calendar.getInstance()

        calendar.time = baseTime ?: Date(System.currentTimeMillis())
        calendar.add(Calendar.MILLISECOND, deltaMillis)
        baseTime = calendar.time

        calendar.time = adjustedTime ?: Date(System.currentTimeMillis())
        calendar.add(Calendar.MILLISECOND, deltaMillis)
        adjustedTime = calendar.time

        // The next tick is posted before listeners run, so it is already queued on the main
        // looper.
        handler.postDelayed({ advanceClock() }, 1000)

        delegateList.delegates.forEach {
            it.onTick()
        }

        baseTime?.let {
            formattedTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.UK).format(it)
        }
    }

    override fun addDelegate(delegate: ClockListener) {
        delegateList.addDelegate(delegate)
    }

    override fun removeDelegate(delegate: ClockListener) {
        delegateList.removeDelegate(delegate)
    }
}
