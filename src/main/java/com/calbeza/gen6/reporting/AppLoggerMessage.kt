/*
 * Pairs an event name with its parameter Bundle, as AppEventLogger queues them.
 */
package com.calbeza.gen6.reporting

import android.os.Bundle

data class AppLoggerMessage(val event: String, val parameters: Bundle?)
