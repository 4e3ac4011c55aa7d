// Stand-in for Google Pay's client library (com.google.android.gms:play-services-wallet), which is
// not served here. Only the members that googlepay calls. There is no payment service behind it,
// so it answers as one that is out of reach: no one is ready to pay, a payment request fails, and
// the failure goes back to the activity as AutoResolveHelper.RESULT_ERROR. It never pays.
package com.google.android.gms.wallet

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class IsReadyToPayRequest private constructor() {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = IsReadyToPayRequest()
    }
}

class PaymentDataRequest private constructor() {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = PaymentDataRequest()
    }
}

class PaymentData private constructor(private val json: String?) {
    fun toJson(): String? = json

    companion object {
        /** No payment is ever made, so no result carries payment data. */
        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? = null
    }
}

class PaymentsClient internal constructor() {
    /** Not ready to pay: there is no wallet to pay from. */
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(false)

    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> =
        Tasks.forException(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not available")))
}

object Wallet {
    /** There is no payment service, test or production, for the environment to choose. */
    class WalletOptions private constructor() {
        class Builder {
            fun setEnvironment(environment: Int) = this

            fun build() = WalletOptions()
        }
    }

    @JvmStatic
    fun getPaymentsClient(context: Context, options: WalletOptions) = PaymentsClient()
}

object AutoResolveHelper {
    const val RESULT_ERROR = 1

    /**
     * A failed task goes back to the activity's onActivityResult under the request code, through
     * the pending result that the activity makes (a host without an activity manager makes none).
     */
    @JvmStatic
    fun <T> resolveTask(task: Task<T>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener(activity) {
            // A successful task sends nothing here, unlike the library, which returns RESULT_OK
            // with the result.
            if (!it.isSuccessful) {
                activity.createPendingResult(requestCode, Intent(), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
                    ?.send(RESULT_ERROR)
            }
        }
    }
}
