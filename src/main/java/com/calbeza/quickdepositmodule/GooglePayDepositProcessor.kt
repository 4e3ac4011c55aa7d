/*
 * Runs a Google Pay quick deposit from an amount to an outcome. startDeposit configures the shared
 * GooglePayModule client, asks it for a payment, and posts the returned token to the server's
 * async endpoint. Server replies are decoded into the nested JSON models and passed to
 * processResponse, which fails, polls the querypayment endpoint after a delay, or completes the
 * payment. Poll replies return through loaderAsyncComplete into processResponse, so polling
 * repeats while the server keeps returning a deposit id. Outcomes reach the caller only through
 * depositView.
 */
package com.calbeza.quickdepositmodule

import com.calbeza.applicationpreferences.MOSUserPreferences
import com.calbeza.gen6.data.ApplicationData
import com.calbeza.gen6.data.JsonModel
import com.calbeza.gen6.net.HttpLoader
import com.calbeza.gen6.reporting.ErrorReporter
import com.calbeza.gen6.reporting.LogCategory
import com.calbeza.gen6.reporting.Reporter
import com.calbeza.gen6.ui.Scheduler
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.googlepaymodule.GooglePayModule
import com.calbeza.googlepaymodule.GooglePayRequest
import com.google.gson.Gson
import org.json.JSONArray
import kotlin.math.pow
import kotlin.text.Charsets

class GooglePayDepositProcessor(delegate: QuickDepositDelegate) {

    /**
     * Public var, so the receiver of depositFailed and depositCompleted can be replaced after
     * construction.
     */
    var depositView: QuickDepositDelegate = delegate
    private val googlePayClient = GooglePayModule.client

    /**
     * Poll replies are decoded into the async model and rewrapped as the regular model, so
     * processResponse treats them like the first reply; on a decode failure the error is only
     * reported and the view gets no callback.
     */
    private fun loaderAsyncComplete(data: ByteArray) {
        val json = String(data, Charsets.UTF_8)
        val asyncResult = try {
            Gson().fromJson(json, GooglePayDepositAsyncMosResponse::class.java)
        } catch (e: Exception) {
            ErrorReporter.report("Failed to decode Async MOS response - $e")
            null
        }
        if (asyncResult != null) {
            processResponse(GooglePayDepositMosResponse(asyncResult.Success, asyncResult.Response))
        }
    }

    /**
     * Handles the reply to the first payment post; exceptions thrown inside processResponse are
     * caught and reported here too, since the call sits in the same try.
     */
    private fun loaderComplete(data: ByteArray) {
        val json = String(data, Charsets.UTF_8)
        try {
            val decodedResult: GooglePayDepositMosResponse = Gson().fromJson(json, GooglePayDepositMosResponse::class.java)
            processResponse(decodedResult)
        } catch (e: Exception) {
            ErrorReporter.report("Failed to decode MOS response - $e")
        }
    }

    /**
     * Used by both the first request and every poll request, so a transport error at any stage
     * ends the deposit as failed.
     */
    private fun loaderError(error: String) {
        Reporter.error(LogCategory.QUICK_DEPOSIT_ENTRY, "GooglePay Quick Deposit Failed $error")
        depositView.depositFailed()
    }

    /**
     * Branch order matters: a missing Response fails first, a deposit id wins over any ResultCode,
     * and only then is ResultCode compared with the exact string Failed; any other code, including
     * an empty one, goes to completion.
     */
    private fun processResponse(decodedResult: GooglePayDepositMosResponse) {
        when {
            decodedResult.Response == null -> {
                depositView.depositFailed()
                return
            }
            decodedResult.Response?.AsyncPaymentToken?.depositId != null -> {
                // Rereads the id behind the ?: guard to get a non-null Int for the body, e.g. id
                // 42 gives {"DepositId":"42"}.
                val depositId = decodedResult.Response?.AsyncPaymentToken?.depositId ?: return
                val body = HttpLoader.RequestOptions()
                body.method = HttpLoader.Method.POST
                body.contentType = HttpLoader.ContentType.TEXT_JSON
                body.content = "{\"DepositId\":\"$depositId\"}"
                // The poll request sets onComplete and onError, so a transport error during polling
                // reaches loaderError and depositFailed.
                Scheduler.runAfterDelay(2f) {
                    val request = HttpLoader()
                    request.onError = ::loaderError
                    request.load(ApplicationData.config.siteUrl + "/moswrapperapi/querypayment", body)
                    request.onComplete = ::loaderAsyncComplete
                    Reporter.log(LogCategory.QUICK_DEPOSIT_ENTRY, "Polling for Quick Deposit")
                }
            }
            decodedResult.Response?.ProcessDepositResponse?.ResultCode == "Failed" -> {
                val resultDescription = decodedResult.Response?.ProcessDepositResponse?.ResultDescription
                Reporter.error(LogCategory.QUICK_DEPOSIT_ENTRY, "GooglePay Quick Deposit Failed $resultDescription")
                depositView.depositFailed()
            }
            else -> {
                // ResultCode is what is handed to completePayment, and depositCompleted runs only
                // when the client invokes the callback.
                val token = decodedResult.Response?.ProcessDepositResponse?.ResultCode ?: return
                googlePayClient.completePayment(token) {
                    Reporter.log(LogCategory.QUICK_DEPOSIT_ENTRY, "GooglePay Quick Deposit Completed")
                    depositView.depositCompleted()
                }
            }
        }
    }

