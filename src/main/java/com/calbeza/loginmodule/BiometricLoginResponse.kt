/*
 * Holds one biometric login outcome; every field has a default.
 */
package com.calbeza.loginmodule

data class BiometricLoginResponse(
    val result: Boolean? = null,
    val message: String = "",
    val pin: String = "",
    val errorCode: Int? = null
)
