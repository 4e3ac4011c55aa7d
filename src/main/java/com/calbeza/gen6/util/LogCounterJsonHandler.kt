/*
 * Decodes a MessageBridge message into LogCounterJSONClass. When both eventName and value are
 * present, it passes the event name and the value map, re-serialized by Gson, to
 * CounterLogger.logJson. It runs the same checks as LogCounterFullHandler and differs only in the
 * payload class and the CounterLogger method it calls. Empty messages are ignored without a log
 * entry.
 */
package com.calbeza.gen6.util

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.MessageBridge
import com.google.gson.Gson

class LogCounterJsonHandler: MessageBridge {

    override fun postMessage(message: String) {

        if (!message.equals("")) {

            try {
                val decodedPayload = Gson().fromJson(message, LogCounterJSONClass::class.java)
                val eventName = decodedPayload.eventName
                if (eventName == null) {
                    AppGlobals.logger.error("CounterLogger - Event Name is Empty in LogCounterJSONClass",
                            
                            mapOf("decodedPayload: " to decodedPayload.toString()))
                } else {
                    val counterValue = decodedPayload.value

                    if (counterValue == null) {
                        AppGlobals.logger.error("CounterLogger - Failed to decode value for LogCounterJSONClass",
                                
                                mapOf("decodedPayload: " to decodedPayload.toString()))

                    } else {
                        CounterLogger.logJson(eventName, Gson().toJson(counterValue),true)
                    }

                }

            } catch (e: Exception) {
                // Malformed JSON lands here, and only the exception text is logged, not the
                // original message.
                AppGlobals.logger.error("CounterLogger - Failed to decode LogCounterJSONClass",
                        
                        mapOf("Error: " to (e.message ?: "")))

            }
        }
    }
}
