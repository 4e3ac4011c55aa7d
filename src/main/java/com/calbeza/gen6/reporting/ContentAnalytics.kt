/*
 * Keeps a small byte array of app state and publishes it as the process state summary on Android
 * 11 and later. The platform can return that summary with later process exit information. The
 * static setters write through the single instance created by init, and do nothing before init or
 * below API 30. Each change rewrites one byte and flushes the whole array. buildReport turns such
 * a byte array back into readable lines.
 */
package com.calbeza.gen6.reporting

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.reporting.ContentAnalytics.Companion.StateKey

class ContentAnalytics(context: Context) {
    companion object {
        fun buildReport(data: ByteArray): String {
            var out = "ANR Info report: \n"
            // Bytes are read at each key's ordinal, so reordering StateKey changes how stored
            // arrays are read; an array shorter than the key count yields only the header and
            // footer.
            if (data.size >= StateKey.values().size) {
                StateKey.values().forEach { key ->
                    val value = data[key.ordinal]
                    out += "$key: $value\n"
                }
            }
            return "$out----- End of ANR State Report ----\n"
        }

        private var instance: ContentAnalytics? = null
        fun init(context: Context) {
            // Below API 30 no instance is created, so every setter stays a no-op.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
            if (instance == null) instance = ContentAnalytics(context)
        }
        fun setCurrentTab(tab: Int) { instance?.setStateIntValue(StateKey.CurrentTab, tab) }
        fun setHasUsedBackButton(usedBackButton: Boolean) { instance?.setStateBoolean(StateKey.HasUsedBackButton,usedBackButton) }
        fun setBackgrounded(backgrounded: Boolean) { instance?.setStateBoolean(StateKey.IsBackgrounded,backgrounded) }
        fun setLoggedIn(loggedIn: Boolean) { instance?.setStateBoolean(StateKey.IsLoggedIn,loggedIn) }

        enum class StateKey {
            IsLoggedIn,
            IsBackgrounded,
            CurrentTab,
            HasUsedBackButton,
        }
    }
    private var flushCount = 0
    /**
     * Sized well beyond the four keys; the whole array is sent on each flush.
     */
    private val state = ByteArray(128)
    private val activityManager = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)

    // Publishes the state bytes as the process state summary (API 30+)
    private fun flushState() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activityManager?.setProcessStateSummary(state)
                flushCount++
            }
        } catch (e: RuntimeException) {
            AppGlobals.logger.error("Error saving process state summary", mapOf(
                "Flush count: " to "$flushCount",
                "Message: " to "${e.message}",
                "Cause: " to "${e.cause}",
            ))
        }
    }

    private fun setStateByte(index: StateKey, b: Byte) {
        if (index.ordinal >= state.size) return
        // Writing an unchanged value skips the flush, so repeating a setter costs nothing.
        if (state[index.ordinal] == b) return
        state[index.ordinal] = b
        flushState()
    }

    private fun setStateChar(index: StateKey, c: Char) = setStateByte(index, c.code.toByte())
    /**
     * toByte keeps only the low 8 bits, so tab 300 is stored as 44.
     */
    private fun setStateIntValue(index: StateKey, i: Int) = setStateByte(index, i.toByte())
    private fun setStateBoolean(index: StateKey, b: Boolean) = setStateByte(index, if (b) 1 else 0)
}
