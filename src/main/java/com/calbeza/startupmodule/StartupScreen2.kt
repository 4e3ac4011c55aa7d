/*
 * Two startup screen values: a description, then enabling notifications.
 */
package com.calbeza.startupmodule

enum class StartupScreen2 {

    INITIAL_DESCRIPTION,
    NOTIFICATIONS_ENABLE

}
