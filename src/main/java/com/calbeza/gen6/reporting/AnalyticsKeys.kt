/*
 * Holds the string keys for the content-type and event analytics parameters.
 */
package com.calbeza.gen6.reporting

object AnalyticsKeys {
    const val CONTENT_TYPE_KEY = "content_type"
    const val EVENT_KEY = "event"
}
