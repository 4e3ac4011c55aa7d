package com.calbeza.gen6.data

/**
 * Told when a login has completed and the session has been notified of it.
 */
interface LoginNotificationListener {
    /**
     * Called before UserSettings delegates hear of the login.
     */
    fun postLoginNotificationComplete()
}
