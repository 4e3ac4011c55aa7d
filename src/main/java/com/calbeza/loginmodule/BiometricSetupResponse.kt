package com.calbeza.loginmodule

/**
 * Response of a biometric setup request.
 */
data class BiometricSetupResponse(

    val result: Boolean? = null,

    val message: String? = null,

    val pin: String? = null

)
