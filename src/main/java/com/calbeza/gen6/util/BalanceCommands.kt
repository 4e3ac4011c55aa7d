/*
 * Supplies fixed UTF-8 command keywords for BalanceModel's balance requests; each getter returns
 * one shared array, so changing its bytes alters every later request.
 */
package com.calbeza.gen6.util

object BalanceCommands {
    private val sptbkCommand = "SPTBK".toByteArray(Charsets.UTF_8)
    private val balanceCommand = "getBalance".toByteArray(Charsets.UTF_8)
    private val refreshCommand = "refresh".toByteArray(Charsets.UTF_8)

    fun getSptbkBytes(): ByteArray {
        return sptbkCommand
    }

    fun getBalanceBytes(): ByteArray {
        return balanceCommand
    }

    fun getRefreshBytes(): ByteArray {
        return refreshCommand
    }
}
