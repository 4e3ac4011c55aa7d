package com.calbeza.gen6.reporting

/**
 * The body is empty, so a call only evaluates its arguments.
 */
fun trace(vararg items: Any?, traceLevel: TraceLevel = TraceLevel.STANDARD) {}
