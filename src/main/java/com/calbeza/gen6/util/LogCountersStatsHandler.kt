/*
 * Decodes a MessageBridge message into LogCountersStatsClass and reports it to AppEventLogger as
 * an event named by eventName, with the integer value placed in a Bundle. Empty messages, a
 * missing eventName or value, and decoding failures are written to AppGlobals.logger instead, and
 * no event is sent.
 */
package com.calbeza.gen6.util

import android.os.Bundle
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.reporting.AppEventLogger
import com.calbeza.gen6.ui.MessageBridge
import com.google.gson.Gson

class LogCountersStatsHandler: MessageBridge {

    override fun postMessage(message: String) {
        if(message.isEmpty()) {
            AppGlobals.logger.error("CounterLogger - Call to LogCounterStats is empty")
        } else {
            try {
                val decodedPayload = Gson().fromJson(message, LogCountersStatsClass::class.java)
                val eventName = decodedPayload.eventName
                if(eventName == null) {
                    AppGlobals.logger.error("CounterLogger - Event Name is Empty in LogCountersStatsClass",
                        mapOf("decodedPayload: " to decodedPayload.toString()))
                }else {
                    val counterValue = decodedPayload.value
                    // A value such as 2.5 makes Gson throw before this point, and the catch below
                    // logs it.
                    if (counterValue == null) {
                        AppGlobals.logger.error("CounterLogger - Failed to decode value for LogCounterFullJSONClass",
                                
                                mapOf("decodedPayload: " to decodedPayload.toString()))

                    } else {
                        val stat = counterValue

                        val bundle = Bundle()
                        // Example: {"eventName":"e","value":3} logs event e with
                        // counter_logger_stat set to 3.
                        bundle.putInt("counter_logger_stat", stat)
                        AppEventLogger.getInstance().logEvent(eventName, bundle)
                    }
                }



            } catch (e: Exception) {
                AppGlobals.logger.error("CounterLogger - Failed to decode logCountersStatsClass",
                    mapOf("Error: " to (e.message ?: "")))


            }
        }
    }
}
