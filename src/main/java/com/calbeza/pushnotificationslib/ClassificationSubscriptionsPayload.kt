/*
 * Pairs a device id with classification strings; a data class would compare and hash the array by
 * reference, so these members are written by hand.
 */
package com.calbeza.pushnotificationslib

import com.calbeza.gen6.data.DataModel

@DataModel
internal data class ClassificationSubscriptionsPayload(
    val deviceId: String,
    val classifications: Array<String>
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ClassificationSubscriptionsPayload
        if (deviceId != other.deviceId) return false
        // Order counts: ["a","b"] and ["b","a"] give unequal payloads.
        if (!classifications.contentEquals(other.classifications)) return false
        return true
    }

    /**
     * Uses the same two parts that equals checks, so equal payloads always share a hash.
     */
    override fun hashCode(): Int = deviceId.hashCode() * 31 + classifications.contentHashCode()

    override fun toString(): String =
        "ClassificationSubscriptionsPayload(deviceId=" + deviceId + ", classifications=" +
            classifications.contentToString() + ")"
}
