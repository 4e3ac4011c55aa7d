/*
 * Receives a JSON message over MessageBridge, decodes it into LogCounterFullJSONClass, and
 * forwards eventName, with value re-encoded as JSON, to CounterLogger.logFullJson. An empty
 * message is dropped without any log entry. A missing eventName, a missing value or a decoding
 * failure is only written to AppGlobals.logger, and nothing is forwarded.
 */
package com.calbeza.gen6.util

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.MessageBridge
import com.google.gson.Gson

class LogCounterFullHandler: MessageBridge {

    override fun postMessage(message: String) {

        // Empty input returns without logging, unlike LogCountersHandler, which reports it.
        if (!message.equals("")) {
            try {
                val decodedPayload = Gson().fromJson(message, LogCounterFullJSONClass::class.java)
                val eventName = decodedPayload.eventName


                if (eventName == null) {
                    AppGlobals.logger.error("CounterLogger - Event Name is Empty in LogCounterFullJSONClass",
                            
                            mapOf("decodedPayload: " to decodedPayload.toString()))
                } else {
                    val counterValue = decodedPayload.value

                    if (counterValue == null) {
                        AppGlobals.logger.error("CounterLogger - Failed to decode value for LogCounterFullJSONClass",
                                
                                mapOf("decodedPayload: " to decodedPayload.toString()))

                    } else {
                        // Example: message {"eventName":"e","value":{"k":"v"}} results in
                        // logFullJson("e", "{"k":"v"}", true).
                        CounterLogger.logFullJson(eventName, Gson().toJson(counterValue),true)
                    }

                }

            } catch (e: Exception) {
                AppGlobals.logger.error("CounterLogger - Failed to decode logCounterFullJSONClass",
                        
                        mapOf("Error: " to (e.message ?: "")))

            }
        }
    }
}
