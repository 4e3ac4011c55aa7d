/*
 * Turns the values in a PayloadParser's json into a Google Pay PaymentDataRequest. parsePayload
 * must run first: it fills the amount, exponent, currency, merchant id and callback, and splits
 * the merchant id into the two parts that the tokenization spec reads. isReady confirms that all
 * of these arrived. buildRequest also reads network and credit settings from the shared
 * GooglePayManagerHolder client.
 */
package googlepay

import android.text.TextUtils
import com.google.android.gms.wallet.PaymentDataRequest
import org.json.JSONException
import org.json.JSONObject

class PaymentSession(private val payload : PayloadParser = PayloadParser()) {
    private var amount: Int? = null
    private var exponent: Int? = null
    private var currencyCode: String? = null
    private var merchantId: String? = null
    private var merchantParts: List<String> = emptyList()
    private var countryCode: String? = null
    private var callback: String = ""

    private fun createTokenizationSpec(): JSONObject {
        // Throws IndexOutOfBoundsException if the merchant id did not split into at least two
        // parts, for example when parsePayload has not run.
        return GooglePayRequests.createGatewayTokenizationSpec(merchantParts[0], merchantParts[1])
    }

    private fun buildTransactionInfo() : JSONObject {
        // A missing amount or exponent falls back to 0, which gives a totalPrice of "0".
        return GooglePayRequests.createTransactionInfo(amount ?: 0, exponent ?: 0, currencyCode, countryCode)
    }

    fun buildRequest(): PaymentDataRequest {
        val transactionInfo = buildTransactionInfo()
        val tokenizationSpec = createTokenizationSpec()
        return GooglePayRequests.createPaymentDataRequest(
            transactionInfo,
            tokenizationSpec,
            // The networks and the credit-card flag that the last ready-to-pay check was given.
            GooglePayManagerHolder.client.allowedCardNetworks,
            GooglePayManagerHolder.client.isReadyToPay
        )
    }

    /**
     * A merchant id with extra colons, such as "a:b:c", splits into three parts and fails this
     * check.
     */
    fun isReady(): Boolean =
        amount != null &&
        exponent != null &&
        !TextUtils.isEmpty(currencyCode) &&
        !TextUtils.isEmpty(merchantId) &&
        merchantParts.size == 2 &&
        callback.isNotEmpty()

    @Throws(JSONException::class)
    fun parsePayload() {
        val json = payload.json
        // Fields are assigned in order, so a missing or non-numeric key throws here and leaves the
        // earlier fields already set.
        amount = json.getInt("amount")
        exponent = json.getInt("exponent")
        currencyCode = json.getString("currencyCode")
        merchantId = json.getString("merchantId")
        callback = json.getString("callback")

        // merchantId has the form "<gatewayMerchantId>:<gateway>"
        if (!TextUtils.isEmpty(merchantId)) {
            // "m123:gw" becomes ["m123", "gw"], where index 0 is the gateway merchant id and index
            // 1 is the gateway.
            merchantId?.split(":")?.let { merchantParts = it }
        }
    }

}
