/*
 * Starts the card.io scanning activity for a result and turns a successful scan into a
 * CardIOScanCardResponse passed to a callback. scan launches the activity through AppDelegate
 * under the CARD_IO request code. It routes the returned Intent to handleResult, which hands it to
 * parseScanResult.
 */
package push.dispatch

import android.content.Context
import android.content.Intent
import com.calbeza.sportsbook.AppDelegate
import com.calbeza.sportsbook.IntentRequestCode
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard

class CardIOScanner {

    companion object{
        fun handleResult(callback: (CardIOScanCardResponse) -> Unit, data: Intent?) = parseScanResult(callback, data)

        fun canReadCardWithCamera() = CardIOActivity.canReadCardWithCamera()

        fun scan(context: Context, callback: (CardIOScanCardResponse) -> Unit) {
            // The scanner must capture the expiry date but skips CVV and postal code; it hides its
            // logo and keeps the app's theme.
            AppDelegate.launchForResult(IntentRequestCode.CARD_IO,
                    Intent(context, CardIOActivity::class.java)
                    .putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
                    .putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false)
                    .putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false)
                    .putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true)
                    .putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true),
                    { data -> handleResult(callback, data) })
        }

        private fun parseScanResult(callback: (CardIOScanCardResponse) -> Unit, data: Intent?) {
            // The callback runs only when the Intent holds a non-null scan result; a null Intent
            // or a missing extra returns without calling it.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                data.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)?.apply {
                    callback(CardIOScanCardResponse(this.cardNumber, this.expiryMonth, this.expiryYear))
                }
            }
        }
    }
}
