/*
 * Keeps one login PIN in private shared preferences under a single key, encrypted with a keystore
 * RSA cipher, and reports whether biometric authentication can run. Saving encrypts first and
 * writes only the ciphertext. Reading checks that the key exists, then decrypts. Every preference
 * access goes through getPreferences, so when the app context is missing, each operation does
 * nothing or yields null or false.
 */
package com.calbeza.biometricloginmodule.biometrics

import android.content.Context
import android.content.SharedPreferences
import androidx.biometric.BiometricManager
import com.calbeza.biometricloginmodule.biometrics.utils.KeystoreRsaCipher
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.reporting.Reporter

class BiometricPinStorage private constructor() {

    companion object {
        private const val preferencesName = "bet365.Fingerprint"
        private const val pinKey = "bet365.Fingerprint.TOUCH_ID"

        /**
         * One instance is built eagerly and reached through getInstance; the private constructor
         * stops other copies from being made.
         */
        private val instance = BiometricPinStorage()

        fun getInstance(): BiometricPinStorage {
            return instance
        }
    }

    // region preferences

    private fun readEncryptedPin(): String? {
        val prefs = getPreferences()
        return prefs?.getString(pinKey, null)
    }

    /**
     * Returns null, after logging, when the app context is not set; callers then treat the PIN as
     * absent and skip writes.
     */
    private fun getPreferences(): SharedPreferences? {
        val context: Context? = com.calbeza.sportsbook.App.appContext
        return if (context != null) {
            context.getSharedPreferences(
                preferencesName,
                Context.MODE_PRIVATE)
        } else {
            AppGlobals.logger.error("app context not available for shared preferences")
            null
        }
    }

    private fun hasStoredPin(): Boolean {
        val prefs = getPreferences()
        // Missing preferences count as no stored PIN.
        return prefs?.contains(pinKey) ?: false
    }

    private fun writeEncryptedPin(encryptedPin: String?) {
        val prefs = getPreferences()
        if (prefs != null) {
            val editor = prefs.edit()
            editor.putString(pinKey, encryptedPin)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a later read in this process already sees the new value.
            editor.apply()
        }
    }

    // endregion

    fun canAuthenticate(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        // Only BIOMETRIC_SUCCESS counts; every other status from the manager gives false.
        val canAuthenticate = biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
        return canAuthenticate
    }

    fun getSavedPin(): String? {
        // An absent key is logged and returns null before any decryption is tried.
        if (!hasStoredPin()) {
            AppGlobals.logger.error("no pin found")
            return null
        }
        val encryptedPin = readEncryptedPin()
        if (encryptedPin != null) {
            return KeystoreRsaCipher.decrypt(encryptedPin)
        }
        return null
    }

    fun clearPin() {
        val prefs = getPreferences()
        if (prefs != null) {
            val editor = prefs.edit()
            editor.remove(pinKey)
            editor.apply()
        }
    }

    fun savePin(pin: String?): Boolean {
        if (pin != null) {
            val encryptedPin = KeystoreRsaCipher.encrypt(pin)
            if (encryptedPin != null) {
                // True here means the write was queued; apply does not report disk failures back.
                writeEncryptedPin(encryptedPin)
                return true
            } else {
                AppGlobals.logger.error("unable to encrypt pin")
            }
        } else {
            AppGlobals.logger.error("the pin provided is null")
        }
        return false
    }
}
