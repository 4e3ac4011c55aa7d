/*
 * Checks CurrencyFormat's output once a decimal separator and a thousands separator are set.
 */
package com.calbeza.gen6.util

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.useDomain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CurrencyFormatTest {
    @Test
    fun amountsTakeTheConfiguredDecimalSeparatorAndThousandGroups() {
        useDomain("http://localhost/")
        AppGlobals.userSettings.currencyDecimalSeparator = ','
        CurrencyFormat.thousandsSeparator = "."
        // With minimumAmount at 10000, the test expects 9999.5 to stay ungrouped as 9999,50.
        // Meanwhile 1234567.50 is grouped in threes.
        CurrencyFormat.minimumAmount = 10000
        assertEquals("1.234.567,50", CurrencyFormat.formatCurrency("1234567.50"))
        assertEquals("9999,50", CurrencyFormat.formatCurrency("9999.5"))
    }
}
