/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android keystore, returning
 * Base64 text, and returns null instead of throwing on any failure. encrypt first requires a
 * secure lock screen. It creates the key pair under the fixed alias on first use, then passes the
 * loaded keystore to encryptWithKey, which encrypts with the certificate's public key. decrypt
 * requires the same lock screen and an existing key, then undoes the Base64 and RSA steps with the
 * private key. Both sides use UTF-8, so decrypt recovers only strings that encrypt produced under
 * this alias.
 */
package com.calbeza.biometricloginmodule.biometrics.utils

import android.annotation.TargetApi
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.sportsbook.App
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.interfaces.RSAPublicKey
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream

object KeystoreRsaCipher {
    private const val KEY_ALIAS = "bet365.Fingerprint.ID"
    private const val KEYSTORE_PROVIDER = "AndroidKeyStore"
    /**
     * Used in both directions; RSA with PKCS#1 v1.5 padding handles a single block, so the UTF-8
     * plaintext must be at most the key's modulus size minus 11 bytes, or encryption fails and
     * yields null.
     */
    private const val CIPHER_TRANSFORMATION = KeyProperties.KEY_ALGORITHM_RSA + "/" +
            KeyProperties.BLOCK_MODE_ECB + "/" +
            KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1
    private const val CHARSET_NAME = "UTF-8"

    @TargetApi(Build.VERSION_CODES.M)
    fun encrypt(stringToEncrypt: String): String? {
        return try {
            if (!isKeyguardSecure()) {
                return null
            }

            val keystore = KeyStore.getInstance(KEYSTORE_PROVIDER)
            // Loading with null initialises the AndroidKeyStore provider, which takes no stream or
            // password.
            keystore.load(null)

            // The pair is generated only once, and later calls reuse it, so text encrypted earlier
            // stays decryptable.
            if (!keystore.containsAlias(KEY_ALIAS)) {
                // A null spec means the builder failed and logged it, so encryption is abandoned.
                val keySpec = buildKeyGenSpec() ?: return null

                val keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA,
                    KEYSTORE_PROVIDER)
                keyPairGenerator.initialize(keySpec)
                // The provider stores the pair under the alias; the returned pair is ignored
                // because encryptWithKey reads the entry back from the keystore.
                keyPairGenerator.generateKeyPair()
            }

            return encryptWithKey(stringToEncrypt, keystore)
        } catch (e: Exception) {
            // Failures in keystore access or key generation end here with null.
            AppGlobals.logger.error("encryption failed with exception", mapOf("Error" to (e.message ?: "")))
            return null
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun decrypt(stringToDecrypt: String?): String? {
        return try {
            // Null and empty input are rejected before the keystore is touched, matching
            // encryptWithKey's refusal to encrypt an empty string.
            if (stringToDecrypt.isNullOrEmpty()) {
                AppGlobals.logger.error("string to decrypt is null or empty")
                return null
            }

            if (!isKeyguardSecure()) {
                return null
            }

            val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER)
            keyStore.load(null)

            // This is reached when encrypt never got as far as creating the key, or when the alias
            // was removed.
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                AppGlobals.logger.error("keystore doesn't contain alias")
                return null
            }

            // The cast throws if the entry is not a private key entry, and the catch turns that
            // into null.
            val privateKeyEntry = keyStore.getEntry(KEY_ALIAS, null) as KeyStore.PrivateKeyEntry
            val output = Cipher.getInstance(CIPHER_TRANSFORMATION)
            output.init(Cipher.DECRYPT_MODE, privateKeyEntry.privateKey)
            // Base64.DEFAULT accepts the line breaks that encryptWithKey's DEFAULT encoding
            // inserts.
            val bytes: ByteArray = Base64.decode(stringToDecrypt, Base64.DEFAULT)

            // use closes the stream even when reading or decoding throws.
            CipherInputStream(
                ByteArrayInputStream(bytes),
                output
            ).use { cipherInputStream ->
                val decryptedBytes = cipherInputStream.readBytes()
                String(decryptedBytes, Charset.forName(CHARSET_NAME))
            }
        } catch (e: Exception) {
            AppGlobals.logger.error("decrypt failed with exception", mapOf("Error" to (e.message ?: "")))
            return null
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun encryptWithKey(stringToEncrypt: String, keyStore: KeyStore): String? {
        return try {
            if (stringToEncrypt.isEmpty()) {
                return null
            }

            val keyEntry = keyStore.getEntry(KEY_ALIAS, null) as KeyStore.PrivateKeyEntry
            // Encryption needs only the public key, which is taken from the entry's certificate.
            val publicKey = keyEntry.certificate.publicKey as RSAPublicKey
            val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)

            val outputStream = ByteArrayOutputStream()
            // Closing the stream through use flushes the cipher's final output into outputStream,
            // so toByteArray must come after this block.
            CipherOutputStream(outputStream, cipher).use { cipherOutputStream ->
                 cipherOutputStream.write(stringToEncrypt.toByteArray(Charset.forName(CHARSET_NAME)))
            }

            val bytes = outputStream.toByteArray()
            return Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: Exception) {
            AppGlobals.logger.error("encryption failed with exception", mapOf("Error" to (e.message ?: "")))
            return null
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun buildKeyGenSpec(): KeyGenParameterSpec? {
        return try {
            // The key permits both encrypt and decrypt. Its PKCS#1 encryption padding must match
            // CIPHER_TRANSFORMATION, or the keystore rejects cipher init.
            KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
            ).setDigests(KeyProperties.DIGEST_SHA256)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .build()
        } catch (e: Exception) {
            AppGlobals.logger.error("rsa key gen failed with exception", mapOf("Error" to (e.message ?: "")))
            return null
        }
    }

    /**
     * True only when an application context exists and the device reports a secure keyguard;
     * either missing condition is logged and treated as insecure.
     */
    private fun isKeyguardSecure(): Boolean {
        val appContext = App.appContext
        return if (appContext != null) {
            val keyguardManager = appContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            if (!keyguardManager.isKeyguardSecure) {
                AppGlobals.logger.error("Keyguard Manager is insecure")
                false
            } else {
                true
            }
        } else {
            AppGlobals.logger.error("No context to get Keyguard Manager")
            false
        }
    }
}
