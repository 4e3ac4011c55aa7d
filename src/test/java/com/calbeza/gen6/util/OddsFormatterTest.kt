/*
 * Checks fractional-to-decimal odds conversion and back again. Decimal odds equal the fraction
 * plus one, so 5/2 = 2.5 becomes 3.50.
 */
package com.calbeza.gen6.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OddsFormatterTest {
    @Test
    fun fractionalAndDecimalOddsConvertBothWays() {
        assertEquals("3.50", OddsFormatter.toDecimalOdds("5/2"))
        assertEquals("5/2", OddsFormatter.toFractionalOdds(3.5))
    }
}
