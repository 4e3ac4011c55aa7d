/*
 * Decodes a MessageBridge message into LogCountersClass and increments the CounterLogger counter
 * named by eventName. Unlike the JSON handlers, it reports an empty message as an error. A missing
 * eventName or undecodable JSON is also logged, and no counter changes.
 */
package com.calbeza.gen6.util

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.MessageBridge
import com.google.gson.Gson

class LogCountersHandler: MessageBridge {

    override fun postMessage(message: String) {
        if(message.isEmpty()) {
            AppGlobals.logger.error("CounterLogger - Call to LogCounters is empty")
        } else {
            try {
                val decodedPayload = Gson().fromJson(message, LogCountersClass::class.java)
                val eventName = decodedPayload.eventName

                if(eventName == null) {
                    AppGlobals.logger.error("CounterLogger - Event Name is Empty in LogCountersClass",
                        mapOf("decodedPayload: " to decodedPayload.toString()))
                } else {
                    // Gson ignores extra JSON fields such as value here.
                    CounterLogger.incrementCounter(eventName, true)
                }
            } catch (e: Exception) {
                AppGlobals.logger.error("CounterLogger - Failed to decode LogCountersClass",
                    mapOf("Error: " to (e.message ?: "")))
            }
        }
    }
}
