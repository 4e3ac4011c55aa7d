package com.calbeza.gen6.util

/**
 * Read access to the last balance pushed for the session, and a request for a fresh one.
 */
interface SettingsReader {
    val rawMessage: String
    val availableBalance: String?
    val sessionId: String?

    val bonusBalance: String?
    val pendingBalance: String?
    val reservedBalance: String?
    val totalBalance: String?
    val exposure: String?
    val withdrawableBalance: String?

    fun requestBalance()

    val lockedBalance: String?

    val currency: String?

}
