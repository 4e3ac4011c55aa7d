// Stand-in for the Optimove SDK's logging (com.optimove.android:optimove-android), which is not
// served here. Only the members that the Optimove module calls: its lines go to the device log.
package optimovelogging

import android.content.Context
import android.util.Log

object Logger {
    private const val TAG = "Optimove"
    private val sinks = ArrayList<Any>()

    fun getSinks(): MutableList<Any> = sinks

    fun debug(format: String, vararg args: Any?) {
        Log.d(TAG, String.format(format, *args))
    }

    fun logFailure(what: String) {
        Log.e(TAG, "$what failed")
    }
}

/** Would send the SDK's own log lines to Optimove for the tenant; there is no server to send to. */
class LogSink {
    fun setContext(context: Context) {}

    fun setTenantId(tenantId: Int) {}
}

class LogFilter
