/*
 * Accepts any values plus a TraceLevel, defaulting to STANDARD, and does nothing with them.
 */
package com.calbeza.gen6.reporting

object DebugLog {
    fun trace(vararg items: Any?, traceLevel: TraceLevel = TraceLevel.STANDARD) {}
}
