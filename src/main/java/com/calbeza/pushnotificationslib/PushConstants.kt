/*
 * Holds shared keys and topic patterns for push payloads, preferences and messaging; linkKey and
 * pushKey also serve as intent extras.
 */
package com.calbeza.pushnotificationslib

internal object PushConstants {
    const val eventTopicFormat = "#/IP/EV%s"
    const val marketTopicPrefix = "#/MB/"
    const val pushKey = "push"
    const val alertKey = "alert"
    const val fcmTag = "@ANDFCM"
    const val instanceIdTokenKey = "InstanceIdToken"
    const val subjectKey = "subject"
    const val bodyKey = "body"
    const val linkKey = "link"
    const val soundKey = "sound"
}
