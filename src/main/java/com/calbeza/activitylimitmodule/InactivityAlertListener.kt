/*
 * Callbacks that show an inactivity alert with its end time, and clear it.
 */
package com.calbeza.activitylimitmodule

interface InactivityAlertListener {
    fun showInactivityAlert(formattedTime: String)

    fun clearAlert()
}
