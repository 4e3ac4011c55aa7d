/*
 * Checks that BalanceModel parses a balance that arrives as a DELTA message on the private stream.
 * The model reports the balance to its delegate on the main thread and holds the fields as
 * formatted strings.
 */
package com.calbeza.gen6.util

import com.calbeza.gen6.awaitMain
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.PrivateStreamDataProcessor
import com.calbeza.gen6.data.PullDataProcessor
import com.calbeza.gen6.data.StreamDataRouter
import com.calbeza.gen6.net.MessageType
import com.calbeza.gen6.net.TransportMessage
import com.calbeza.gen6.useDomain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BalanceModelTest {
    @Test
    fun aBalancePushedOnTheSessionStreamIsParsedAndReported() {
        useDomain("http://localhost/")
        val stream = PrivateStreamDataProcessor()
        // The navigator routes stream messages, so the model only hears S_BAL through this router.
        AppGlobals.navigator = StreamDataRouter(stream, PullDataProcessor())
        val model = BalanceModel()
        var reported: SettingsReader? = null
        model.addDelegate(object : BalanceModelDelegate {
            override fun onBalanceChanged(model: SettingsReader) { reported = model }
        })
        // The fields are separated by dollar signs. The assertion below takes 10, 1.5, 16.5 and
        // EUR from them and expects the amounts with two decimals: 10.00, 1.50 and 16.50.
        stream.onMessage(TransportMessage(MessageType.DELTA, "S_BAL", "x\$10\$0\$1.5\$2\$3\$16.5\$0\$5\$0\$EUR".toByteArray()))
        // The delegate is called asynchronously, so the test waits for it before reading the
        // model.
        awaitMain { reported != null }
        assertEquals(listOf("10.00", "1.50", "16.50", "EUR"), listOf(model.availableBalance, model.bonusBalance, model.totalBalance, model.currency))
    }
}
