/*
 * Registers a PIN for biometric login. requestBiometricAuth runs the biometric setup prompt. A
 * returned pin is POSTed with the session's device id and access token to the setpin endpoint,
 * while no pin dismisses the listener. The response bytes are parsed as JSON into
 * PinSetupResponse. Status 1 clears the pending update flag, refreshes login preferences and calls
 * onConfirm. Other statuses, parse exceptions and network errors all end in onDismiss. The
 * listener is read at each callback, so it must be set before requestBiometricAuth to receive the
 * result.
 */
package com.calbeza.loginmodule

import com.calbeza.biometricloginmodule.biometrics.BiometricPromptCompat
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.HTTPLoader.ContentType
import com.calbeza.gen6.net.HTTPLoader.HttpMethod
import com.calbeza.gen6.net.HTTPLoader.RequestOptions
import com.calbeza.gen6.reporting.Reporter
import com.google.gson.Gson

class SetPinController {

    private var listener: PasscodeListener? = null

    fun getListener(): PasscodeListener? = listener

    fun setListener(listener: PasscodeListener?) {
        this.listener = listener
    }

    private val onResponseHandler: (ByteArray) -> Unit = { data ->
        pinSetResponse(data)
    }

    /**
     * The error text is discarded; every network error takes the same dismiss path.
     */
    private val onErrorHandler: (String) -> Unit = {
        onSetPinError()
    }

    private fun notifyFailure() {
        listener?.onDismiss()
    }

    private fun onSetPinBytes(data: ByteArray) {

        var response: PinSetupResponse? = null

        // When decoding or parsing throws, response stays null. The let block below is then
        // skipped, and the catch's notifyFailure is the only notice.
        try {
            val dataStr = data.decodeToString()
            response = Gson().fromJson(dataStr, PinSetupResponse::class.java)
        } catch (e: Exception) {
            AppGlobals.logger.error(
                message = "Could not decode PinSetupResponse from MOSWrapperAPI",
                metaData = mapOf("Data" to data.decodeToString()),
            )

            notifyFailure()
        }

        response?.let {
            // Only Status 1 counts as success; 0 or any other value is treated as failure.
            if (it.Status == 1) {
                // Session state is updated before onConfirm, so the listener sees the refreshed
                // preferences.
                LoginSessionHolder.session.setUpdatePending(false)
                LoginSessionHolder.session.refreshLoginPreferences()
                listener?.onConfirm()
            } else {
                notifyFailure()
            }
        }
    }

    private fun pinSetResponse(data: ByteArray) {
        onSetPinBytes(data = data)
    }

    private fun onSetPinError() {
        notifyFailure()
    }

    private fun onAuthResponse(response: BiometricSetupResponse) {
        val pin = response.pin

        // A null pin means setup produced nothing to register, so no request is made.
        if (pin != null) {
            submitPin(pin = pin)
        } else {
            listener?.onDismiss()
        }
    }

    private fun submitPin(pin: String) {
        val requestOptions = RequestOptions().apply {
            contentType = ContentType.TEXT_JSON
            method = HttpMethod.POST

            // The body is assigned only when both the access token and the device id are non-null.
            // Otherwise the POST goes out without this data set.
            LoginSessionHolder.session.getAccessToken()?.let { standardAuthToken ->
                LoginSessionHolder.session.getDeviceId()?.let() { deviceId ->
                    val Data =
                        """{"pin":"$pin","DeviceId":"$deviceId","StandardAuthenticationToken":"$standardAuthToken","AuthenticationMethod":"Fingerprint"}"""
                    data = Data
                }
            }
        }

        HTTPLoader().apply {
            onBinaryResponse = {
                onResponseHandler(it)
            }
            onStringError = {
                onErrorHandler(it)
            }
        }.performLoad(
            url = "${AppGlobals.baseUrl()}/moswrapperapi/setpin",
            options = requestOptions
        )
    }

    fun requestBiometricAuth() {
        val authController = BiometricPromptCompat.getInstance()

        authController.setUpBiometrics(
            setUpListener = BiometricPromptCompat.SetUpListener(
                listener = {
                    onAuthResponse(it)
                }
            )
        )
    }
}
