/*
 * Callbacks for passing subscription changes and device ids to listeners.
 */
package com.calbeza.pushnotificationslib

interface MatchAlertsDelegate {

    fun onSubscriptionsChanged(data: List<ClassificationSubscription>)

    fun setDeviceId(deviceId: String)
}
