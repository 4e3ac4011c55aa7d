/*
 * Builds the JSON pieces of a Google Pay API version 2 payment request and reads the gateway token
 * back from the result. createPaymentDataRequest assembles the request: it takes the base version
 * fields, merchant info and a card method that carries a tokenization spec, attaches the
 * transaction info, and converts the whole object to a PaymentDataRequest. loadPaymentData hands
 * that request to a PaymentsClient, and extractGatewayToken reads the token from the PaymentData
 * that comes back. Every helper is stateless and lives on the companion, so callers use the class
 * name directly.
 */
package googlepay

import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import java.math.BigDecimal
import java.math.BigInteger
import java.math.MathContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GooglePayRequests {

    companion object builder {

        /**
         * Treats amount as minor units scaled by exponent, e.g. 1234 with exponent 2 gives
         * "12.34". Keeps every digit and never uses scientific notation, so 123456789 with
         * exponent 2 becomes "1234567.89".
         */
        private fun formatAmount(amount: Int, exponent: Int): String {
            return BigDecimal(
                BigInteger(amount.toString()),
                exponent,
                MathContext.UNLIMITED
            ).toPlainString()
        }

        @Throws(JSONException::class)
        fun createCardPaymentMethod(
            allowedNetworks: JSONArray?,
            capabilityCredit: Boolean
        ): JSONObject {
            // Because these are Android JSONObjects, putting a null value removes the key, so a
            // null allowedNetworks leaves allowedCardNetworks out rather than writing null.
            val cardPaymentMethod = JSONObject()
            cardPaymentMethod.put("type", "CARD")

            val params = JSONObject()
            params.put("allowedAuthMethods", GooglePayConfig.defaultAuthMethods)
            params.put("allowedCardNetworks", allowedNetworks)
            params.put("allowCreditCards", capabilityCredit)

            cardPaymentMethod.put("parameters", params)
            return cardPaymentMethod
        }

        @Throws(JSONException::class)
        fun createBaseRequest(): JSONObject {
            val json = JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
            return json
        }

        @Throws(JSONException::class)
        fun createMerchantInfo(): JSONObject {
            val merchantInfo = JSONObject()
            merchantInfo.put("merchantName", "Example Merchant")
            return merchantInfo
        }

        /**
         * Returns null when toJson gives null, when any expected key is missing, or when the
         * tokenization type is not PAYMENT_GATEWAY.
         */
        fun extractGatewayToken(paymentData: PaymentData): String? {
            val paymentJSON = paymentData.toJson() ?: return null

            try {
                // Every getJSONObject and getString here throws JSONException on a missing key,
                // and the catch below turns that into a null result.
                val data = JSONObject(paymentJSON).getJSONObject("paymentMethodData")

                val type = data.getJSONObject("tokenizationData").getString("type")

                if ("PAYMENT_GATEWAY" == type) {
                    return data.getJSONObject("tokenizationData").getString("token")
                }
            } catch (e: JSONException) {
                // ignore
            }
            return null
        }

        /**
         * With amount 1234, exponent 2 and currency "EUR", totalPrice becomes "12.34". A null
         * countryCode or currencyCode drops that key from the object.
         */
        fun createTransactionInfo(
            amount: Int,
            exponent: Int,
            currencyCode: String?,
            countryCode: String?
        ): JSONObject {
            val json = JSONObject()
            json.put("totalPrice", formatAmount(amount, exponent))
            json.put("totalPriceStatus", "FINAL")
            json.put("countryCode", countryCode)
            json.put("currencyCode", currencyCode)
            return json
        }

        /**
         * The tokenization spec goes inside the card method object, and allowedPaymentMethods is
         * an array holding only that one card method.
         */
        fun createPaymentDataRequest(
            transactionInfo: JSONObject?,
            tokenizationParams: JSONObject?,
            supportedNetworks: JSONArray?,
            capabilityCredit: Boolean
        ): PaymentDataRequest {
            try {
                val request = createBaseRequest()
                    .put("merchantInfo", createMerchantInfo())

                val cardPayment = createCardPaymentMethod(supportedNetworks, capabilityCredit)
                    .put("tokenizationSpecification", tokenizationParams)
                request.put("allowedPaymentMethods", JSONArray().put(cardPayment))
                    .put("transactionInfo", transactionInfo)
                // The request is serialised to a string because PaymentDataRequest is built from
                // JSON text.
                return PaymentDataRequest.fromJson(request.toString())
            } catch (e: JSONException) {
                return createPaymentDataRequest(null, null, null, false)
            }
        }

        fun loadPaymentData(request: PaymentDataRequest, paymentsClient: PaymentsClient): Task<PaymentData> {
            return paymentsClient.loadPaymentData(request)
        }

        /**
         * Takes merchantId first and gateway second, the reverse of the gateway-first order in the
         * JSON it writes; PaymentSession passes the two halves of its merchant id in this order.
         */
        fun createGatewayTokenizationSpec(merchantId: String?, gateway: String?): JSONObject {
            val params = JSONObject()
            params.put("type", "PAYMENT_GATEWAY")

            val paramsSpec = JSONObject()
            paramsSpec.put("gateway", gateway)
            paramsSpec.put("gatewayMerchantId", merchantId)
            params.put("parameters", paramsSpec)

            return params
        }
    }
}
