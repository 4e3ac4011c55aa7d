/*
 * Integer codes for notification requests; only NOTIFICATIONS exists.
 */
package com.calbeza.sportsbook

enum class NotificationRequestCode(val code: Int) {
    NOTIFICATIONS(1),
}
