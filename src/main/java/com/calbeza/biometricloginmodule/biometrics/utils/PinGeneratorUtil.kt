/*
 * Produces random 8-digit numeric strings for callers that do not suspend. generatePin launches on
 * the main dispatcher, which runs generatePinSuspend on the IO dispatcher and then calls the
 * callback back on main.
 */
package com.calbeza.biometricloginmodule.biometrics.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.security.SecureRandom

object PinGeneratorUtil {
    private const val PIN_LENGTH = 8
    private const val MAX_ATTEMPTS = 5

    private const val RANDOM_BYTE_COUNT = 4
    private const val PIN_MAX_DIGITS = 8

    /**
     * The first byte is least significant, and four bytes fill an Int, so values with the top bit
     * set come out negative. Example: [0x01, 0x02, 0, 0] gives 1 + 2·256 = 513.
     */
    private fun littleEndianToInt(byteArray: ByteArray): Int {
        var result = 0
        byteArray.forEachIndexed { index, byte ->
            if (index == 0) {
                result = byte.toInt() and 0xFF
            } else {
                result += (byte.toInt() and 0xFF) shl (8 * index)
            }
        }
        return result
    }

    /**
     * The callback gets null when all five attempts failed; the scope is not kept, so callers
     * cannot cancel it.
     */
    fun generatePin(generatePinCallback: (String?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val pin = generatePinSuspend()
            generatePinCallback(pin)
        }
    }

    private suspend fun generatePinSuspend(): String? = withContext(Dispatchers.IO) {
        val random = SecureRandom()
        val generatedBytes = ByteArray(RANDOM_BYTE_COUNT)
        var isPinAcceptable = false
        var attempts = 0
        var pin: String? = null

        // A value is only used when it has more digits than the PIN; its last digits become the PIN.
        while (!isPinAcceptable && attempts < MAX_ATTEMPTS) {
            attempts += 1
            random.nextBytes(generatedBytes)

            // A minus sign counts toward the length, but for lengths above 8 it never reaches the
            // last 8 characters.
            val generatedValue = littleEndianToInt(generatedBytes).toString()
            if (generatedValue.length > PIN_MAX_DIGITS) {
                // Example: 1234567890 becomes "34567890", and 100000001 becomes "00000001",
                // keeping the leading zeros.
                pin = generatedValue.substring(generatedValue.length - PIN_MAX_DIGITS)
                isPinAcceptable = true
            } else {
                // Resetting here means the result is null after five short values.
                pin = null
            }
        }

        return@withContext pin
    }
}
