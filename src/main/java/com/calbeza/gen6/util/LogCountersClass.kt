/*
 * Gson target for counter increment messages, carrying only the event name.
 */
package com.calbeza.gen6.util

import com.calbeza.gen6.data.DataModel

@DataModel
data class LogCountersClass (
   var eventName: String? = null
)
{
    override fun toString(): String {
        return "LogCountersClass(eventName=$eventName)"
    }
}
