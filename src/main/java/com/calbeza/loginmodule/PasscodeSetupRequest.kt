/*
 * Sends a new passcode to the setpin endpoint and reports the outcome to a ValueHolder callback.
 * submitPasscode builds a POST with the access token and device ID from
 * LoginSessionHolder.session. The reply goes to companion helpers through lambdas bound to this
 * instance. A decode error, a non-success status or a transport error each end in onSetupFailed.
 * Only a decoded status of 1 marks the session as no longer pending, refreshes the login
 * preferences and calls onSetupSucceeded.
 */
package com.calbeza.loginmodule

import com.calbeza.activitylimitmodule.performApiRequest
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.google.gson.Gson

class PasscodeSetupRequest {

    /**
     * Optional receiver of the result; when null, the outcome is still applied to the session but
     * nobody is told.
     */
    var callback: ValueHolder? = null

    /**
     * Both handlers capture this request, so the static helpers can reach its current callback
     * when the loader fires.
     */
    private val onBytesResponse: (ByteArray) -> Unit = { parsePasscodeSetup(this, it) }
    private val onStringError: (String) -> Unit = { notifyFailure(this, it) }

    companion object {
        private fun parsePasscodeSetup(request: PasscodeSetupRequest, data: ByteArray) {
            // A decode failure logs the raw body, reports failure and yields null, so the status
            // check below is skipped and failure is reported only once.
            val response = try {
                Gson().fromJson(String(data), PasscodeSetupResponse::class.java)
            } catch (e: Exception) {
                AppGlobals.logger.error("Failed to decode response from MOSWrapperAPI for setup passcode",
                    mapOf("Error" to String(data))
                )
                request.callback?.onSetupFailed()
                null
            }
            response?.let {
                // Only status 1 counts as success; it clears updatePending and refreshes the
                // login preferences before onSetupSucceeded.
                if (it.Status == 1) {
                    LoginSessionHolder.session.setUpdatePending(false)
                    LoginSessionHolder.session.refreshLoginPreferences()
                    request.callback?.onSetupSucceeded()
                } else {
                    request.callback?.onSetupFailed()
                }
            }
        }

        /**
         * Any transport error string is dropped and ends only in onSetupFailed.
         */
        private fun notifyFailure(request: PasscodeSetupRequest, it: String) {
            request.callback?.onSetupFailed()
        }
    }

    fun submitPasscode(passcode: String) {
        val options = HTTPLoader.RequestOptions()
        options.contentType = HTTPLoader.ContentType.FORM_ENCODED
        options.method = HTTPLoader.HttpMethod.POST

        // The body is set only when both the access token and the device ID exist; otherwise
        // options.data stays unset and the request still goes out.
        val token = LoginSessionHolder.session.getAccessToken()
        if (token != null) {
            val deviceId = LoginSessionHolder.session.getDeviceId()
            if (deviceId != null) {
                // The passcode and IDs are placed into the JSON text as they are, with no
                // escaping.
                options.data = "{\"pin\":\"$passcode\",\"DeviceId\":\"$deviceId\",\"StandardAuthenticationToken\":\"$token\",\"AuthenticationMethod\":\"Pin\"}"
            }
        }
        // Each submission uses a fresh loader wired to the same two handlers.
        val loader = HTTPLoader()
        loader.onBinaryResponse = onBytesResponse
        loader.onStringError = onStringError
        performApiRequest(AppGlobals.baseUrl(),
            "/moswrapperapi/setpin", loader, options
        )
    }


}
