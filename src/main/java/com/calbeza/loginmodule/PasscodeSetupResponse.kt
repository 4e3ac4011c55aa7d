package com.calbeza.loginmodule

import com.calbeza.gen6.data.DataModel

/**
 * A data model for a passcode request response.
 * It will be used when setting a passcode for the user.
 *
 * @property LoginToken The login token returned from passcode setup.
 * @property AuthenticationMethod The authentication method.
 * @property Status The status for the setup request.
 */
@DataModel
data class PasscodeSetupResponse(
        val LoginToken: LoginTokenResponse,
        val AuthenticationMethod: String,
        val Status: Int
) {

    /**
     * A data model for a login token response

     * @property Id The login token id.
     * @property Expires The expiry date.
     */
    @DataModel
    data class LoginTokenResponse(val Id: String, val Expires: String)
}
