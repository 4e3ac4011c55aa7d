/*
 * Enum of odds formats, each with an integer code; the companion looks constants up by code.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.util.MapLookup

enum class OddsFormat(val value: Int) {
    Fractional(1),
    Decimal(2),
    American(3),
    AmericanFractional(4);

    companion object: MapLookup<Int, OddsFormat>(values().associateBy { it.value })
}
