/*
 * Result codes that the biometric prompt wrapper reports to login listeners.
 */
package com.calbeza.biometricloginmodule.biometrics

object BiometricConstants {
    const val RESULT_UNKNOWN = 0 // default
    const val RESULT_USER_CANCELLED = 3
    const val RESULT_SYSTEM_CANCELLED = 4
}
