/*
 * A JsonSerializable holder whose only state is a nullable byte array.
 */
package com.calbeza.gen6.util

class LanguageCachePreferences : JsonSerializable {
    var data: ByteArray? = null
}
