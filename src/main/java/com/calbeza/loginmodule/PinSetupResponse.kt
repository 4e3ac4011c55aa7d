package com.calbeza.loginmodule

import com.calbeza.gen6.data.DataModel

/**
 * A model returned when setting up a PIN.
 */
@DataModel
data class PinSetupResponse(
        val LoginToken: LoginTokenValues,
        val AuthenticationMethod: String = "",
        val Status: Int = 0
) {
    /**
     * The login token values of a [PinSetupResponse].
     */
    @DataModel
    data class LoginTokenValues(
            val Id: String = "",
            val Expires: String = ""
    )
}
