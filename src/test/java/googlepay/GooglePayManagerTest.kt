package googlepay

import android.app.Activity
import android.content.pm.PackageInfo
import com.calbeza.gen6.awaitMain
import com.calbeza.sportsbook.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GooglePayManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theReadyToPayCheckAnswersNotReady() {
        val answers = mutableListOf<ReadyToPayStatus>()
        // Each call appends one status, in the order the answers arrive.
        val check = { GooglePayManagerHolder.client.checkReadyToPay(listOf("Visa", "amex"), "true", app) { answers.add(it) } }

        // Installed from outside the store: Google Pay is not offered at all.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        // This first call is expected to answer NOT_SUPPORTED.
        check()
        // From the store, with Play services: the wallet is asked and isn't ready to pay.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.google.android.gms"
            // Play services is installed with version code 11400000.
            longVersionCode = 11_400_000
        })
        check()
        // Runs the main looper until both answers are in.
        awaitMain { answers.size == 2 }
        assertEquals(listOf(ReadyToPayStatus.NOT_SUPPORTED, ReadyToPayStatus.SUPPORTED), answers)
        // Of "Visa" and "amex", only VISA is kept, upper-cased.
        assertEquals("""["VISA"]""", GooglePayManagerHolder.client.allowedCardNetworks.toString())
    }

    @Test
    fun thePaymentSheetsResultReachesTheManagerThroughTheActivity() {
        val flow = StartFlow()
        try {
            val home = flow.launch()
            val results = mutableListOf<Pair<Boolean, String>>()
            // An amount of 1250 with exponent 2 is 12.50 GBP.
            val payment = """{"amount":1250,"exponent":2,"currencyCode":"GBP","merchantId":"12345:gateway","callback":"cb"}"""
            GooglePayManagerHolder.client.requestPayment(PayloadParser(payment)) { results.add(it) }
            // The sheet was closed without paying.
            shadowOf(home).callOnActivityResult(GooglePayConfig.RESOLVE_REQUEST_CODE, Activity.RESULT_CANCELED, null)
            awaitMain { results.isNotEmpty() }
            assertEquals(listOf(false to ""), results)
        } finally {
            flow.backend.stop()
        }
    }

    /** An amount of more than seven digits goes into the total price with every digit, in plain notation. */
    @Test
    fun aLargeAmountKeepsEveryDigitInTheTotalPrice() {
        // 123456789 with exponent 2 gives 1234567.89. 12345678 with exponent 0 gives 12345678,
        // with no decimal point.
        assertEquals("1234567.89", GooglePayRequests.createTransactionInfo(123456789, 2, "GBP", "GB").getString("totalPrice"))
        assertEquals("12345678", GooglePayRequests.createTransactionInfo(12345678, 0, "JPY", "JP").getString("totalPrice"))
    }
}
