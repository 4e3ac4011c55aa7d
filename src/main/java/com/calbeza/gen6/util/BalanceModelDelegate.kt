/*
 * Callback interface BalanceModel uses to report successfully parsed balances.
 */
package com.calbeza.gen6.util

interface BalanceModelDelegate {
    fun onBalanceChanged(model: SettingsReader)
}