    /**
     * Takes the amount in major units; the HttpLoader gets its handlers up front so the payment
     * callback can reuse it for the server post.
     */
    fun startDeposit(amount: Double) {
        val request = HttpLoader()
        request.onComplete = ::loaderComplete
        request.onError = ::loaderError

        val prefs = PreferencesStore.get<MOSUserPreferences>()
        // Falls back to 2 minor-unit digits when the preferences give no exponent.
        val exponent = prefs.googlePaySupported?.exponent?.toInt() ?: 2
        // Amount expressed in the currency's minor units
        val amountExp = 10.0.pow(exponent) * amount
        val country: String = ApplicationData.config.countryCode
        val currency: String = ApplicationData.config.currencyCode
        val merchantId: String = prefs.merchantId
        // Interpolated as is, so the JSON holds null when the preference is absent.
        val supportedType = prefs.googlePaySupported?.exponent

        val requestString = """{"amount":$amountExp,"countryCode":"$country","currencyCode":"$currency","merchantId":"$merchantId","exponent":$supportedType,"message":"GOOGLEPAY_REQUEST_PAYMENT","callback":"ns_hostprotocollib_protocol.WebkitProtocol.Callback"}"""
        val googlePayRequest = GooglePayRequest(requestString)
        val paymentNetworks = prefs.googlePaySupported?.paymentNetworks
        // These settings live on the shared client and are set before requestPayment reads them.
        GooglePayModule.client.paymentNetworks = JSONArray(paymentNetworks)
        GooglePayModule.client.allowCreditCards = prefs.googlePaySupported?.allowCreditCards ?: false

        GooglePayModule.client.requestPayment(googlePayRequest) { result ->
            val payloadData = HttpLoader.RequestOptions()
            payloadData.method = HttpLoader.Method.POST
            payloadData.contentType = HttpLoader.ContentType.TEXT_JSON
            val nonce = result.second
            val siteUrl = ApplicationData.config.siteUrl
            val platformId = ApplicationData.config.platformId
            // The payload carries the original major-unit amount, not amountExp, together with the
            // token from the second component of the result.
            payloadData.content = "{\"Transaction\":{\"EncodedPaymentToken\":\"$nonce\",\"Amount\":$amount},\"Context\":{\"SiteUrl\":\"$siteUrl\",\"TransactionSourceType\":\"8\",\"PlatformId\":\"$platformId\"}}"
            request.load(ApplicationData.config.siteUrl + "/moswrapperapi/processgooglepaypaymentasync", payloadData)
        }
    }

    @JsonModel
    data class GooglePayDepositMosResponse(
        var Success: String = "",
        var Response: Response?
    )

    @JsonModel
    data class GooglePayDepositAsyncMosResponse(
        var Success: String = "",
        var Response: Response?
    )

    @JsonModel
    data class Response(
        var ProcessDepositResponse: ProcessDepositResponse = ProcessDepositResponse(),
        var AsyncPaymentToken: AsyncPaymentToken?
    )

    /**
     * A non-null depositId is what makes processResponse poll instead of finishing.
     */
    @JsonModel
    data class AsyncPaymentToken(
        var depositId: Int?
    )

    /**
     * ResultCode decides the outcome and ResultDescription is only logged on failure; ResultTitle
     * is not read here.
     */
    @JsonModel
    data class ProcessDepositResponse(
        var ResultTitle: String = "",
        var ResultDescription: String = "",
        var ResultCode: String = ""
    )
}
