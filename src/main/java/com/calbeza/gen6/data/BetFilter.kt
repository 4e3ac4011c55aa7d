/*
 * Lists bet time formats by integer code, and the companion builds a code-to-value lookup from all
 * entries.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.util.MapLookup

enum class BetFilter(val code: Int) {
    HOURS_12_MERIDIEM_AFTER(0x0001),
    HOURS_12_MERIDIEM_BEFORE(0x0002),
    HOURS_24(0x0003);

    companion object : MapLookup<Int, BetFilter>(BetFilter.values().associateBy { it.code })

}
