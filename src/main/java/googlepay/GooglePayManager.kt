/*
 * Runs the Google Pay flow. checkReadyToPay asks the wallet client whether the user can pay.
 * requestPayment parses a payload into a session, then starts the wallet UI through
 * AutoResolveHelper, and onActivityResult later turns the outcome into a Base64 token for the
 * callback stored by requestPayment. The PaymentsClient is created on first use and then reused.
 * Because the session and callback live in fields between requestPayment and onActivityResult, a
 * second requestPayment made before the result arrives replaces the first caller's callback.
 */
package googlepay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.sportsbook.App
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import org.json.JSONArray
import org.json.JSONException

class GooglePayManager {
    private var paymentsClient: PaymentsClient? = null
    private var currentRequest: PaymentSession = PaymentSession()
    /**
     * Set by requestPayment and read by deliverResult; while it is null, results are silently
     * dropped.
     */
    private var responseCallback : ((Pair<Boolean, String>) -> Unit)? = null
    var allowedCardNetworks: JSONArray? = null
    /**
     * Set from the allowCreditCards string, not from the wallet's answer.
     */
    var isReadyToPay: Boolean = false
    private fun isGooglePlayAvailable(context: Context): Boolean = GooglePayConfig.isGmsAvailable(context)

    private fun createPaymentsClient(context: Context) {
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(GooglePayConfig.getEnvironment())
            .build()
        paymentsClient = Wallet.getPaymentsClient(context, walletOptions)
    }

    /**
     * A token is delivered only when success is true and token is non-null. Base64 NO_WRAP yields
     * a single line, and an empty token encodes to "", so (true, "") is possible.
     */
    private fun deliverResult(success: Boolean, token: String?) {
        if (success && token != null) {
            val encodedToken = Base64.encodeToString(
                token.toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )
            // If the callback throws on the success pair, it is called again with (false, ""); a
            // second throw propagates.
            try {
                responseCallback?.invoke(Pair(true, encodedToken))
            } catch (e: Exception) {
                responseCallback?.invoke(Pair(false, ""))
            }
        } else {
            responseCallback?.invoke(Pair(false, ""))
        }
    }

    /**
     * Builds a base request plus merchantInfo plus one card method; allowCreditCards counts only
     * when it equals "true" ignoring case, so null or "yes" disables cards.
     */
    fun buildIsReadyToPayRequest(networks: List<String>?, allowCreditCards: String?): IsReadyToPayRequest {
        val b = GooglePayRequests.builder
        val request = b.createBaseRequest()
        val allowCards = "true".equals(allowCreditCards, ignoreCase = true)
        request.put("merchantInfo", b.createMerchantInfo())
        request.put("allowedPaymentMethods", JSONArray().apply {
            put(b.createCardPaymentMethod(GooglePayConfig.toNetworkArray(networks), allowCards))
        })
        return IsReadyToPayRequest.fromJson(request.toString())
    }

    fun onActivityResult(resultCode: Int, intent: Intent?) {
        var paymentData: PaymentData? = null
        // RESULT_OK reads PaymentData from the intent, RESULT_CANCELED maps to cancelled, and
        // AutoResolveHelper.RESULT_ERROR and any other code map to error.
        val state = when (resultCode) {
            Activity.RESULT_OK -> {
                paymentData = intent?.let { PaymentData.getFromIntent(it) }
                GooglePayConfig.STATE_SUCCESS
            }
            Activity.RESULT_CANCELED -> GooglePayConfig.STATE_CANCELLED
            AutoResolveHelper.RESULT_ERROR -> GooglePayConfig.STATE_ERROR
            else -> GooglePayConfig.STATE_ERROR
        }
        // The token is extracted only when PaymentData was read; otherwise "" is passed.
        deliverResult(
            state == GooglePayConfig.STATE_SUCCESS,
            if (paymentData != null) GooglePayRequests.builder.extractGatewayToken(paymentData) else ""
        )
    }

    fun requestPayment(
        primitiveRequest: PayloadParser,
        response: ((Pair<Boolean, String>) -> Unit),
    ) {
        // The session and callback are replaced before parsing, so the next onActivityResult
        // reports to this caller.
        currentRequest = PaymentSession(primitiveRequest)
        responseCallback = response

        try {
            currentRequest.parsePayload()

            if (!currentRequest.isReady()) {
                response.invoke(Pair(false, ""))
                return
            }

            // Without a current activity, the method returns and the callback is never invoked.
            val activity = App.currentActivity ?: return

            // If App.appContext is also null the client stays null, and the elvis branch below
            // reports failure.
            if (paymentsClient == null) App.appContext?.let { createPaymentsClient(it) }

            paymentsClient?.let {
                val task = GooglePayRequests.builder.loadPaymentData(currentRequest.buildRequest(), it)
                // The outcome arrives in the activity's onActivityResult under
                // RESOLVE_REQUEST_CODE and must be forwarded to onActivityResult here.
                AutoResolveHelper.resolveTask(task, activity, GooglePayConfig.RESOLVE_REQUEST_CODE)
            } ?: deliverResult(false, "")
        } catch (e: Exception) {
            // Any exception from parsing, building or launching reports failure to this caller
            // directly.
            response.invoke(Pair(false, ""))
        }
    }

    /**
     * The callback receives NOT_SUPPORTED when Play services is missing or too old or on error,
     * AVAILABLE when the wallet reports ready, and SUPPORTED when it reports not ready; the last
     * two arrive asynchronously.
     */
    fun checkReadyToPay(
        networks: List<String>?,
        allowCreditCards: String?,
        context: Context,
        cb: (ReadyToPayStatus) -> Unit
    ) {
        if (!isGooglePlayAvailable(context)) {
            cb(ReadyToPayStatus.NOT_SUPPORTED)
            return
        }

        if (paymentsClient == null) createPaymentsClient(context)

        try {
            val request = buildIsReadyToPayRequest(networks, allowCreditCards)
            if (request != null) {
                val task = paymentsClient?.isReadyToPay(request)
                task?.addOnCompleteListener {
                    try {
                        // Reading result throws if the task failed; that case is logged and
                        // reported as NOT_SUPPORTED.
                        val result = it.result
                        // Both fields are updated before the callback runs, so the callback sees
                        // the new values.
                        allowedCardNetworks = GooglePayConfig.toNetworkArray(networks)
                        isReadyToPay = allowCreditCards.toBoolean()
                        if (result) {
                            cb(ReadyToPayStatus.AVAILABLE)
                        } else {
                            cb(ReadyToPayStatus.SUPPORTED)
                        }
                    } catch (e: Exception) {
                        AppGlobals.logger.error(
                            "GooglePayManager Ready-to-Pay Task Error",
                            mapOf("Error: " to (e.localizedMessage ?: ""))
                        )
                        cb(ReadyToPayStatus.NOT_SUPPORTED)
                    }
                }
            }
        } catch (e: JSONException) {
            // A JSONException while building the request is reported synchronously as
            // NOT_SUPPORTED.
            AppGlobals.logger.error(
                "GooglePayManager JSON Parsing Error",
                mapOf("Error: " to (e.localizedMessage ?: ""))
            )
            cb(ReadyToPayStatus.NOT_SUPPORTED)
        }
    }
}
