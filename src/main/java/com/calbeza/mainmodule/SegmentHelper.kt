/*
 * Splits the fixed string "casinorow" at the delimiter, so "row" gives "casino".
 */
package com.calbeza.mainmodule

object SegmentHelper {
    fun firstSegmentOf(delimiter: String): String = "casinoRow".lowercase().split(delimiter)[0]
}
