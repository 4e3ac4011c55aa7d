package push.dispatch

import android.app.Activity
import com.calbeza.sportsbook.IntentRequestCode
import com.calbeza.sportsbook.StartFlow
import io.card.payment.CardIOActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardIOScannerTest {
    /**
     * A scanned card can't come back in this host: card.io's CreditCard is old bytecode that fails
     * verification once Robolectric rewrites it, so only the request and a result without a card run.
     */
    @Test
    fun aScanStartsCardIoFromTheActivityAndAResultWithoutACardCallsNothing() {
        val flow = StartFlow()
        try {
            val home = flow.launch()
            val cards = mutableListOf<CardIOScanCardResponse>()
            CardIOScanner.scan(home) { cards.add(it) }
            // The scan is started for a result from the home activity.
            val scanner = shadowOf(home).nextStartedActivityForResult
            assertEquals("io.card.payment.CardIOActivity", scanner.intent.component!!.className)
            assertEquals(IntentRequestCode.CARD_IO.requestCode, scanner.requestCode)
            // The default here is false, so true means the extra was set.
            assertTrue(scanner.intent.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false))
            // The default here is true, so false means the extra was set to false.
            assertFalse(scanner.intent.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true))

            // A cancelled result with no data leaves the callback uncalled.
            shadowOf(home).receiveResult(scanner.intent, Activity.RESULT_CANCELED, null)
            assertEquals(emptyList<CardIOScanCardResponse>(), cards)
        } finally {
            flow.backend.stop()
        }
    }
}
